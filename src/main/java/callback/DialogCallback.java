package callback;

/**
 * Answers of a confirm dialog: confirm, abandon (the negative button) and dismiss (after either, or
 * after a cancel). Override the ones needed.
 */
public class DialogCallback {
    public void onConfirm() {
    }

    public void onAbandon() {
    }

    public void onDismiss() {
    }
}
