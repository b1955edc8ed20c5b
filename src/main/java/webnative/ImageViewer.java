/*
 * Builds a black full-screen layer holding a swipeable viewer and a page counter, and adds it to
 * the given container. dismiss removes the layer and runs the close callback. The constructor
 * copies the url list and makes sure the tapped url is in it, so the viewer opens on that image. A
 * non-null root marks the viewer as open, so dismiss does nothing before show.
 */
package webnative;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.ui.imageviewer.ImageViewerBuilder;
import com.smart.system.infostream.ui.imageviewer.core.ViewerCallback;
import com.smart.system.infostream.ui.webNativeDetail.view.SmartInfoCustomWebView;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import imagemodel.ImageItem;

/**
 * The article's images full screen over the web-native page: one image a page, swiped sideways,
 * opened at the tapped one, with "n/total" at the bottom; a tap on an image or back closes it.
 */
public class ImageViewer {

    private final Activity activity;
    private final ViewGroup container;
    private final List<String> imageUrls;
    private final int startIndex;
    private final String label;
    @Nullable
    private FrameLayout root;
    @Nullable
    private Callback<Void> onClosed;

    public ImageViewer(Activity activity, SmartInfoCustomWebView webView, ViewGroup container, String currentUrl,
                       List<String> allImageUrl, @Nullable String imageViewerAdId, String label) {
        this.activity = activity;
        this.container = container;
        // The copy means that adding the current url leaves the caller's list unchanged.
        this.imageUrls = allImageUrl == null ? new ArrayList<>() : new ArrayList<>(allImageUrl);
        // A tapped url that is missing from the list is put first; with three other images, the
        // counter then starts at 1/4.
        if (!imageUrls.contains(currentUrl) && currentUrl != null) {
            imageUrls.add(0, currentUrl);
        }
        // A null current url that is not in the list gives -1, which max clamps to 0, the first
        // image.
        this.startIndex = Math.max(0, imageUrls.indexOf(currentUrl));
        this.label = label;
    }

    public void show(InfoStreamNewsBean news, @Nullable Callback<Void> onClosed) {
        this.onClosed = onClosed;
        root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        root.setTag(label);
        TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        List<ImageItem> items = new ArrayList<>();
        for (String url : imageUrls) {
            items.add(new ImageItem(url));
        }
        new ImageViewerBuilder(activity, (view, item, holder) -> ImageLoader.with(activity).load(item.getUrl()).into(view),
                () -> items, null)
                .setDefaultPosition(startIndex)
                .setViewerCallback(new ViewerCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        // The counter is 1-based: page index 2 of 5 images shows 3/5.
                        indicator.setText((position + 1) + "/" + imageUrls.size());
                    }

                    @Override
                    public void onPageTapped(int position) {
                        dismiss();
                    }
                })
                .show(root);
        // The counter is added last, so it is drawn above root's other children.
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Closes the viewer; false when it was not open (so back goes on to the page). */
    public boolean dismiss() {
        if (root == null) {
            return false;
        }
        container.removeView(root);
        // Clearing root makes a second dismiss return false, so onClosed runs only once per show.
        root = null;
        Callback.call(onClosed, null);
        return true;
    }
}
