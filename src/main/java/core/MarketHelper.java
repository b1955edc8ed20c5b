package core;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.todayBigLook.AppStoreCommentFactory;

/**
 * The app-market rating entry for a channel (the channels are the market brands: oppo, vivo, xiaomi,
 * huawei), on AppStoreCommentFactory.
 */
public class MarketHelper {
    private MarketHelper() {
    }

    /** Null when the channel has no market, or its market app is not installed. */
    @Nullable
    public static Jumper forChannel(String channel) {
        final AppStoreCommentFactory.Comment comment = AppStoreCommentFactory.createComment(channel);
        if (comment == null) {
            return null;
        }
        return new Jumper() {
            @Override
            public boolean isMarketSupported(Activity activity) {
                return comment.isAvailable(activity);
            }

            @Override
            public boolean jumpToMarket(Activity activity, String packageName) {
                return comment.openComment(activity);
            }
        };
    }

    public interface Jumper {
        /** The market app is new enough to open the rating page. */
        boolean isMarketSupported(Activity activity);

        /** Opens the rating page of the app (packageName is this app's). */
        boolean jumpToMarket(Activity activity, String packageName);
    }
}
