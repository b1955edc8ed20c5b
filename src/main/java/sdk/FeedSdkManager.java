package sdk;

import android.app.Application;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamChannelResponse;

import java.util.List;

/**
 * Starts the content SDKs that serve feed channels, once per app id, from the channel list: the
 * Kuaishou short-video channels ("kuaishou-xiaoshipin") carry the Kuaishou app id.
 */
public class FeedSdkManager {
    private static final FeedSdkManager INSTANCE = new FeedSdkManager();

    @Nullable
    private String kuaishouAppId;

    public static FeedSdkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, @Nullable InfoStreamChannelResponse response) {
        List<ChannelBean> channels = response == null ? null : response.getChannels();
        if (channels == null) {
            return;
        }
        for (ChannelBean channel : channels) {
            String appId = channel.getSdkConfig().getAppId();
            if ("kuaishou-xiaoshipin".equals(channel.getCpKey()) && appId != null && !appId.equals(kuaishouAppId)) {
                kuaishouAppId = appId;
                KsAdSDK.init(application, appId);
            }
        }
    }
}
