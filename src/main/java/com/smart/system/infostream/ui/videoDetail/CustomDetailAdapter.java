/*
 * Drives the RecyclerView list of the video detail screen: a player row, a title row, an error
 * row, ad slots and news cards in several layouts. getViewType turns each data item into a
 * ViewType constant. MultiItemEntity items supply their own type, NewsCardItemAd gets a fixed ad
 * slot, and a news bean's raw layout type is mapped. onItemCreateViewHolder then builds the
 * matching holder. The player, title and error holders are created once in the constructor and
 * handed back on every creation request, while news and ad holders are built fresh; all ad holders
 * share one AdCache and one AdViewFactory.
 */
package com.smart.system.infostream.ui.videoDetail;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.module.rv.MultiItemEntity;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.commonlib.widget.BaseViewHolder;
import com.smart.system.commonlib.ViewUtils;
import com.smart.system.infostream.databinding.SmartInfoImgtxtDetailAdCntrBinding;
import com.smart.system.infostream.databinding.SmartInfoNews2ImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNews3ImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsBigImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsImgTxtAdBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsImgTxtBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsImgTxtDownloadBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsPureTxtBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTopTxtBottomImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTxtImgAdBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTxtImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTxtImgDownloadBinding;
import com.smart.system.infostream.databinding.SmartInfoVideoDetailVhErrorPageBinding;
import com.smart.system.infostream.databinding.SmartInfoVideoDetailVhPlayerBinding;
import com.smart.system.infostream.databinding.SmartInfoVideoDetailVhTitleBinding;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItemAd;
import app.channel.CardConfigBuilder;
import com.smart.system.infostream.ui.combox.ComBoxTxtImgImpl;
import app.infostream.media.AdViewFactory;
import detail.AdCache;
import com.smart.system.infostream.ui.imgTxtDetail.vh.AdViewHolder;
import app.infostream.news.BigImgHolder;
import app.infostream.news.TwoImgVideoHolder;
import app.infostream.news.ImgTxtDownloadHolder;
import app.infostream.news.ImgTxtAdHolder;
import app.infostream.news.ImgTxtHolder;
import app.infostream.news.PureTxtHolder;
import app.infostream.news.Img3Holder;
import app.infostream.news.TopTxtBottomImgNewsHolder;
import app.infostream.news.TxtImgAdNewsHolder;
import app.infostream.news.TxtImgDownloadNewsHolder;
import app.infostream.news.TxtImgCardHolder;
import com.smart.system.infostream.ui.videoDetail.view.ErrorPageViewHolder;
import app.videodetail.VideoDetailTitleHolder;
import com.smart.system.infostream.ui.videoDetail.view.VideoPlayerViewHolder;

/**
 * 详情页面列表适配器
 */


public class CustomDetailAdapter extends BaseMultiItemAdapter {
    private MultiChannel mMultiChannel;
    private CardConfigBuilder mCardConfigBuilder;
    /**
     * Single instances inflated in the constructor and reused, so outside code reaches the same
     * views through the getters below.
     */
    private final VideoPlayerViewHolder mVideoPlayerViewHolder;
    private final VideoDetailTitleHolder mTitleViewHolder;
    private final ErrorPageViewHolder mErrorPageViewHolder;
    private final AdCache mAdCache;
    /**
     * One factory instance is shared by every ad holder this adapter creates.
     */
    private AdViewFactory mAdViewFactory = new AdViewFactory();

    public CustomDetailAdapter(Context context, MultiChannel multiChannel,
            RecyclerView recyclerView, @NonNull CardConfigBuilder params) {
        super(context, true);
        mMultiChannel = multiChannel;
        mCardConfigBuilder = params;
        this.setRecyclerView(recyclerView);

        // 视频详情播放器
        mVideoPlayerViewHolder = new VideoPlayerViewHolder(context, SmartInfoVideoDetailVhPlayerBinding.inflate(layoutInflater, recyclerView, false));

        // 视频详情标题
        mTitleViewHolder = new VideoDetailTitleHolder(context, mMultiChannel, SmartInfoVideoDetailVhTitleBinding.inflate(layoutInflater, recyclerView, false));

        // 加载失败
        mErrorPageViewHolder = new ErrorPageViewHolder(context, SmartInfoVideoDetailVhErrorPageBinding.inflate(layoutInflater, recyclerView, false));

        // One cache passed to every AdViewHolder this adapter creates, together with the shared
        // mAdViewFactory.
        mAdCache = new AdCache(5);
    }

    @Override
    protected long getItemStableId(int position) {
        // Builds an id from the class name plus the item's hashCode, hashes that string again to
        // an int and widens it to long. For example, two equal beans of one class get the same id,
        // and different items can still collide on the int hash.
        Object item = data.get(position);
        return (item.getClass().getName() + item.hashCode()).hashCode();
    }

    @Override
    public int getViewType(int position) {
        Object data = this.data.get(position);
        // MultiItemEntity is tested first, so an item that is also a NewsCardItemAd or an
        // InfoStreamNewsBean uses its own declared view type.
        if (data instanceof MultiItemEntity) {
            return ((MultiItemEntity) data).getItemViewType();
        } else if (data instanceof NewsCardItemAd) {
            return ViewType.AD_PLACE;
        } else if (data instanceof InfoStreamNewsBean) {
            return getViewType((InfoStreamNewsBean) data);
        }
        // Any other item type falls through to the base adapter.
        return super.getViewType(position);
    }

    @Override
    protected BaseViewHolder<Object> onItemCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for a view type not listed below, and that null is what gets returned.
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case ViewType.AD_PLACE:
                // Ad holders get the shared cache and factory; each news holder below instead gets
                // its own new ComBoxTxtImgImpl.
                viewHolder = new AdViewHolder(context, SmartInfoImgtxtDetailAdCntrBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mCardConfigBuilder, mAdCache, mAdViewFactory);
                break;
            case ViewType.TXT_IMG:
                viewHolder = new TxtImgCardHolder(context, SmartInfoNewsTxtImgBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mCardConfigBuilder).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case ViewType.TXT_IMG_AD:
                viewHolder = new TxtImgAdNewsHolder(context, SmartInfoNewsTxtImgAdBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mCardConfigBuilder).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case ViewType.TXT_IMG_DOWNLOAD:
                viewHolder = new TxtImgDownloadNewsHolder(context, SmartInfoNewsTxtImgDownloadBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mCardConfigBuilder).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case ViewType.IMG_TXT:
                viewHolder = new ImgTxtHolder(context, SmartInfoNewsImgTxtBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mCardConfigBuilder).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case ViewType.IMG_TXT_AD:
                viewHolder = new ImgTxtAdHolder(context, SmartInfoNewsImgTxtAdBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mCardConfigBuilder).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case ViewType.IMG_TXT_DOWNLOAD:
                viewHolder = new ImgTxtDownloadHolder(context, SmartInfoNewsImgTxtDownloadBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mCardConfigBuilder).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case ViewType.VIDEO:
                viewHolder = new BigImgHolder(context, SmartInfoNewsBigImgBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mCardConfigBuilder).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case ViewType.TOP_TXT_BOTTOM_SMALL_IMG:
                viewHolder = new TopTxtBottomImgNewsHolder(context, SmartInfoNewsTopTxtBottomImgBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mCardConfigBuilder).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case ViewType.TITLE_AREA:
                // A reused holder's view may still be attached from an earlier creation, and an
                // Android view cannot be added to a second parent. It is therefore detached before
                // being returned; the player and error cases below do the same.
                ViewUtils.removeFromParent(mTitleViewHolder.itemView);
                viewHolder = mTitleViewHolder;
                break;
            case ViewType.VIDEO_PLAYER:
                ViewUtils.removeFromParent(mVideoPlayerViewHolder.itemView);
                viewHolder = mVideoPlayerViewHolder;
                break;
            case ViewType.ERROR_PAGE:
                ViewUtils.removeFromParent(mErrorPageViewHolder.itemView);
                viewHolder = mErrorPageViewHolder;
                break;
            case ViewType.PURE_TXT:
                viewHolder = new PureTxtHolder(context, SmartInfoNewsPureTxtBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mCardConfigBuilder).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case ViewType.IMG3:
                viewHolder = new Img3Holder(context, SmartInfoNews3ImgBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mCardConfigBuilder).bindComBox(new ComBoxTxtImgImpl(context));
                break;
            case ViewType.IMG2:
                viewHolder = new TwoImgVideoHolder(context, SmartInfoNews2ImgBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mCardConfigBuilder).bindComBox(new ComBoxTxtImgImpl(context));
                break;
        }
        return viewHolder;
    }

    // 将新闻条目的原始展示类型映射为本列表的 ViewType
    private int getViewType(InfoStreamNewsBean newsBean) {
        // The raw type from getRealItemViewType uses a separate numbering from the ViewType
        // constants: raw 6 maps to TXT_IMG (3), while ViewType.IMG_TXT is 6.
        int viewType = newsBean.getRealItemViewType();
        // Download is checked before ad, so a bean that is both maps to the download layout.
        if (6 == viewType) {
            if (newsBean.isAppDownload()) return ViewType.TXT_IMG_DOWNLOAD;
            if (newsBean.isAd()) return ViewType.TXT_IMG_AD;
            return ViewType.TXT_IMG;
        } else if (9 == viewType || 2 == viewType) {
            return ViewType.VIDEO;
        } else if (12 == viewType) {
            return ViewType.TOP_TXT_BOTTOM_SMALL_IMG;
        } else if (1 == viewType) {
            return ViewType.PURE_TXT;
        } else if (4 == viewType) {
            return ViewType.IMG3;
        } else if (3 == viewType) {
            return ViewType.IMG2;
        } else {
            // Every raw type not matched above, including unknown ones, falls to the image-text
            // layouts, again with download checked before ad. For example, raw 4 gives IMG3 (15),
            // but raw 5 gives IMG_TXT.
            if (newsBean.isAppDownload()) return ViewType.IMG_TXT_DOWNLOAD;
            if (newsBean.isAd()) return ViewType.IMG_TXT_AD;
            return ViewType.IMG_TXT;
        }
    }

    /**
     * Returns the single error holder, the same instance placed in the list for ERROR_PAGE rows.
     */
    public ErrorPageViewHolder getErrorPageViewHolder() {
        return mErrorPageViewHolder;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public VideoDetailTitleHolder getTitleViewHolder() {
        return mTitleViewHolder;
    }

    public VideoPlayerViewHolder getVideoPlayerViewHolder() {
        return mVideoPlayerViewHolder;
    }

    /**
     * Values must stay distinct because onItemCreateViewHolder switches on them. They are the ids
     * returned by getViewType, not the raw news types.
     */
    interface ViewType {
        int VIDEO_PLAYER = 12;
        int TITLE_AREA = 11;
        int AD_PLACE = 2;
        int TXT_IMG = 3;
        int IMG_TXT = 6;
        int TXT_IMG_AD = 4;
        int TXT_IMG_DOWNLOAD = 5;
        int IMG_TXT_AD = 7;
        int IMG_TXT_DOWNLOAD = 8;
        int VIDEO = 9;
        int TOP_TXT_BOTTOM_SMALL_IMG = 10;
        int PURE_TXT = 14;
        int IMG2 = 16;
        int IMG3 = 15;
        int ERROR_PAGE = 13;
    }
}
