/*
 * Adapter for a news feed list. Each data item (an ad slot, an entry bean or a news bean) is
 * mapped to a ViewType constant, and a holder of that type is created from its layout binding.
 * mAttachedHolders records which holder is bound to each data object: entries are added on bind
 * and removed on recycle. notifyVisibleItemPositionChanged uses that map to find a holder in the
 * visible range that intercepts focus, and grants it focus after a 500 ms posted delay; a
 * different holder that is still running is denied focus first, and notifyScrolled cancels the
 * pending grant. The adapter also sets the load-more footer text and tells a listener when
 * removals empty the list.
 */
package com.smart.system.infostream.ui.newscard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.commonlib.widget.CommonViewHolder;
import com.smart.system.commonlib.widget.LoadMoreHandler;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.event.NetworkChangeManager;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.databinding.SmartInfoNews2ImgAdBinding;
import com.smart.system.infostream.databinding.SmartInfoNews2ImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNews3ImgAdBinding;
import com.smart.system.infostream.databinding.SmartInfoNews3ImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsAdplaceBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsBigImgAdBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsBigImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsEntryBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsImgTxt2Binding;
import com.smart.system.infostream.databinding.SmartInfoNewsImgTxtAdBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsImgTxtDownloadBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsPureImgAdBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsPureImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsPureTxtBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTopTxtBottomImgBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTopTxtBottomSmallImg3Binding;
import com.smart.system.infostream.databinding.SmartInfoNewsTxtImg2Binding;
import com.smart.system.infostream.databinding.SmartInfoNewsTxtImgAdBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsTxtImgDownloadBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsVideoBinding;
import com.smart.system.infostream.databinding.SmartInfoNewsVideoCardBinding;
import com.smart.system.infostream.entity.InfoStreamConfigBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItemAd;
import com.smart.system.infostream.entity.NewsEntryBean;
import com.smart.system.infostream.newscard.FnRunnable;
import com.smart.system.infostream.newscard.presenter.NewsCardViewCallback;
import com.smart.system.infostream.ui.IViewHolderHandle;
import com.smart.system.infostream.ui.InfoNewsUtils;
import com.smart.system.infostream.ui.NewsCardParams;
import com.smart.system.infostream.ui.UiUtils;
import com.smart.system.infostream.ui.combox.ComBoxTxtImgImpl;
import com.smart.system.infostream.ui.combox.ComBoxVideo1Impl;
import com.smart.system.infostream.ui.newscard.viewholder.AdPlaceHolder;
import com.smart.system.infostream.ui.newscard.viewholder.BaseViewHolder;
import com.smart.system.infostream.ui.newscard.viewholder.BigImgAdHolder;
import com.smart.system.infostream.ui.newscard.viewholder.BigImgNewsHolder;
import com.smart.system.infostream.ui.newscard.viewholder.DoubleImgAdHolder;
import com.smart.system.infostream.ui.newscard.viewholder.DoubleImgNewsHolder;
import com.smart.system.infostream.ui.newscard.viewholder.EntryPlaceHolder;
import com.smart.system.infostream.ui.newscard.viewholder.HorizontalVideoCardHolder;
import com.smart.system.infostream.ui.newscard.viewholder.ImgTxtAdDownloadHolder;
import com.smart.system.infostream.ui.newscard.viewholder.ImgTxtAdHolder;
import com.smart.system.infostream.ui.newscard.viewholder.ImgTxtNews2Holder;
import com.smart.system.infostream.ui.newscard.viewholder.PureImgAdHolder;
import com.smart.system.infostream.ui.newscard.viewholder.PureImgNewsHolder;
import com.smart.system.infostream.ui.newscard.viewholder.PureTxtAdHolder;
import com.smart.system.infostream.ui.newscard.viewholder.PureTxtNewsHolder;
import com.smart.system.infostream.ui.newscard.viewholder.ThreeImgAdHolder;
import com.smart.system.infostream.ui.newscard.viewholder.ThreeImgNewsHolder;
import com.smart.system.infostream.ui.newscard.viewholder.TopTxtBottomImgHolder;
import com.smart.system.infostream.ui.newscard.viewholder.TopTxtBottomSmallImg3Holder;
import com.smart.system.infostream.ui.newscard.viewholder.TxtImgAdHolder;
import com.smart.system.infostream.ui.newscard.viewholder.TxtImgDownHolder;
import com.smart.system.infostream.ui.newscard.viewholder.TxtImgNews2Holder;
import com.smart.system.infostream.ui.newscard.viewholder.VideoNewsHolder;
import com.smart.system.videoplayer.SmartAbsVideoView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import analytics.EventReporter;

public class RecyclerViewAdapter extends BaseMultiItemAdapter {

    private static final String TAG = "RecyclerViewAdapter";

    /**
     * Adapter-level view types. getViewType returns them and onItemCreateViewHolder switches on
     * them. They are separate from the numeric item view types stored on InfoStreamNewsBean, which
     * getViewType(InfoStreamNewsBean) translates into these.
     */
    private interface ViewType {
        int INVALID = 0;
        int AD_PLACE = 1;
        int TXT_IMG = 2;
        int TXT_IMG_AD = 3;
        int TXT_IMG_DOWNLOAD = 4;
        int IMG_TXT = 5;
        int IMG_TXT_AD = 6;
        int IMG_TXT_DOWNLOAD = 7;
        int IMG_3 = 8;
        int IMG_3_AD = 9;
        int VIDEO = 10;
        int PURE_TXT = 12;
        int PURE_TXT_AD = 13;
        int PURE_IMG = 14;
        int PURE_IMG_AD = 15;
        int IMG_2 = 16;
        int IMG_2_AD = 17;
        int BIG_IMG = 18;
        int BIG_IMG_AD = 19;
        int ENTRY = 20;
        int VIDEO_CARD = 22;//横向滑动新闻
        int TOP_TXT_BOTTOM_SMALL_IMG = 21;
        int NEWS_PORTRAIT = 23;//横向滑动新闻竖图
    }

    /**
     * Footer states read by updateFooterUI. Any other int passed there is ignored.
     */
    public static final int STATE_NONE = -1; // 初始状态
    public static final int STATE_LOADING = 0; // 正在加载状态
    public static final int STATE_NO_NET = 1; // 无网络状态
    public static final int STATE_LOAD_FAIL = 2; // 加载失败状态

    /**
     * This map is static, so it is shared by every adapter instance and keyed by channel id. The
     * no-network toast therefore appears at most once per channel id for as long as the process
     * lives, not once per adapter. Entries are only ever added here.
     */
    private static final HashMap<String, Boolean> AUTO_PLAY_NET_DISCONNECTED_TIPS = new HashMap<>();

    protected MultiChannel mMultiChannel;
    /**
     * Callback supplied at construction and handed out unchanged by getAbsCardView.
     */
    private final NewsCardViewCallback mAbsCardView;

    /**
     * Maps a data item to the holder currently bound to it. An entry is added in
     * onItemBindViewHolder and removed in onViewRecycled. Because the key is the data object
     * inside a HashMap, the items' equals and hashCode decide identity: two equal items share one
     * entry, and the later bind overwrites the earlier one.
     */
    private HashMap<Object, CommonViewHolder> mAttachedHolders = new HashMap<>();

    protected NewsCardParams mNewsCardParams;

    /**
     * A single reusable runnable whose setArg stores the target holder and returns the runnable
     * for posting. Because it is always the same instance, removeCallbacks with it cancels
     * whatever grant is pending, so at most one grant waits at a time. The holder receives
     * handleFocusGranted(null).
     */
    private FnRunnable<IViewHolderHandle> mPendingHandleFocusGranted = new FnRunnable<IViewHolderHandle>() {
        @Override
        public void call(@NonNull IViewHolderHandle param) {
            DebugLogUtil.d(TAG, "执行 mPendingHandleFocusGranted.call, viewHolder:%s", param);
            param.handleFocusGranted(null);
        }
    };
    private OnClearAllListener mOnClearAllListener;

    /**
     * The list is stored by reference as mData, so later changes made to the caller's list are
     * seen by the adapter.
     */
    public RecyclerViewAdapter(Context context, List data, MultiChannel channel, boolean followApplyNightMode, NewsCardParams newsCardParams, NewsCardViewCallback absCardView) {
        super(context, true);
        mAbsCardView = absCardView;
        this.mData = data;
        this.mMultiChannel = channel;
        mNewsCardParams = newsCardParams;
    }


    /**
     * Walks positions start..end inclusive but decides on the first one only. That is the first
     * position whose item has an attached, non-hidden holder that implements IViewHolderHandle. It
     * returns that holder if it intercepts focus, and null otherwise. Example with range 3..6:
     * position 3 has a plain holder and is skipped; position 4 is a handle whose onInterceptFocus
     * is false, so the result is null and positions 5 and 6 are never checked.
     */
    @Nullable
    private IViewHolderHandle findFirstInterceptFocusItem(int start, int end) {
        for (int i = start; i <= end; i++) {
            Object value = CommonUtils.getListIndex(mData, i);
            if (value != null) {
                CommonViewHolder holder = mAttachedHolders.get(value);
                if (holder != null && !holder.isHidden() && holder instanceof IViewHolderHandle) {
                    IViewHolderHandle postRunViewHolder = (IViewHolderHandle) holder;
                    if (postRunViewHolder.onInterceptFocus()) {
                        return postRunViewHolder;
                    } else {//只考虑不拦截焦点，仅取第一条
                        return null;
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    private IViewHolderHandle findFocusRunningItem() {
        for (Map.Entry<Object, CommonViewHolder> entry : mAttachedHolders.entrySet()) {
            CommonViewHolder value = entry.getValue();
            if (value instanceof IViewHolderHandle && ((IViewHolderHandle) value).isFocusRunning()) {
                return (IViewHolderHandle) value;
            }
        }
        return null;
    }

    /**
     * 解除数据与viewholder的绑定
     */
    private void unBindDataToViewHolder(CommonViewHolder commonViewHolder) {
        // The map is keyed by data, not by holder, so a full scan is needed. Every entry whose
        // value is this exact holder instance (reference comparison) is removed. Removal goes
        // through the iterator to avoid ConcurrentModificationException while iterating.
        Iterator<Map.Entry<Object, CommonViewHolder>> entryIterator = mAttachedHolders.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<Object, CommonViewHolder> item = entryIterator.next();
            if (commonViewHolder == item.getValue()) {
                entryIterator.remove();
            }
        }
    }

    /**
     * Checks the item's class in this order: ad slot, then entry, then news bean, whose type is
     * resolved further by the overload. Any other item class yields INVALID. The position must be
     * within mData, since get is called directly.
     */
    @Override
    public int getViewType(int position) {
        Object item = mData.get(position);
        if (item instanceof NewsCardItemAd) {
            return ViewType.AD_PLACE;
        }
        if (item instanceof NewsEntryBean) {
            return ViewType.ENTRY;
        }
        if (item instanceof InfoStreamNewsBean) {
            return getViewType((InfoStreamNewsBean) item);
        }
        return ViewType.INVALID;
    }

    /**
     * Runs only when video autoplay or title read-out is allowed. It denies focus to a previously
     * running holder when the new focus target differs, then schedules a focus grant for the new
     * target.
     */
    public void notifyVisibleItemPositionChanged(RecyclerView recyclerView, int firstCompleteVisible, int lastCompleteVisible, int firstPartialVisible, int lastPartialVisible) {
        final InfoStreamConfigBean config = InfoStreamManager.getConfig();
        // Video autoplay needs all four flags: the global setting, the remote config, a
        // direct-play channel and the channel's auto-play switch.
        boolean isDirPlayVideo = SmartInfoStream.getInfoGlobalSettings().isSupportAutoPlayFunction() && config.isAutoPlayEnable() && mMultiChannel.isDirPlayChannel() && mMultiChannel.isAutoPlayVideo();
        // Title read-out needs the manager's voice switch, the card params' auto-read flag and the
        // widget params' list-page voice flag.
        boolean isVoiceEnable = InfoStreamManager.getInstance().isVoiceEnabled() && mNewsCardParams.isAutoReadTextEnable() && mNewsCardParams.getSmartInfoWidgetParams().isListPageVoiceEnabled();
        DebugLogUtil.d(TAG, "notifyVisibleItemPositionChanged 允许视频自动播放[%s], 允许自动播报标题[%s]", isDirPlayVideo, isVoiceEnable);

        if (isDirPlayVideo || isVoiceEnable) {//允许视频自动播放,自动播报标题
            // The focus candidate is searched only in the partially visible range, while the
            // running holder is looked up among all attached holders.
            IViewHolderHandle focusViewHolder = findFirstInterceptFocusItem(firstPartialVisible, lastPartialVisible);
            IViewHolderHandle focusRunViewHolder = findFocusRunningItem();
            DebugLogUtil.d(TAG, "notifyVisibleItemPositionChanged firstFocus:%s, runningItem:%s", focusViewHolder, focusRunViewHolder);

            if (focusRunViewHolder != null && focusViewHolder != focusRunViewHolder) {//释放之前的播放
                // Compared against the completely visible range. Example with completely visible
                // positions 4..7: a running holder at 2 or 9 is denied with true. One at 5 is
                // denied with false, but only when a new focus target exists; with no new target
                // it keeps running.
                final boolean isFocusRunningLessFirstCompleteVisible = focusRunViewHolder.getPosition() < firstCompleteVisible;
                final boolean isFocusRunningGreatLastCompleteVisible = focusRunViewHolder.getPosition() > lastCompleteVisible;

                DebugLogUtil.d(TAG, "notifyVisibleItemPositionChanged lessThanFirst:%s, greaterThanLast:%s", isFocusRunningLessFirstCompleteVisible, isFocusRunningGreatLastCompleteVisible);
                if (isFocusRunningLessFirstCompleteVisible || isFocusRunningGreatLastCompleteVisible) {//用户滑动过快，没在焦点位置停留，直接释放播报
                    focusRunViewHolder.handleFocusDenied(true);
                } else if (focusViewHolder != null) {//如果新焦点和正在运行播报有重叠，执行聚焦挂起
                    focusRunViewHolder.handleFocusDenied(false);
                }
            }

            if (focusViewHolder != null) {//寻找到可聚焦的viewholder
                //无网络时，每个频道只提示一次
                if (isDirPlayVideo && !NetworkChangeManager.getInstance().isNetworkAvailable(mContext)) {
                    // The toast is keyed by channel id in the static map, so it is shown once per
                    // channel.
                    if (!AUTO_PLAY_NET_DISCONNECTED_TIPS.containsKey(mMultiChannel.getId())) {
                        SmartAbsVideoView.showToast(mContext, "网络未连接\n请检查网络设置");
                        AUTO_PLAY_NET_DISCONNECTED_TIPS.put(mMultiChannel.getId(), true);
                    }
                    // Returning here skips posting the grant. Any denial issued above has already
                    // happened, so nothing is left running.
                    return;//无网络时不执行
                }
                //检查焦点
                recyclerView.removeCallbacks(mPendingHandleFocusGranted);
                // The grant fires 500 ms later on the RecyclerView's handler. notifyScrolled
                // removes this same runnable, so a grant only goes through when the list stays
                // still for 500 ms after this call.
                recyclerView.postDelayed(mPendingHandleFocusGranted.setArg(focusViewHolder), 500);
            }

        }
    }

    /**
     * After the base binding, the data-to-holder pair is recorded. That record is what lets the
     * focus lookups and setSupportReadTxt reach this holder.
     */
    @Override
    protected void onItemBindViewHolder(@NonNull CommonViewHolder<Object> holder, Object item, int position) {
        super.onItemBindViewHolder(holder, item, position);
        bindDataToViewHolder(item, holder);
    }

    @NonNull
    public NewsCardViewCallback getAbsCardView() {
        return mAbsCardView;
    }

    /**
     * Every binding is inflated with attachToParent false, as RecyclerView requires. Non-ad news
     * holders get a ComBoxTxtImgImpl, the VIDEO holder gets a ComBoxVideo1Impl, AD_PLACE gets a
     * ListPageNativeAdRender, and the other ad, download, entry and video-card holders get no
     * extra component.
     */
    @Override
    protected CommonViewHolder<Object> onItemCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case ViewType.AD_PLACE:
                viewHolder = new AdPlaceHolder(mContext, SmartInfoNewsAdplaceBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams).setNativeAdRender(new ListPageNativeAdRender());
                break;
            case ViewType.TXT_IMG:
                viewHolder = new TxtImgNews2Holder(mContext, SmartInfoNewsTxtImg2Binding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.TXT_IMG_AD:
                viewHolder = new TxtImgAdHolder(mContext, SmartInfoNewsTxtImgAdBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                break;
            case ViewType.TXT_IMG_DOWNLOAD:
                viewHolder = new TxtImgDownHolder(mContext, SmartInfoNewsTxtImgDownloadBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                break;
            case ViewType.IMG_TXT:
                viewHolder = new ImgTxtNews2Holder(mContext, SmartInfoNewsImgTxt2Binding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.IMG_TXT_AD:
                viewHolder = new ImgTxtAdHolder(mContext, SmartInfoNewsImgTxtAdBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                break;
            case ViewType.IMG_TXT_DOWNLOAD:
                viewHolder = new ImgTxtAdDownloadHolder(mContext, SmartInfoNewsImgTxtDownloadBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                break;
            case ViewType.IMG_3:
                viewHolder = new ThreeImgNewsHolder(mContext, SmartInfoNews3ImgBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.IMG_3_AD:
                viewHolder = new ThreeImgAdHolder(mContext, SmartInfoNews3ImgAdBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                break;
            // setComBoxView is called on the typed reference after the assignment, so its return
            // value is not needed here.
            case ViewType.VIDEO:
                VideoNewsHolder videoHolder = new VideoNewsHolder(mContext, SmartInfoNewsVideoBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                viewHolder = videoHolder;
                videoHolder.setComBoxView(new ComBoxVideo1Impl(mContext));
                break;
            case ViewType.PURE_TXT:
                viewHolder = new PureTxtNewsHolder(mContext, SmartInfoNewsPureTxtBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.PURE_TXT_AD:
                // This ad layout is inflated as a plain View by resource id, not through a
                // generated binding class.
                View txtAdView = layoutInflater.inflate(R.layout.smart_info_news_pure_txt_ad, parent, false);
                viewHolder = new PureTxtAdHolder(mContext, txtAdView, mMultiChannel, mNewsCardParams);
                break;
            case ViewType.PURE_IMG:
                viewHolder = new PureImgNewsHolder(mContext, SmartInfoNewsPureImgBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.PURE_IMG_AD:
                layoutInflater.inflate(R.layout.smart_info_news_pure_img_ad, parent, false);
                viewHolder = new PureImgAdHolder(mContext, SmartInfoNewsPureImgAdBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                break;
            case ViewType.IMG_2:
                viewHolder = new DoubleImgNewsHolder(mContext, SmartInfoNews2ImgBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.IMG_2_AD:
                viewHolder = new DoubleImgAdHolder(mContext, SmartInfoNews2ImgAdBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                break;
            case ViewType.BIG_IMG:
                viewHolder = new BigImgNewsHolder(mContext, SmartInfoNewsBigImgBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.BIG_IMG_AD:
                viewHolder = new BigImgAdHolder(mContext, SmartInfoNewsBigImgAdBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                break;
            case ViewType.ENTRY:
                viewHolder = new EntryPlaceHolder(mContext, SmartInfoNewsEntryBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                break;
            // This type builds a TopTxtBottomImgHolder. The TopTxtBottomSmallImg3Holder is used
            // for NEWS_PORTRAIT instead.
            case ViewType.TOP_TXT_BOTTOM_SMALL_IMG:
                viewHolder = new TopTxtBottomImgHolder(mContext, SmartInfoNewsTopTxtBottomImgBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            case ViewType.VIDEO_CARD:
                viewHolder = new HorizontalVideoCardHolder(mContext, SmartInfoNewsVideoCardBinding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams);
                break;
            case ViewType.NEWS_PORTRAIT:
                viewHolder = new TopTxtBottomSmallImg3Holder(mContext, SmartInfoNewsTopTxtBottomSmallImg3Binding.inflate(layoutInflater, parent, false), mMultiChannel, mNewsCardParams).setComBoxView(new ComBoxTxtImgImpl(mContext));
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * The clear-all listener fires only when a non-null item was removed and the list is empty
     * afterwards. Removing null never triggers it.
     */
    @Override
    public void removeItem(@Nullable Object data) {
        super.removeItem(data);
        if (data != null && ListUtils.isEmpty(mData) && mOnClearAllListener != null) {
            mOnClearAllListener.onClearAll();
        }
    }

    /**
     * Thin wrapper that hands the list view to the base adapter's setRecyclerView.
     */
    public void setSmartInfoRecyclerView(RecyclerView smartInfoRecyclerView) {
        setRecyclerView(smartInfoRecyclerView);
    }

    /**
     * Only pushes the flag to holders currently in mAttachedHolders that extend BaseViewHolder.
     * Holders bound later do not receive it from this call. The parameter value is passed straight
     * through as the read-text flag.
     */
    public void setSupportReadTxt(boolean isNewsCardVisible) {
        Iterator<Map.Entry<Object, CommonViewHolder>> entryIterator = mAttachedHolders.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<Object, CommonViewHolder> item = entryIterator.next();
            CommonViewHolder viewHolder = item.getValue();
            if (viewHolder instanceof BaseViewHolder) {
                ((BaseViewHolder) viewHolder).setSupportReadTxt(isNewsCardVisible);
            }
        }
    }

    /**
     * Does nothing when there is no load-more handler. STATE_NONE passes a null message to
     * showMessage, and unknown states fall to the empty default branch.
     */
    public void updateFooterUI(int state) {
        DebugLogUtil.d(TAG, "updateFooterUI %d", state);
        LoadMoreHandler loadMoreUIHandler = getLoadMoreUIHandler();
        if (loadMoreUIHandler != null) {
            switch (state) {
                case STATE_LOADING:
                    loadMoreUIHandler.showLoading(mContext.getString(R.string.smart_info_bottom_loading));
                    break;
                case STATE_NO_NET:
                    loadMoreUIHandler.showMessage(mContext.getString(R.string.smart_info_no_net));
                    break;
                case STATE_LOAD_FAIL:
                    loadMoreUIHandler.showMessage(mContext.getString(R.string.smart_info_data_load_fail));
                    break;
                case STATE_NONE:
                    loadMoreUIHandler.showMessage(null);
                    break;
                default:
                    break;
            }
        }
    }

    public void releaseCardItemImage() {

    }

    @Override
    public LoadMoreHandler getLoadMoreUIHandler() {
        return super.getLoadMoreUIHandler();
    }

    /**
     * The scroll deltas are ignored. Any scroll callback cancels the pending focus grant, which
     * together with the 500 ms delay debounces focus changes while the user scrolls.
     */
    public void notifyScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        recyclerView.removeCallbacks(mPendingHandleFocusGranted);
    }

    /**
     * Holds a single listener; a new call replaces the previous one, and null clears it.
     */
    public void setOnClearAllListener(OnClearAllListener onClearAllListener) {
        mOnClearAllListener = onClearAllListener;
    }

    /**
     * Reports a bind event for each call, using the application context. Positions above 50 are
     * bucketed to 51, so position 37 is sent as 37 and position 120 is sent as 51.
     */
    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder<Object> holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        DebugLogUtil.d(TAG, "onBindViewHolder %d", position);
        EventReporter.onEvent(AppContextHolder.getContext(), "news_card_bind_view", DataMap.create()
                .putString("channelName", mMultiChannel.getName())
                .putInt("position", position > 50 ? 51 : position));
    }

    /**
     * Removing the mapping stops focus lookups from returning a holder that has left the screen
     * and may be reused for other data.
     */
    @Override
    public void onViewRecycled(@NonNull CommonViewHolder holder) {
        super.onViewRecycled(holder);
        unBindDataToViewHolder(holder);
    }

    /**
     * Called from removeItem when a removal leaves the data list empty.
     */
    public interface OnClearAllListener {
        void onClearAll();
    }

    /**
     * Works in two phases. First, while getRealRenderItemViewType is still null, a render type is
     * stored on the bean: video-type news in audit mode or in a direct-play channel is set to 9,
     * and raw types 6 and 11 become 12 when UiUtils approves the title, otherwise they keep their
     * raw value. Then the number reported by getRealItemViewType is mapped to a ViewType.
     */
    private int getViewType(InfoStreamNewsBean item) {
        if (InfoNewsUtils.isVideoTypeNews(item) && item.getRealRenderItemViewType() == null && (InfoStreamManager.getConfig().isAppMarketAuditMode() || mMultiChannel.isDirPlayChannel())) {
            item.setReadRenderItemViewType(9);
        }
        // Example: a bean with raw type 6 and no render type, whose title passes the check, is set
        // to 12, which the chain below maps to TOP_TXT_BOTTOM_SMALL_IMG.
        if ((6 == item.getItemViewType() || 11 == item.getItemViewType()) && item.getRealRenderItemViewType() == null) {
            if (UiUtils.isTopTxtBottomImgReplaceTxtImg(item.getTitle())) {
                item.setReadRenderItemViewType(12);
            } else {
                item.setReadRenderItemViewType(item.getItemViewType());
            }
        }

        int renderViewType = item.getRealItemViewType();
        // For types 6 and 11 the download check comes before the ad check, so an app-download ad
        // maps to the DOWNLOAD variant. Example: type 6 with isAd true and isAppDownload false
        // maps to TXT_IMG_AD.
        if (6 == renderViewType) {
            if (item.isAppDownload()) {
                return ViewType.TXT_IMG_DOWNLOAD;
            } else if (item.isAd()) {
                return ViewType.TXT_IMG_AD;
            }
            return ViewType.TXT_IMG;
        } else if (11 == renderViewType) {
            if (item.isAppDownload()) {
                return ViewType.IMG_TXT_DOWNLOAD;
            } else if (item.isAd()) {
                return ViewType.IMG_TXT_AD;
            }
            return ViewType.IMG_TXT;
        } else if (12 == renderViewType) {
            return ViewType.TOP_TXT_BOTTOM_SMALL_IMG;
        } else if (9 == renderViewType) {
            return ViewType.VIDEO;
        } else if (4 == renderViewType) {
            if (item.isAd()) {
                return ViewType.IMG_3_AD;
            }
            return ViewType.IMG_3;
        } else if (2 == renderViewType) {//2种单图新闻
            if (item.isAd()) {
                return ViewType.BIG_IMG_AD;
            }
            return ViewType.BIG_IMG;
        } else if (3 == renderViewType) {
            if (item.isAd()) {
                return ViewType.IMG_2_AD;
            }
            return ViewType.IMG_2;
        } else if (5 == renderViewType) {//2种纯图新闻
            if (item.isAd()) {
                return ViewType.PURE_IMG_AD;
            }
            return ViewType.PURE_IMG;
        } else if (1 == renderViewType) {
            if (item.isAd()) {
                return ViewType.PURE_TXT_AD;
            }
            return ViewType.PURE_TXT;
        } else if (14 == renderViewType) {
            return ViewType.VIDEO_CARD;
        } else if (13 == renderViewType) {
            return ViewType.NEWS_PORTRAIT;
        }

        // Numbers with no branch above, such as 7, 8, 10 or 0, map to INVALID.
        return ViewType.INVALID;
    }

    /**
     * HashMap.put replaces any holder previously stored for an equal data key, so each data key
     * maps to the holder bound to it most recently.
     */
    private void bindDataToViewHolder(Object data, CommonViewHolder viewHolder) {
        mAttachedHolders.put(data, viewHolder);
    }
}
