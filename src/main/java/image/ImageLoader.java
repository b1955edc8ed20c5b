/*
 * Hands out Glide's request manager for a context, so callers start image loads from it.
 */
package image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** Image loading through Glide. */
public class ImageLoader {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
