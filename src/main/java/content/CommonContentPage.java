package content;

import android.view.View;

/**
 * The content page of a "common" style Kuaishou channel, in the card view that holds it.
 */
public class CommonContentPage extends ContentPage {
    private final View cardView;

    public CommonContentPage(View cardView, String channelId, String posId, long sceneId, String channelName) {
        super(channelId, posId, sceneId, channelName);
        this.cardView = cardView;
    }
}
