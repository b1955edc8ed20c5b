package app.infostream.media;

import com.smart.system.infostream.R;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.drawable.Drawable;

/**
 * Loads the feed's images with Glide: a url (or the view's tag as url) into a view, with a placeholder
 * and rounded corners where asked.
 */
public class ImageLoaderEngine {
    private static final ImageLoaderEngine INSTANCE = new ImageLoaderEngine();

    public static ImageLoaderEngine getInstance() {
        return INSTANCE;
    }

    /** The url is the one the view carries as its tag. */
    public void load(Context context, ImageView imageView) {
        Object url = imageView.getTag();
        if (url instanceof String) {
            Glide.with(context).load((String) url).into(imageView);
        }
    }

    public void loadWithPlaceholder(Context context, @Nullable RequestOptions options, String url, ImageView imageView,
                                    @Nullable Integer placeholder) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (options != null) {
            request = request.apply(options);
        }
        if (placeholder != null && placeholder != 0) {
            // The cards pass 1 for their default look: the card's image colour. Other values are
            // drawable ids.
            int res = placeholder == 1 ? R.color.smart_info_card_item_image_def_color : placeholder;
            request = request.placeholder(res).error(res);
        }
        request.into(imageView);
    }

    /** The image, and the same image under the border view, rounded by corner (tl, tr, br, bl) where given. */
    public void loadWithBorder(Context context, @Nullable RequestOptions options, String url, ImageView imageView,
                               @Nullable ImageView borderView, @Nullable float[] corner, @Nullable Integer placeholder) {
        RequestOptions rounded = options != null ? options : new RequestOptions();
        if (corner != null && corner.length >= 4) {
            rounded = rounded.transform(new GranularRoundedCorners(corner[0], corner[1], corner[2], corner[3]));
        }
        loadWithPlaceholder(context, rounded, url, imageView, placeholder);
        if (borderView != null) {
            loadWithPlaceholder(context, rounded, url, borderView, placeholder);
        }
    }

    public void clear(Context context, ImageView imageView) {
        Glide.with(context).clear(imageView);
    }
}
