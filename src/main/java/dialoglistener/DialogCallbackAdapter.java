package dialoglistener;

/** A two-button dialog's answers; override the ones needed. */
public class DialogCallbackAdapter {
    public void onPositive() {
    }

    public void onNegative() {
    }
}
