package bus;

/**
 * Something one part of the app tells the others through the BusManager.
 */
public class BusEvent {
}
