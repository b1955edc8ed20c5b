/*
 * Builds the image-text detail page's rows. getItemViewTypeAt picks a view type from each item's
 * class, and createItemHolder inflates the matching holder. Server rows keep their own numeric
 * types, ad slots map to 20, and related news map to 21 through 24 by card layout. All ad holders
 * share one AdCache and one AdViewFactory. The loading/error row is a single holder made in the
 * constructor and handed out for every type 9 row, with setHeaderEnabled showing or hiding it.
 */
package detail;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailAdCntrBinding;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailCollapsibleRvBinding;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailHeaderBinding;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailHtmltextBinding;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailReadMoreBinding;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailRelatedBinding;
import com.smart.system.infostream.databinding.SmartInfoNews3ImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsBigImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsPureTxtBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTxtImgBinding;
import com.smart.system.infostream.databinding.SmartInfoVideoDetailVhErrorPageBinding;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.ui.combox.ComBoxNewsImpl2;
import com.smart.system.infostream.ui.imgTxtDetail.vh.AdViewHolder;
import com.smart.system.infostream.ui.imgTxtDetail.vh.CollapsibleViewHolder;
import com.smart.system.infostream.ui.imgTxtDetail.vh.HeaderViewHolder;
import com.smart.system.infostream.ui.imgTxtDetail.vh.HtmlTextViewHolder;
import com.smart.system.infostream.ui.imgTxtDetail.vh.ReadMoreViewHolder;
import com.smart.system.infostream.widget.NewsCardPagerErrorView;

import app.channel.CardConfigBuilder;
import app.infostream.media.AdViewFactory;
import app.infostream.news.BigImgHolder;
import app.infostream.news.Img3Holder;
import app.infostream.news.PureTxtHolder;
import app.infostream.news.TxtImgCardHolder;
import app.videodetail.ErrorPageViewHolder;
import recycler.AdEventTracker;
import recycler.LoadMoreIndicator;
import wrapper.ServerItemWrapper;

/**
 * The rows of the image-text detail page. Server rows (ServerItemWrapper) carry their type: 1 the
 * article header, 4 a paragraph, 8 the collapsed body, 7 "read more", 6 the related-news title, 9
 * the related list's loading/error row; ad slots (AdData) and related news (news cards) follow. The
 * list ends with the load-more footer.
 */
public class ImgTxtAdapter extends BaseMultiItemAdapter {
    /**
     * These values lie above every server row type handled below (1 to 9), so a server type and a
     * local type never collide in the one view-type space.
     */
    private static final int TYPE_AD = 20;
    private static final int TYPE_NEWS_TXT_IMG = 21;
    private static final int TYPE_NEWS_3IMG = 22;
    private static final int TYPE_NEWS_BIG_IMG = 23;
    private static final int TYPE_NEWS_PURE_TXT = 24;

    /**
     * Handed to the ad holders and to every news card holder.
     */
    private final MultiChannel channel;
    /**
     * One cache per page, holding the ads of up to 20 slots and shared by every ad holder this
     * adapter creates.
     */
    private final AdCache adManager = new AdCache(20);
    private final AdViewFactory adViewFactory = new AdViewFactory();
    private final CardConfigBuilder adStyle;
    private final CardConfigBuilder relatedStyle;
    private final ErrorPageViewHolder errorPageHolder;
    private final Footer footer;
    /**
     * Starts true; it is read again whenever the type 9 holder is handed out.
     */
    private boolean headerEnabled = true;

    public ImgTxtAdapter(Context context, RecyclerView recyclerView, MultiChannel channel) {
        super(context, true);
        // The adapter attaches itself to the RecyclerView here, so the caller does not call
        // setAdapter.
        setRecyclerView(recyclerView);
        recyclerView.setAdapter(this);
        this.channel = channel;
        Resources res = context.getResources();
        // Related-news cards take their card style from the info stream config, and their text
        // sizes and colours from the detail page's resources; images are rounded with radius 10.
        relatedStyle = CardConfigBuilder.create()
                .setImageCornerRadius(10)
                .setStyle(InfoStreamManager.getConfigBean().getDetailCardStyle())
                .setTitleTextSize(res.getDimensionPixelSize(R.dimen.smart_info_detail_related_news_title_textSize))
                .setTitleTextColor(res.getColor(R.color.smart_info_detail_related_news_title_textColor))
                .setPropertyTextSize(res.getDimensionPixelSize(R.dimen.smart_info_detail_related_news_properties_textSize))
                .setPropertyTextColor(res.getColor(R.color.smart_info_detail_related_news_properties_textColor))
                .setPositionIndex(0);
        // Ad cards always use style 2, whatever detail card style is configured.
        adStyle = CardConfigBuilder.create()
                .setImageCornerRadius(10)
                .setStyle(2)
                .setPositionIndex(0);
        // Inflated once against the RecyclerView and reused as the only type 9 holder.
        errorPageHolder = new ErrorPageViewHolder(context,
                SmartInfoVideoDetailVhErrorPageBinding.inflate(layoutInflater, recyclerView, false));
        // Wraps the base adapter's load-more view, so callers drive it through Footer.
        footer = new Footer(getLoadMoreView());
    }

    public AdCache getAdManager() {
        return adManager;
    }

    /** The loading/error view of the related news (the type 9 row). */
    public NewsCardPagerErrorView getErrorView() {
        return errorPageHolder.getErrorPage();
    }

    public Footer getFooter() {
        return footer;
    }

    /** Whether the related news' loading/error row shows (off once the article is expanded). */
    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
        // GONE means the hidden row takes no space; createItemHolder applies the same flag again
        // when it hands out the holder.
        errorPageHolder.itemView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void release() {
        destroyHolders();
    }

    @Override
    protected int getItemViewTypeAt(int position) {
        Object item = data.get(position);
        if (item instanceof ServerItemWrapper) {
            return ((ServerItemWrapper<?>) item).getViewType();
        } else if (item instanceof AdData) {
            return TYPE_AD;
        } else if (item instanceof InfoStreamNewsBean) {
            // Card layout by news view type: 4 gives three images, 2 or 9 the big image, and 1
            // pure text; any other value gets text with image. For example, a type 3 news returns
            // TYPE_NEWS_TXT_IMG (21).
            int type = ((InfoStreamNewsBean) item).getItemViewType();
            if (type == 4) {
                return TYPE_NEWS_3IMG;
            } else if (type == 2 || type == 9) {
                return TYPE_NEWS_BIG_IMG;
            } else if (type == 1) {
                return TYPE_NEWS_PURE_TXT;
            }
            return TYPE_NEWS_TXT_IMG;
        }
        // Any other item falls back to the base adapter's type.
        return super.getItemViewTypeAt(position);
    }

    @Override
    protected AdEventTracker<Object> createItemHolder(@NonNull ViewGroup parent, int viewType) {
        AdEventTracker holder = null;
        switch (viewType) {
            case 1:
                holder = new HeaderViewHolder(context, SmartInfoImgtxtDetailHeaderBinding.inflate(layoutInflater, parent, false));
                break;
            case 4:
                holder = new HtmlTextViewHolder(context, SmartInfoImgtxtDetailHtmltextBinding.inflate(layoutInflater, parent, false));
                break;
            case 6:
                // The related-news title row is a plain tracker over the inflated root, and
                // nothing is bound into it.
                holder = new AdEventTracker<>(context, SmartInfoImgtxtDetailRelatedBinding.inflate(layoutInflater, parent, false).getRoot());
                break;
            case 7:
                holder = new ReadMoreViewHolder(context, SmartInfoImgtxtDetailReadMoreBinding.inflate(layoutInflater, parent, false));
                break;
            case 8:
                holder = new CollapsibleViewHolder(context, SmartInfoImgtxtDetailCollapsibleRvBinding.inflate(layoutInflater, parent, false));
                break;
            case 9:
                // The shared view is detached from any earlier parent first, because a view can
                // have only one parent and adding it to a new one would throw otherwise.
                ScreenUtils.removeFromParent(errorPageHolder.itemView);
                errorPageHolder.itemView.setVisibility(headerEnabled ? View.VISIBLE : View.GONE);
                holder = errorPageHolder;
                break;
            case TYPE_AD:
                // Each ad holder receives the adapter's shared cache and factory rather than its
                // own.
                holder = new AdViewHolder(context, SmartInfoImgtxtDetailAdCntrBinding.inflate(layoutInflater, parent, false),
                        channel, adStyle, adManager, adViewFactory);
                break;
            case TYPE_NEWS_3IMG:
                // Each news card gets its own ComBoxNewsImpl2 together with the shared
                // related-news style.
                holder = new Img3Holder(context, SmartInfoNews3ImgBinding.inflate(layoutInflater, parent, false), channel, relatedStyle)
                        .bindComBox(new ComBoxNewsImpl2(context));
                break;
            case TYPE_NEWS_BIG_IMG:
                holder = new BigImgHolder(context, SmartInfoNewsBigImgBinding.inflate(layoutInflater, parent, false), channel, relatedStyle)
                        .bindComBox(new ComBoxNewsImpl2(context));
                break;
            case TYPE_NEWS_PURE_TXT:
                holder = new PureTxtHolder(context, SmartInfoNewsPureTxtBinding.inflate(layoutInflater, parent, false), channel, relatedStyle)
                        .bindComBox(new ComBoxNewsImpl2(context));
                break;
            case TYPE_NEWS_TXT_IMG:
                holder = new TxtImgCardHolder(context, SmartInfoNewsTxtImgBinding.inflate(layoutInflater, parent, false), channel, relatedStyle)
                        .bindComBox(new ComBoxNewsImpl2(context));
                break;
            default:
                break;
        }
        return holder;
    }

    /** The load-more row under the related news: a message, or loading with a message. */
    public static class Footer {
        private final LoadMoreIndicator view;

        Footer(LoadMoreIndicator view) {
            this.view = view;
        }

        /** Shows the message (none: an empty row), loading or not. */
        public void setState(@Nullable String message, boolean loading) {
            // When loading is true the indicator shows its loading state with the message.
            // Otherwise loading ends and the message stays without fading, unlike loadingMoreEnd
            // below.
            if (loading) {
                view.loadingMoreStart(message);
            } else {
                view.loadingMoreEnd(message, false);
            }
        }

        public void setLoadingText(String message) {
            // Does the same as setState(message, true).
            view.loadingMoreStart(message);
        }

        /** Ends loading with a message that fades after a moment. */
        public void loadingMoreEnd(String message) {
            view.loadingMoreEnd(message, true);
        }
    }
}
