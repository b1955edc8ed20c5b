package dialogs;

/** The answer to an add-widget prompt. */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
