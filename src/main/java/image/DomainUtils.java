package image;

import android.net.Uri;

import androidx.annotation.Nullable;

/** The host part of a media URL (reported with the video play events). */
public class DomainUtils {

    @Nullable
    public static String getDomain(@Nullable String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }
}
