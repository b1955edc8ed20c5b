package callback;

/** Answers of a two-button dialog. Override the ones needed. */
public class SimpleDialogCallback {
    public void onPositiveClick() {
    }

    public void onNegativeClick() {
    }
}
