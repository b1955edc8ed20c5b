/*
 * Receives each event that BusManager posts, on the main thread.
 */
package bus;

public interface BusListener {
    void onBusEvent(BusEvent event);
}
