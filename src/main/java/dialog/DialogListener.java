package dialog;

import dialogs.DialogCallback;

/** A {@link DialogCallback} that does nothing unless its methods are overridden. */
public class DialogListener implements DialogCallback {
    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
