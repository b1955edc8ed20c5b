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
import com.smart.system.infostream.ui.NewsCardParams;
import com.smart.system.infostream.ui.combox.ComBoxTxtImgImpl;
import com.smart.system.infostream.ui.detail.DetailPageListNativeAdRender;
import com.smart.system.infostream.ui.imgTxtDetail.AdViewReusableHelper;
import com.smart.system.infostream.ui.imgTxtDetail.vh.AdViewHolder;
import com.smart.system.infostream.ui.newscard.viewholder.BigImgNewsHolder;
import com.smart.system.infostream.ui.newscard.viewholder.DoubleImgNewsHolder;
import com.smart.system.infostream.ui.newscard.viewholder.ImgTxtAdDownloadHolder;
import com.smart.system.infostream.ui.newscard.viewholder.ImgTxtAdHolder;
import com.smart.system.infostream.ui.newscard.viewholder.ImgTxtNewsHolder;
import com.smart.system.infostream.ui.newscard.viewholder.PureTxtNewsHolder;
import com.smart.system.infostream.ui.newscard.viewholder.ThreeImgNewsHolder;
import com.smart.system.infostream.ui.newscard.viewholder.TopTxtBottomImgHolder;
import com.smart.system.infostream.ui.newscard.viewholder.TxtImgAdHolder;
import com.smart.system.infostream.ui.newscard.viewholder.TxtImgDownHolder;
import com.smart.system.infostream.ui.newscard.viewholder.TxtImgNewsHolder;
import com.smart.system.infostream.ui.videoDetail.view.ErrorPageViewHolder;
import com.smart.system.infostream.ui.videoDetail.view.TitleAreaViewHolder;
import com.smart.system.infostream.ui.videoDetail.view.VideoPlayerViewHolder;

/**
 * 详情页面列表适配器
 */


public class CustomDetailAdapter extends BaseMultiItemAdapter {
    private MultiChannel mMultiChannel;
    private NewsCardParams mNewsCardParams;
    /**
     * The player, title and error-page holders are inflated once and handed out again for their
     * view types. Each of these types can therefore show at most one row in the list.
     */
    private final VideoPlayerViewHolder mVideoPlayerViewHolder;
    private final TitleAreaViewHolder mTitleViewHolder;
    private final ErrorPageViewHolder mErrorPageViewHolder;
    private final AdViewReusableHelper mAdViewReusableHelper;
    /**
     * One render instance is shared by every ad holder this adapter creates.
     */
    private DetailPageListNativeAdRender mNativeAdRender = new DetailPageListNativeAdRender();

    public CustomDetailAdapter(Context context, MultiChannel multiChannel,
            RecyclerView recyclerView, @NonNull NewsCardParams params) {
        super(context, true);
        mMultiChannel = multiChannel;
        mNewsCardParams = params;
        this.setRecyclerView(recyclerView);

        // 视频详情播放器
        mVideoPlayerViewHolder = new VideoPlayerViewHolder(context, SmartInfoVideoDetailVhPlayerBinding.inflate(layoutInflater, recyclerView, false));

        // 视频详情标题
        mTitleViewHolder = new TitleAreaViewHolder(context, mMultiChannel, SmartInfoVideoDetailVhTitleBinding.inflate(layoutInflater, recyclerView, false));

        // 加载失败
        mErrorPageViewHolder = new ErrorPageViewHolder(context, SmartInfoVideoDetailVhErrorPageBinding.inflate(layoutInflater, recyclerView, false));

        // One helper instance is shared by every AdViewHolder, so ad views can be reused across ad
        // rows.
        mAdViewReusableHelper = new AdViewReusableHelper(5);
    }

    @Override
    protected long getItemStableId(int position) {
        // The id combines the class name with the item's hashCode. Two items of the same class
        // with equal hashCodes get the same id. If an item's hashCode changes while it is listed,
        // its id changes too.
        Object item = mData.get(position);
        return (item.getClass().getName() + item.hashCode()).hashCode();
    }

    @Override
    public int getViewType(int position) {
        // MultiItemEntity is checked first. An item that implements it uses its own view type,
        // even if it is also a NewsCardItemAd or an InfoStreamNewsBean. That type is passed
        // through unchanged, so it must match one of the ViewType cases.
        Object data = mData.get(position);
        if (data instanceof MultiItemEntity) {
            return ((MultiItemEntity) data).getItemViewType();
        } else if (data instanceof NewsCardItemAd) {
            return ViewType.AD_PLACE;
        } else if (data instanceof InfoStreamNewsBean) {
            return getViewType((InfoStreamNewsBean) data);
        }
        return super.getViewType(position);
    }

    @Override
    protected BaseViewHolder<Object> onItemCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A view type not listed below leaves this null.
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case ViewType.AD_PLACE:
                viewHolder = new AdViewHolder(mContext, SmartInfoImgtxtDetailAdCntrBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mNewsCardParams, mAdViewReusableHelper, mNativeAdRender);
                break;
            case ViewType.TXT_IMG:
                viewHolder = new TxtImgNewsHolder(mContext, SmartInfoNewsTxtImgBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mNewsCardParams).bindComBox(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.TXT_IMG_AD:
                viewHolder = new TxtImgAdHolder(mContext, SmartInfoNewsTxtImgAdBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mNewsCardParams).bindComBox(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.TXT_IMG_DOWNLOAD:
                viewHolder = new TxtImgDownHolder(mContext, SmartInfoNewsTxtImgDownloadBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mNewsCardParams).bindComBox(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.IMG_TXT:
                viewHolder = new ImgTxtNewsHolder(mContext, SmartInfoNewsImgTxtBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mNewsCardParams).bindComBox(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.IMG_TXT_AD:
                viewHolder = new ImgTxtAdHolder(mContext, SmartInfoNewsImgTxtAdBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mNewsCardParams).bindComBox(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.IMG_TXT_DOWNLOAD:
                viewHolder = new ImgTxtAdDownloadHolder(mContext, SmartInfoNewsImgTxtDownloadBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mNewsCardParams).bindComBox(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.VIDEO:
                viewHolder = new BigImgNewsHolder(mContext, SmartInfoNewsBigImgBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mNewsCardParams).bindComBox(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.TOP_TXT_BOTTOM_SMALL_IMG:
                viewHolder = new TopTxtBottomImgHolder(mContext, SmartInfoNewsTopTxtBottomImgBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mNewsCardParams).bindComBox(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.TITLE_AREA:
                // The single title view may still be attached to the RecyclerView from an earlier
                // holder creation. It must be detached first, because a view that already has a
                // parent cannot be added to another one.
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
                viewHolder = new PureTxtNewsHolder(mContext, SmartInfoNewsPureTxtBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mNewsCardParams).bindComBox(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.IMG3:
                viewHolder = new ThreeImgNewsHolder(mContext, SmartInfoNews3ImgBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mNewsCardParams).bindComBox(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.IMG2:
                viewHolder = new DoubleImgNewsHolder(mContext, SmartInfoNews2ImgBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mNewsCardParams).bindComBox(new ComBoxTxtImgImpl(mContext));
                break;
        }
        return viewHolder;
    }

    // 将新闻条目的原始展示类型映射为本列表的 ViewType
    private int getViewType(InfoStreamNewsBean newsBean) {
        // The raw type from the bean is mapped to this adapter's ViewType, so equal numbers do not
        // mean the same layout: raw 6 becomes TXT_IMG (3), and raw 9 or 2 become VIDEO (9). Any
        // raw type not listed falls through to the IMG_TXT family.
        int viewType = newsBean.getRealItemViewType();
        if (6 == viewType) {
            // The download check comes before the ad check, so an item that is both gets the
            // download layout.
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
            // The same download-before-ad order applies to the fallback family.
            if (newsBean.isAppDownload()) return ViewType.IMG_TXT_DOWNLOAD;
            if (newsBean.isAd()) return ViewType.IMG_TXT_AD;
            return ViewType.IMG_TXT;
        }
    }

    public ErrorPageViewHolder getErrorPageViewHolder() {
        return mErrorPageViewHolder;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public TitleAreaViewHolder getTitleViewHolder() {
        return mTitleViewHolder;
    }

    public VideoPlayerViewHolder getVideoPlayerViewHolder() {
        return mVideoPlayerViewHolder;
    }

    /**
     * Every value must be unique, because onItemCreateViewHolder switches on these numbers.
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
