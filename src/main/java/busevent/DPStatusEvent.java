package busevent;

import bus.BusEvent;

/**
 * The TT content SDK finished starting, well or not.
 */
public class DPStatusEvent extends BusEvent {
    public final boolean success;

    public DPStatusEvent(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "DPStatusEvent{success=" + success + '}';
    }
}
