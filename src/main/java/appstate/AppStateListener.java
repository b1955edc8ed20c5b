package appstate;

/**
 * Told of the host app's state: its start (cold or hot) and the personalised-recommendation switch.
 */
public interface AppStateListener {
    void onStartApp(boolean hasShowedPrivacyDialog, boolean isHotStart);

    void onPersonalRecommendChanged(boolean isPersonalRecommend);
}
