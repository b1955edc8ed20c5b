/*
 * Turns a mixed list of related content into RecyclerView rows: a video player, a title area, an
 * error page, ad slots and several news card layouts. getViewType(int) maps each data object to a
 * ViewType id, and onItemCreateViewHolder builds the holder for that id. The player, title and
 * error-page holders are built once in the constructor and handed back for their types on every
 * call, so outside code reaches the same instances through the getters. Every news holder receives
 * the shared channel and card params. Every ad holder also shares one reusable-ad helper and one
 * native ad render.
 */
package com.smart.system.infostream.module.draw.related;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.module.rv.d_2;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.commonlib.widget.b_2;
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

public class RelatedVideoAdapter extends BaseMultiItemAdapter {
    /**
     * Channel and card params passed into every news and ad holder created below; both are set
     * once in the constructor.
     */
    private MultiChannel mMultiChannel;
    /**
     * Prebuilt holders that onItemCreateViewHolder returns for their view types instead of
     * creating new ones.
     */
    private final VideoPlayerViewHolder mVideoPlayerViewHolder;
    private final TitleAreaViewHolder mTitleViewHolder;
    private final ErrorPageViewHolder mErrorPageViewHolder;
    private DetailPageListNativeAdRender mNativeAdRender;
    /**
     * A single instance shared by every AdViewHolder this adapter creates, together with
     * mNativeAdRender.
     */
    private final AdViewReusableHelper mAdViewReusableHelper;
    private NewsCardParams mNewsCardParams;

    /**
     * View-type ids returned by getViewType and switched on in onItemCreateViewHolder. They form a
     * separate number space from the bean template types mapped in
     * getViewType(InfoStreamNewsBean): template 9 maps to VIDEO, which is also 9, but template 6
     * maps to TXT_IMG, which is 3.
     */
    public interface ViewType {
        int AD_PLACE = 2;
        int TITLE_AREA = 11;
        int VIDEO_PLAYER = 12;
        int ERROR_PAGE = 13;

        int IMG_TXT = 6;
        int IMG_TXT_AD = 7; //广告
        int IMG_TXT_DOWNLOAD = 8;
        int VIDEO = 9;
        int TOP_TXT_BOTTOM_SMALL_IMG = 10;

        int TXT_IMG = 3;
        int TXT_IMG_AD = 4;
        int TXT_IMG_DOWNLOAD = 5;

        int PURE_TXT = 14; //纯文本新闻
        int IMG3 = 15; //三图新闻
        int IMG2 = 16; //双图
    }

    public RelatedVideoAdapter(Context context, MultiChannel multiChannel,
                               RecyclerView recyclerView, @NonNull NewsCardParams params) {
        super(context, true);
        // One render object shared by all ad holders instead of one per row.
        this.mNativeAdRender = new DetailPageListNativeAdRender();
        this.mMultiChannel = multiChannel;
        this.mNewsCardParams = params;
        setRecyclerView(recyclerView);

        // The prebuilt holders inflate with recyclerView as parent for layout params but are not
        // attached to it (false). Only the title holder also receives the channel.
        mVideoPlayerViewHolder = new VideoPlayerViewHolder(context, SmartInfoVideoDetailVhPlayerBinding.inflate(layoutInflater, recyclerView, false));
        mTitleViewHolder = new TitleAreaViewHolder(context, multiChannel, SmartInfoVideoDetailVhTitleBinding.inflate(layoutInflater, recyclerView, false));
        mErrorPageViewHolder = new ErrorPageViewHolder(context, SmartInfoVideoDetailVhErrorPageBinding.inflate(layoutInflater, recyclerView, false));
        mAdViewReusableHelper = new AdViewReusableHelper(5);
    }

    @Override
    protected b_2<Object> onItemCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        b_2 holder = null;
        // Ids not listed fall to default, leaving holder null, which is what gets returned.
        switch (viewType) {
            case ViewType.AD_PLACE:// 广告
                // Ad rows are the only type built with mAdViewReusableHelper and mNativeAdRender,
                // so all ad holders share those two objects.
                holder = new AdViewHolder(mContext, SmartInfoImgtxtDetailAdCntrBinding.inflate(layoutInflater, parent, false),
                        mMultiChannel, mNewsCardParams, mAdViewReusableHelper, mNativeAdRender);
                break;
            case ViewType.TITLE_AREA:
                // The same instance comes back on every call for these three types, so its view
                // and state persist across binds.
                holder = mTitleViewHolder;
                break;
            case ViewType.VIDEO_PLAYER://播放器
                holder = mVideoPlayerViewHolder;
                break;
            case ViewType.ERROR_PAGE://错误页
                holder = mErrorPageViewHolder;
                break;
            case ViewType.TXT_IMG:// 图文新闻
                holder = new TxtImgNewsHolder(mContext, SmartInfoNewsTxtImgBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                // setComBoxView returns a holder, and that return value replaces holder. Each news
                // holder gets its own new ComBoxTxtImgImpl; the same pattern repeats in every news
                // case below.
                holder = ((TxtImgNewsHolder) holder).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.TXT_IMG_AD:// 图文广告
                holder = new TxtImgAdHolder(mContext, SmartInfoNewsTxtImgAdBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                holder = ((TxtImgAdHolder) holder).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.TXT_IMG_DOWNLOAD:
                holder = new TxtImgDownHolder(mContext, SmartInfoNewsTxtImgDownloadBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                holder = ((TxtImgDownHolder) holder).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.IMG_TXT:// 左侧图片+文字新闻
                holder = new ImgTxtNewsHolder(mContext, SmartInfoNewsImgTxtBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                holder = ((ImgTxtNewsHolder) holder).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.IMG_TXT_AD:// 左侧图片广告
                holder = new ImgTxtAdHolder(mContext, SmartInfoNewsImgTxtAdBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                holder = ((ImgTxtAdHolder) holder).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.IMG_TXT_DOWNLOAD:
                holder = new ImgTxtAdDownloadHolder(mContext, SmartInfoNewsImgTxtDownloadBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                holder = ((ImgTxtAdDownloadHolder) holder).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.VIDEO: // 大图模式(包括视频流和普通新闻流)
                holder = new BigImgNewsHolder(mContext, SmartInfoNewsBigImgBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                holder = ((BigImgNewsHolder) holder).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.TOP_TXT_BOTTOM_SMALL_IMG:  // 上面是文字，下面是小图模式
                holder = new TopTxtBottomImgHolder(mContext, SmartInfoNewsTopTxtBottomImgBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                holder = ((TopTxtBottomImgHolder) holder).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.PURE_TXT:// 纯文本新闻
                holder = new PureTxtNewsHolder(mContext, SmartInfoNewsPureTxtBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                holder = ((PureTxtNewsHolder) holder).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.IMG3: // 三图新闻
                holder = new ThreeImgNewsHolder(mContext, SmartInfoNews3ImgBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                holder = ((ThreeImgNewsHolder) holder).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.IMG2: // 双图新闻
                holder = new DoubleImgNewsHolder(mContext, SmartInfoNews2ImgBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                holder = ((DoubleImgNewsHolder) holder).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getViewType(int position) {
        // Checks run in this order: d_2 items supply their own id from c(), and that id still goes
        // through the switch in onItemCreateViewHolder. NewsCardItemAd becomes AD_PLACE, news
        // beans are mapped by template type, and anything else uses the base class result.
        Object data = mData.get(position);
        if (data instanceof d_2) {
            return ((d_2) data).c();
        } else if (data instanceof NewsCardItemAd) {
            return ViewType.AD_PLACE;
        } else if (data instanceof InfoStreamNewsBean) {
            return getViewType((InfoStreamNewsBean) data);
        }
        return super.getViewType(position);
    }

    /**
     * 动态计算view_type
     */
    private int getViewType(InfoStreamNewsBean itemBean) {
        // TXT_IMG is only the starting value; every branch below assigns type.
        int type = ViewType.TXT_IMG;
        int templateType = itemBean.getRealItemViewType();
        if (6 == templateType) {  // 图文混排（单图、多图和视频）
            // App download is tested before ad, so a bean that is both gets the download layout.
            // The final else uses the same order.
            if (itemBean.isAppDownload()) {
                type = ViewType.TXT_IMG_DOWNLOAD;
            } else if (itemBean.isAd()) {
                type = ViewType.TXT_IMG_AD;
            } else {
                type = ViewType.TXT_IMG;
            }
        } else if ((9 == templateType) || (2 == templateType)) {
            // Example: template 9 or 2 gives VIDEO (9); template 6 with isAd true and
            // isAppDownload false gives TXT_IMG_AD (4).
            type = ViewType.VIDEO;
        } else if (12 == templateType) {
            type = ViewType.TOP_TXT_BOTTOM_SMALL_IMG;
        } else if (1 == templateType) { // 纯文本新闻
            type = ViewType.PURE_TXT;
        } else if (4 == templateType) {           // 三图
            type = ViewType.IMG3;
        } else if (3 == templateType) {           // 双图
            type = ViewType.IMG2;
        } else {
            // 默认两类型 app下载 || 普通图文广告
            if (itemBean.isAppDownload()) {
                type = ViewType.IMG_TXT_DOWNLOAD; // APP下载类型
            } else if (itemBean.isAd()) {
                type = ViewType.IMG_TXT_AD;
            } else {
                type = ViewType.IMG_TXT;
            }
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    protected long getItemStableId(int position) {
        // The id depends only on the runtime class name and the object's hashCode. Two objects of
        // the same class with equal hash codes therefore share an id, and the value stays within
        // int range even though it is returned as long. Example: class name com.a.B and hash 42
        // form the string com.a.B42, whose String.hashCode is widened to long.
        Object object = mData.get(position);
        String className = object.getClass().getName();
        int hashCode = object.hashCode();
        String viewTypeUniqueIdentification = className + hashCode;
        return viewTypeUniqueIdentification.hashCode();
    }

    /**
     * These getters return the instances built in the constructor, the same ones used for the
     * player, title and error-page rows.
     */
    public VideoPlayerViewHolder getVideoPlayerViewHolder() {
        return mVideoPlayerViewHolder;
    }

    public TitleAreaViewHolder getTitleViewHolder() {
        return mTitleViewHolder;
    }

    public ErrorPageViewHolder getErrorPageViewHolder() {
        return mErrorPageViewHolder;
    }
}
