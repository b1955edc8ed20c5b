/*
 * Turns each row object into a view type and each type into a holder: server rows keep the type
 * their wrapper carries, ad and news rows get local types from 100 up, and createItemHolder
 * inflates one layout per type. The style built from resources in the constructor, the ad cache
 * and the ad view factory are shared by every ad and related-news holder it creates. The related
 * list's status row is a single holder built up front, so the page can drive it through
 * getErrorView and setPlaceholderEnabled whether or not the list has asked for it yet.
 */
package searchdetail;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailAdCntrBinding;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailCollapsibleRvBinding;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailHeaderBinding;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailReadMoreBinding;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailRelatedBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsBigImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTopTitleLeftImgRightSummaryBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTopTxtBottomSmallImg3Binding;
import com.smart.system.infostream.databinding.SmartInfoSearchDetailRvImageBinding;
import com.smart.system.infostream.databinding.SmartInfoSearchDetailRvTextBinding;
import com.smart.system.infostream.databinding.SmartInfoVideoDetailVhErrorPageBinding;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.search.detail.viewholder.CollapsibleViewHolder;
import com.smart.system.infostream.search.detail.viewholder.HeaderViewHolder;
import com.smart.system.infostream.search.detail.viewholder.ImageViewHolder;
import com.smart.system.infostream.search.detail.viewholder.TextViewHolder;
import com.smart.system.infostream.ui.combox.ComBoxNewsImpl3;
import com.smart.system.infostream.ui.imgTxtDetail.vh.AdViewHolder;
import com.smart.system.infostream.ui.imgTxtDetail.vh.ReadMoreViewHolder;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

import app.channel.CardConfigBuilder;
import app.infostream.media.AdViewFactory;
import app.infostream.news.BigImgHolder;
import app.infostream.news.TopTitleHolder;
import app.infostream.news.TopTxtBottomSmallImg3NewsHolder;
import app.videodetail.ErrorPageViewHolder;
import detail.AdCache;
import recycler.AdEventTracker;
import recycler.LoadMoreIndicator;
import wrapper.ServerItemWrapper;

/**
 * The rows of the search detail page: the rows are wrapped by type (1 header, 4 text, 4333 image,
 * 6 related title, 7 "read more", 8 collapsed body, 9 the related list's loading/error row), ad
 * slots, and the related news (big image, three images, else title with a side image). It sets
 * itself on the page's list.
 */
public class SearchDetailAdapter extends BaseMultiItemAdapter {
    /**
     * Local types for rows that are not server wrappers; starting at 100 keeps them clear of the
     * wrapper types handled in createItemHolder (1, 4, 6, 7, 8, 9, 4333).
     */
    private static final int TYPE_AD = 100;
    private static final int TYPE_NEWS = 101;
    private static final int TYPE_NEWS_BIG_IMG = 102;
    private static final int TYPE_NEWS_THREE_IMG = 103;

    private final MultiChannel channel;
    /**
     * Card look for ads and related news: title, description and property text sizes from
     * dimension resources, title and property colors, and the default channel data provider as
     * callback.
     */
    private final CardConfigBuilder relatedStyle;
    /**
     * One instance per adapter, shared by every AdViewHolder this adapter creates.
     */
    private final AdCache adLoader = new AdCache(5);
    private final AdViewFactory adViewFactory = new AdViewFactory();
    /**
     * Built once and returned for every type 9 request, so the state set through getErrorView and
     * setPlaceholderEnabled stays on the one view the list shows.
     */
    private final ErrorPageViewHolder placeholderHolder;

    public SearchDetailAdapter(Context context, RecyclerView recyclerView, MultiChannel channel) {
        super(context, true);
        this.channel = channel;
        Resources resources = context.getResources();
        this.relatedStyle = CardConfigBuilder.create()
                .setCallback(ChannelDataProvider.getDefault())
                .setTitleTextSize(resources.getDimensionPixelSize(R.dimen.smart_info_search_result_card_title_textsize))
                .setTitleTextColor(resources.getColor(R.color.smart_info_detail_related_news_title_textColor))
                .setDescTextSize(resources.getDimensionPixelSize(R.dimen.smart_info_search_result_card_desc_textsize))
                .setPropertyTextSize(resources.getDimensionPixelSize(R.dimen.smart_info_search_result_card_property_textsize))
                .setPropertyTextColor(resources.getColor(R.color.smart_info_detail_related_news_properties_textColor));
        // Inflated against recyclerView for its layout params but not attached; it joins the list
        // only when a type 9 row is created.
        placeholderHolder = new ErrorPageViewHolder(context,
                SmartInfoVideoDetailVhErrorPageBinding.inflate(layoutInflater, recyclerView, false));
        // setAdapter comes last, after every field that createItemHolder reads has been set.
        setRecyclerView(recyclerView);
        recyclerView.setAdapter(this);
    }

    /** The error view of the related list's row (type 9): loading, retry or hidden. */
    public NewsCardPagerErrorView getErrorView() {
        return placeholderHolder.getErrorPage();
    }

    /**
     * Returns the base class's load-more view.
     */
    public LoadMoreIndicator getLoadMoreHelper() {
        return getLoadMoreView();
    }

    /** The page's ad slots; a slot loaded before its row is bound is shown from here. */
    public AdCache getAdLoader() {
        return adLoader;
    }

    /** Shows or hides the related list's row. */
    public void setPlaceholderEnabled(boolean enabled) {
        // GONE takes the row out of layout so a hidden status row leaves no gap; the adapter's
        // data is not touched.
        placeholderHolder.itemView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Frees the holders through the base class's destroyHolders.
     */
    public void release() {
        destroyHolders();
    }

    @Override
    protected int getItemViewTypeAt(int position) {
        // Checks run wrapper first, then ad, then news; anything else falls back to the base
        // class's type.
        Object item = data.get(position);
        if (item instanceof ServerItemWrapper) {
            return ((ServerItemWrapper<?>) item).getType();
        }
        if (item instanceof AdData) {
            return TYPE_AD;
        }
        if (item instanceof InfoStreamNewsBean) {
            int cardType = ((InfoStreamNewsBean) item).getItemViewType();
            // Example: a news bean with item view type 2 gets TYPE_NEWS_BIG_IMG, 13 gets
            // TYPE_NEWS_THREE_IMG, and any other value, say 5, gets TYPE_NEWS, the title with a
            // side image.
            return cardType == 2 ? TYPE_NEWS_BIG_IMG : cardType == 13 ? TYPE_NEWS_THREE_IMG : TYPE_NEWS;
        }
        return super.getItemViewTypeAt(position);
    }

    @Override
    protected AdEventTracker createItemHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new HeaderViewHolder(context, SmartInfoImgtxtDetailHeaderBinding.inflate(layoutInflater, parent, false));
            case 4:
                return new TextViewHolder(context, SmartInfoSearchDetailRvTextBinding.inflate(layoutInflater, parent, false));
            case 4333:
                return new ImageViewHolder(context, SmartInfoSearchDetailRvImageBinding.inflate(layoutInflater, parent, false));
            case 6:
                // A plain AdEventTracker wraps the related title layout's root; no dedicated
                // holder class is used.
                return new AdEventTracker<>(context, SmartInfoImgtxtDetailRelatedBinding.inflate(layoutInflater, parent, false).getRoot());
            case 7:
                return new ReadMoreViewHolder(context, SmartInfoImgtxtDetailReadMoreBinding.inflate(layoutInflater, parent, false));
            case 8:
                return new CollapsibleViewHolder(context, SmartInfoImgtxtDetailCollapsibleRvBinding.inflate(layoutInflater, parent, false));
            case 9:
                // The one shared view may still sit in an earlier parent, and Android throws when
                // a view that has a parent is added again, so it is detached first.
                if (placeholderHolder.itemView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) placeholderHolder.itemView.getParent()).removeView(placeholderHolder.itemView);
                }
                return placeholderHolder;
            case TYPE_AD:
                // Ad holders get the shared style, cache and factory, so a slot loaded before
                // binding can be shown from the cache.
                return new AdViewHolder(context, SmartInfoImgtxtDetailAdCntrBinding.inflate(layoutInflater, parent, false),
                        channel, relatedStyle, adLoader, adViewFactory);
            case TYPE_NEWS_BIG_IMG:
                // Each news holder gets a fresh ComBoxNewsImpl3 through bindComBox, and the result
                // of that call is what the list receives.
                return new BigImgHolder(context, SmartInfoNewsBigImgBinding.inflate(layoutInflater, parent, false), channel, relatedStyle)
                        .bindComBox(new ComBoxNewsImpl3(context));
            case TYPE_NEWS_THREE_IMG:
                return new TopTxtBottomSmallImg3NewsHolder(context, SmartInfoNewsTopTxtBottomSmallImg3Binding.inflate(layoutInflater, parent, false), channel, relatedStyle)
                        .bindComBox(new ComBoxNewsImpl3(context));
            case TYPE_NEWS:
                return new TopTitleHolder(context, SmartInfoNewsTopTitleLeftImgRightSummaryBinding.inflate(layoutInflater, parent, false), channel, relatedStyle)
                        .bindComBox(new ComBoxNewsImpl3(context));
            default:
                return null;
        }
    }
}
