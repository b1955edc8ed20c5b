package webnative;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.ui.webNativeDetail.view.SmartInfoCustomWebView;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;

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
        this.imageUrls = allImageUrl == null ? new ArrayList<>() : new ArrayList<>(allImageUrl);
        if (!imageUrls.contains(currentUrl) && currentUrl != null) {
            imageUrls.add(0, currentUrl);
        }
        this.startIndex = Math.max(0, imageUrls.indexOf(currentUrl));
        this.label = label;
    }

    public void show(InfoStreamNewsBean news, @Nullable Callback<Void> onClosed) {
        this.onClosed = onClosed;
        root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        root.setTag(label);
        RecyclerView pager = new RecyclerView(activity);
        pager.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(activity);
                image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> dismiss());
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageLoader.with(activity).load(imageUrls.get(position)).into((ImageView) holder.itemView);
                indicator.setText((position + 1) + "/" + imageUrls.size());
            }

            @Override
            public int getItemCount() {
                return imageUrls.size();
            }
        });
        pager.scrollToPosition(startIndex);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
        root = null;
        Callback.call(onClosed, null);
        return true;
    }
}
