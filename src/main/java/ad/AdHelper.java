package ad;

import android.content.Context;

import androidx.annotation.Nullable;

import com.smart.system.infostream.ChannelDataProvider;

import app.infostream.news.NewsCardManager;

/**
 * Preloads the content-SDK entry widgets (Douyin, Kuaishou) a pager's channels show, so the list's
 * entry cards find them ready; refresh drops what was preloaded.
 */
public class AdHelper {
    private final ChannelDataProvider provider;

    public AdHelper(ChannelDataProvider provider) {
        this.provider = provider;
    }

    public void preloadWidget(Context context, String scene, @Nullable String widgetName, long cardId) {
        if (widgetName != null) {
            NewsCardManager.getInstance().preload(context, provider.getPosId(), widgetName, cardId);
        }
    }

    public void refresh() {
        NewsCardManager.getInstance().clearPreloaded();
    }
}
