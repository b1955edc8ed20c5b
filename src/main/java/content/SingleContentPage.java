package content;

/**
 * The content page of a "single" or "double" column Kuaishou channel.
 */
public class SingleContentPage extends ContentPage {

    public SingleContentPage(String channelId, String posId, long sceneId, String channelName) {
        super(channelId, posId, sceneId, channelName);
    }
}
