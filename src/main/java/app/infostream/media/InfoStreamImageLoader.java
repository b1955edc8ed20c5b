/*
 * Static main-thread facade that forwards each call to the shared ImageLoaderEngine instance,
 * passing null for the engine's second argument in the URL-based variants.
 */
package app.infostream.media;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

public class InfoStreamImageLoader {



    /**
     * 加载图片
     *
     * @param imageView      显示图片的控件
     */
    @MainThread
    public static void loadImage(Context context, ImageView imageView) {
        // No URL is passed, so the engine works only from the context and the view.
        ImageLoaderEngine.getInstance().load(context, imageView);
    }



    @MainThread
    public static void loadImageWithBorder(Context context, String url, ImageView imageView, ImageView borderView, @Nullable float[] corner, Integer defaultImage) {
        ImageLoaderEngine.getInstance().loadWithBorder(context, null, url, imageView, borderView, corner, defaultImage);
    }

    @MainThread
    public static void load(Context context, String url, ImageView imageView, int placeholder) {
        // The int placeholder is autoboxed, so this behaves like loadImageWithPlaceholder with a
        // non-null default image.
        ImageLoaderEngine.getInstance().loadWithPlaceholder(context, null, url, imageView, placeholder);
    }

    @MainThread
    public static void clear(Context context, ImageView imageView) {
        ImageLoaderEngine.getInstance().clear(context, imageView);
    }

    @MainThread
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, Integer defaultImage) {
        ImageLoaderEngine.getInstance().loadWithPlaceholder(context, null, url, imageView, defaultImage);
    }

}
