package content;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

/**
 * A Kuaishou content page (short-video feed) shown as a fragment in a channel card; loaded for the
 * channel's scene id once the SDK is up.
 */
public abstract class ContentPage {
    protected final String channelId;
    protected final String posId;
    protected final long sceneId;
    protected final String channelName;
    @Nullable
    private KsContentPage page;

    protected ContentPage(String channelId, String posId, long sceneId, String channelName) {
        this.channelId = channelId;
        this.posId = posId;
        this.sceneId = sceneId;
        this.channelName = channelName;
    }

    /**
     * Loads the page; false while the SDK cannot give one yet.
     */
    public boolean init() {
        if (page == null) {
            KsLoadManager loadManager = KsAdSDK.getLoadManager();
            if (loadManager == null) {
                return false;
            }
            page = loadManager.loadContentPage(new KsScene.Builder(sceneId).build());
        }
        return page != null;
    }

    public Fragment createFragment() {
        return page.getFragment();
    }

    /**
     * Whether the page used up a back press itself.
     */
    public boolean isHandled() {
        return false;
    }
}
