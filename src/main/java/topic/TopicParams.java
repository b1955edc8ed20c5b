package topic;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.infostream.ui.webDetail.DetailActivityIntentParams;

/**
 * The topic page's launch parameters: those of every detail page (position, channel, topic id, the
 * news of the tapped card) and the topic link's own query values: source, scene and the ad ids the
 * list's ad slots ask for by their key.
 */
public class TopicParams extends DetailActivityIntentParams {

    public TopicParams(@NonNull Intent intent) {
        super(intent);
    }

    /** The content source the topic's list is asked from (query "source"). */
    public String getSource() {
        return getQueryParameter("source");
    }

    /** The scene number sent with the list request (query "scene"), or null when the link has none. */
    @Nullable
    public Integer getScene() {
        String scene = getQueryParameter("scene");
        if (TextUtils.isEmpty(scene)) {
            return null;
        }
        try {
            return Integer.valueOf(scene.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The ad id the topic link sets for an ad slot key (e.g. the key before or after a card), or null. */
    @Nullable
    public String getAdId(String adKey) {
        return TextUtils.isEmpty(adKey) ? null : getQueryParameter(adKey);
    }
}
