package download;

/**
 * Taps on the links and the close button of an app-download bar.
 */
public interface DownloadClickListener {
    void onPrivacyClicked();

    void onPermissionClicked();

    void onFunctionClicked();

    void onCloseClicked();
}
