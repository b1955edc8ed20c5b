package dialog;

/** The buttons of a two-button dialog; override the ones wanted. */
public abstract class DialogClickListener {
    public void onPositiveClick() {
    }

    public void onNegativeClick() {
    }

    public void onDismiss() {
    }
}
