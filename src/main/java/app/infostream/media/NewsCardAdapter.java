/*
 * Drives a RecyclerView news feed: it maps each entry of data to a numeric view type, builds the
 * matching card holder for that type, and records in holdersByItem which holder is bound to which
 * item. Binding adds entries to that map and recycling removes them, so the map holds only cards
 * currently attached. notifyVisibleItemPositionChanged uses the map to pick the first loaded,
 * non-hidden CardState in the visible range and to find the card that is currently running. It
 * hides the running card once it leaves the fully visible range, and posts a delayed request that
 * starts the new card; notifyScrolled cancels that request. The adapter also sets load-more footer
 * text, logs an analytics event on each bind, and notifies a listener when a removal leaves the
 * list empty.
 */
package app.infostream.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.CardConfigBuilder;
import app.channel.CardState;
import app.channel.InfoNewsUtils;
import com.smart.system.infostream.ui.UiUtils;
import app.infostream.news.AdCardHolder;
import app.infostream.news.AdEntryHolder;
import app.infostream.news.BigImgAdHolder;
import app.infostream.news.BigImgHolder;
import app.infostream.news.GenericNewsHolder;
import app.infostream.news.Img3AdHolder;
import app.infostream.news.Img3Holder;
import app.infostream.news.ImgTxt2Holder;
import app.infostream.news.ImgTxtAdHolder;
import app.infostream.news.ImgTxtDownloadHolder;
import app.infostream.news.PureImgAdHolder;
import app.infostream.news.PureImgHolder;
import app.infostream.news.PureTxtAdHolder;
import app.infostream.news.PureTxtHolder;
import app.infostream.news.TopTxtBottomImgNewsHolder;
import app.infostream.news.TopTxtBottomSmallImg3NewsHolder;
import app.infostream.news.TwoImgAdHolder;
import app.infostream.news.TwoImgVideoHolder;
import app.infostream.news.TxtImg2NewsHolder;
import app.infostream.news.TxtImgAdNewsHolder;
import app.infostream.news.TxtImgDownloadNewsHolder;
import app.infostream.news.VideoCardHolder;
import app.infostream.news.VideoCardHolder2;
import app.log.Logger;
import util.ListParamUtils;
import recycler.AdEventTracker;
import recycler.LoadMoreIndicator;
import analytics.Analytics;
import com.smart.system.commonlib.util.NetWorkUtils;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.R;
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
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.EntryBean;
import com.smart.system.infostream.entity.InfoStreamConfigBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.PendingAction;
import com.smart.system.infostream.newscard.presenter.NewsCardPresenterView;
import com.smart.system.infostream.ui.combox.ComBoxTxtImgImpl;
import com.smart.system.infostream.ui.combox.ComBoxVideo1Impl;
import com.smart.system.videoplayer.SmartAbsVideoView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NewsCardAdapter extends BaseMultiItemAdapter {

    /**
     * Passed unchanged to every holder built in createItemHolder; also supplies the auto-read
     * flags checked in notifyVisibleItemPositionChanged.
     */
    protected CardConfigBuilder cardConfig;
    /**
     * Gives the alt-mode and hidden flags used for video type selection and autoplay, the id
     * keying channelToastShown, and the name reported to analytics.
     */
    protected MultiChannel channel;
    private final NewsCardPresenterView presenter;
    /**
     * Keyed by the data item rather than by position, so focus scans look up a holder through
     * data.get(i); one holder value can sit under several item keys, which is why removeHolder
     * scans every entry.
     */
    private HashMap<Object, AdEventTracker> holdersByItem = new HashMap<>();
    /**
     * Static, so it is shared by all adapters: the offline toast appears at most once per channel
     * id while this class is loaded, however many adapters are created.
     */
    private static final HashMap<String, Boolean> channelToastShown = new HashMap<>();
    private ItemRemovedListener itemRemovedListener;

    /**
     * The list is stored by reference as the base adapter's data, so later changes the caller
     * makes to it are seen here; muteDefault is not read.
     */
    public NewsCardAdapter(Context context, List dataList, MultiChannel channel, boolean muteDefault, CardConfigBuilder cardConfig, NewsCardPresenterView presenter) {
        super(context, true);
        this.presenter = presenter;
        this.data = dataList;
        this.channel = channel;
        this.cardConfig = cardConfig;
    }

    /**
     * Compares by reference and removes every entry whose value is this holder; Iterator.remove is
     * used because removing from the map inside a for-each over it would throw
     * ConcurrentModificationException.
     */
    private void removeHolder(AdEventTracker holder) {
        Iterator<Map.Entry<Object, AdEventTracker>> itr = holdersByItem.entrySet().iterator();
        while (itr.hasNext()) {
            if (holder == itr.next().getValue()) {
                itr.remove();
            }
        }
    }

    /**
     * Scans positions first to last inclusive, skipping positions that getOrNull gives no item for
     * and items whose holder is missing, hidden or not a CardState. The first qualifying card
     * decides the result: if it is not yet loaded the method returns null even when a later card
     * is loaded. Example: positions 3..6, where 3 has no CardState holder, 4 is an unloaded
     * CardState and 5 is loaded, gives null.
     */
    @Nullable
    private CardState findFocusableItem(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            Object object = ListParamUtils.getOrNull(data, i);
            if (object == null) {
                continue;
            }
            AdEventTracker tracker = holdersByItem.get(object);
            if (tracker != null && !tracker.isHidden() && tracker instanceof CardState) {
                CardState cardState = (CardState) tracker;
                if (cardState.isLoaded()) {
                    return cardState;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * HashMap iteration order is unspecified, so if several cards report isFocusRunning any one of
     * them may be returned; null when none is running.
     */
    private CardState findRunningItem() {
        for (Map.Entry<Object, AdEventTracker> entry : holdersByItem.entrySet()) {
            AdEventTracker tracker = entry.getValue();
            if (!(tracker instanceof CardState)) {
                continue;
            }
            CardState cardState = (CardState) tracker;
            if (cardState.isFocusRunning()) {
                return cardState;
            }
        }
        return null;
    }

    /**
     * Works in two stages. First it may fix a render type on the bean, only while
     * getRealRenderItemViewType is still null, so the choice is stored and later calls keep it.
     * Then it maps getRealItemViewType to one of the adapter view types that createItemHolder
     * handles.
     */
    private int resolveViewType(InfoStreamNewsBean newsBean) {
        // For video news, render type 9 is chosen when the global config asks for video cards or
        // the channel has alt mode enabled; a real type of 9 maps below to view type 10, the
        // VideoCardHolder.
        if (InfoNewsUtils.isVideoNews(newsBean)) {
            //视频信息流，并且发现视频混入备用卡片模式
            if (newsBean.getRealRenderItemViewType() == null) {
                if (InfoStreamManager.getConfigBean().isVideoCardStyle() || channel.isEnabledAlt()) {
                    newsBean.setReadRenderItemViewType(9);
                }
            }
        }

        // Because the video step runs first, a video bean already given type 9 is skipped here
        // since its render type is no longer null. Types 6 and 11 otherwise get 12 when the title
        // test in UiUtils passes, or keep their own type.
        if (6 == newsBean.getItemViewType() || 11 == newsBean.getItemViewType()) {
            if (newsBean.getRealRenderItemViewType() == null) {
                if (UiUtils.isTopTxtBottomImgReplaceTxtImg(newsBean.getTitle())) {
                    newsBean.setReadRenderItemViewType(12);
                } else {
                    newsBean.setReadRenderItemViewType(newsBean.getItemViewType());
                }
            }
        }

        int realItemViewType = newsBean.getRealItemViewType();
        int itemViewType = 0;
        // Where a type has several holders, app download is tested before ad, so a bean that is
        // both gets the download layout. Example: real type 11 with isAppDownload true gives 7,
        // not 6. Any unlisted real type leaves 0.
        if (6 == realItemViewType) {
            if (newsBean.isAppDownload()) {
                itemViewType = 4;
            } else if (newsBean.isAd()) {
                itemViewType = 3;
            } else {
                itemViewType = 2;
            }
        } else if (11 == realItemViewType) {
            if (newsBean.isAppDownload()) {
                itemViewType = 7;
            } else if (newsBean.isAd()) {
                itemViewType = 6;
            } else {
                itemViewType = 5;
            }
        } else if (12 == realItemViewType) {
            itemViewType = 21;
        } else if (9 == realItemViewType) {
            itemViewType = 10;
        } else if (4 == realItemViewType) {
            if (newsBean.isAd()) {
                itemViewType = 9;
            } else {
                itemViewType = 8;
            }
        } else if (3 == realItemViewType) {
            if (newsBean.isAd()) {
                itemViewType = 17;
            } else {
                itemViewType = 16;
            }
        } else if (2 == realItemViewType) {
            if (newsBean.isAd()) {
                itemViewType = 19;
            } else {
                itemViewType = 18;
            }
        } else if (1 == realItemViewType) {
            if (newsBean.isAd()) {
                itemViewType = 13;
            } else {
                itemViewType = 12;
            }
        } else if (5 == realItemViewType) {
            if (newsBean.isAd()) {
                itemViewType = 15;
            } else {
                itemViewType = 14;
            }
        } else if (14 == realItemViewType) {
            itemViewType = 22;
        } else if (13 == realItemViewType) {
            itemViewType = 23;
        }

        return itemViewType;
    }

    /**
     * Only holders still in holdersByItem are reached, meaning bound and not yet recycled; each
     * GenericNewsHolder gets the flag through onFocusChanged and all other holders are skipped.
     */
    public void setVideoMuted(boolean mute) {
        for (Map.Entry<Object, AdEventTracker> entry : holdersByItem.entrySet()) {
            AdEventTracker tracker = entry.getValue();
            if (!(tracker instanceof GenericNewsHolder)) {
                continue;
            }
            GenericNewsHolder newsHolder = (GenericNewsHolder) tracker;
            newsHolder.onFocusChanged(mute);
        }
    }

    /**
     * State 0 shows the loading text, 1 ends with the no-network text, 2 ends with the
     * load-failure text, and -1 ends with no text; other values and a missing footer view change
     * nothing.
     */
    public void updateFooterState(int state) {
        Logger.debugFormat("RecyclerViewAdapter", "updateFooterUI %d", state);
        LoadMoreIndicator loadMoreView = getLoadMoreView();
        if (loadMoreView != null) {
            switch (state) {
                case 0:
                    loadMoreView.showLoading(context.getString(R.string.smart_info_bottom_loading));
                    break;

                case 1:
                    loadMoreView.loadingMoreEnd(context.getString(R.string.smart_info_no_net));
                    break;

                case 2:
                    loadMoreView.loadingMoreEnd(context.getString(R.string.smart_info_data_load_fail));
                    break;

                case -1:
                    loadMoreView.loadingMoreEnd(null);
                    break;
            }
        }
    }

    // 根据数据类型，设置卡片类型
    @Override
    public int getItemViewTypeAt(int position) {
        // data.get throws for an out-of-range position. AdData maps to 1 and EntryBean to 20, news
        // beans go through resolveViewType, and anything else maps to 0.
        Object object = data.get(position);
        if (object instanceof AdData) {
            return 1;
        } else if (object instanceof EntryBean) {
            return 20;
        }

        if (!(object instanceof InfoStreamNewsBean)) {
            return 0;
        }

        return resolveViewType((InfoStreamNewsBean) object);
    }

    @Override
    protected void bindItem(@NonNull AdEventTracker<Object> holder, Object item, int position) {
        // The base bind runs first, then the item is recorded against this holder, replacing any
        // holder stored earlier for an equal item.
        super.bindItem(holder, item, position);
        putHolder(item, holder);
    }

    @Override
    protected AdEventTracker<Object> createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch matches a type produced by getItemViewTypeAt. Every holder receives the same
        // context, channel and cardConfig, and most non-ad news holders also get a ComBox
        // attached. A type with no branch, such as 0, leaves holder null.
        AdEventTracker holder = null;
        if (viewType == 1) {
            holder = new AdCardHolder(context, SmartInfoNewsAdplaceBinding.inflate(layoutInflater, parent, false), channel, cardConfig).setAdViewFactory(new AdViewFactory());
        } else if (viewType == 7) {
            holder = new ImgTxtDownloadHolder(context, SmartInfoNewsImgTxtDownloadBinding.inflate(layoutInflater, parent, false), channel, cardConfig);
        } else if (viewType == 4) {
            holder = new TxtImgDownloadNewsHolder(context, SmartInfoNewsTxtImgDownloadBinding.inflate(layoutInflater, parent, false), channel, cardConfig);
        } else if (viewType == 3) {
            holder = new TxtImgAdNewsHolder(context, SmartInfoNewsTxtImgAdBinding.inflate(layoutInflater, parent, false), channel, cardConfig);
        } else if (viewType == 6) {
            holder = new ImgTxtAdHolder(context, SmartInfoNewsImgTxtAdBinding.inflate(layoutInflater, parent, false), channel, cardConfig);
        } else if (viewType == 8) {
            holder = new Img3Holder(context, SmartInfoNews3ImgBinding.inflate(layoutInflater, parent, false), channel, cardConfig).bindComBox(new ComBoxTxtImgImpl(context));
        } else if (viewType == 9) {
            holder = new Img3AdHolder(context, SmartInfoNews3ImgAdBinding.inflate(layoutInflater, parent, false), channel, cardConfig);
        } else if (viewType == 10) {
            VideoCardHolder videoHolder = new VideoCardHolder(context, SmartInfoNewsVideoBinding.inflate(layoutInflater, parent, false), channel, cardConfig);
            holder = videoHolder;
            videoHolder.bindComBox(new ComBoxVideo1Impl(context));
        } else if (viewType == 12) {
            holder = new PureTxtHolder(context, SmartInfoNewsPureTxtBinding.inflate(layoutInflater, parent, false), channel, cardConfig).bindComBox(new ComBoxTxtImgImpl(context));
        } else if (viewType == 13) {
            // This ad holder is built from a plain inflated view instead of a generated binding.
            View inflate = layoutInflater.inflate(R.layout.smart_info_news_pure_txt_ad, parent, false);
            holder = new PureTxtAdHolder(context, inflate, channel, cardConfig);
        } else if (viewType == 14) {
            holder = new PureImgHolder(context, SmartInfoNewsPureImgBinding.inflate(layoutInflater, parent, false), channel, cardConfig).bindComBox(new ComBoxTxtImgImpl(context));
        } else if (viewType == 15) {
            layoutInflater.inflate(R.layout.smart_info_news_pure_img_ad, parent, false);
            holder = new PureImgAdHolder(context, SmartInfoNewsPureImgAdBinding.inflate(layoutInflater, parent, false), channel, cardConfig);
        } else if (viewType == 16) {
            holder = new TwoImgVideoHolder(context, SmartInfoNews2ImgBinding.inflate(layoutInflater, parent, false), channel, cardConfig).bindComBox(new ComBoxTxtImgImpl(context));
        } else if (viewType == 17) {
            holder = new TwoImgAdHolder(context, SmartInfoNews2ImgAdBinding.inflate(layoutInflater, parent, false), channel, cardConfig);
        } else if (viewType == 18) {
            holder = new BigImgHolder(context, SmartInfoNewsBigImgBinding.inflate(layoutInflater, parent, false), channel, cardConfig).bindComBox(new ComBoxTxtImgImpl(context));
        } else if (viewType == 19) {
            holder = new BigImgAdHolder(context, SmartInfoNewsBigImgAdBinding.inflate(layoutInflater, parent, false), channel, cardConfig);
        } else if (viewType == 5) {
            holder = new ImgTxt2Holder(context, SmartInfoNewsImgTxt2Binding.inflate(layoutInflater, parent, false), channel, cardConfig).bindComBox(new ComBoxTxtImgImpl(context));
        } else if (viewType == 2) {
            holder = new TxtImg2NewsHolder(context, SmartInfoNewsTxtImg2Binding.inflate(layoutInflater, parent, false), channel, cardConfig).bindComBox(new ComBoxTxtImgImpl(context));
        } else if (viewType == 22) {
            holder = new VideoCardHolder2(context, SmartInfoNewsVideoCardBinding.inflate(layoutInflater, parent, false), channel, cardConfig);
        } else if (viewType == 21) {
            holder = new TopTxtBottomImgNewsHolder(context, SmartInfoNewsTopTxtBottomImgBinding.inflate(layoutInflater, parent, false), channel, cardConfig).bindComBox(new ComBoxTxtImgImpl(context));
        } else if (viewType == 23) {
            holder = new TopTxtBottomSmallImg3NewsHolder(context, SmartInfoNewsTopTxtBottomSmallImg3Binding.inflate(layoutInflater, parent, false), channel, cardConfig).bindComBox(new ComBoxTxtImgImpl(context));
        } else if (viewType == 20) {
            holder = new AdEntryHolder(context, SmartInfoNewsEntryBinding.inflate(layoutInflater, parent, false), channel, cardConfig);
        }
        return holder;
    }

    /**
     * Returns at once unless main-video autoplay or title read-aloud is enabled. The partially
     * visible range picks the focus candidate, while the fully visible range decides whether the
     * running card is hidden.
     */
    public void notifyVisibleItemPositionChanged(RecyclerView recyclerView, int firstCompleteVisible, int lastCompleteVisible, int firstPartialVisible, int lastPartialVisible) {
        InfoStreamConfigBean configBean = InfoStreamManager.getConfigBean();
        boolean enableMainVideoAutoPlay = ChannelType.getInstance().isAutoPlayEnabled() && configBean.isAutoPlayVideo() && channel.isEnabledAlt() && channel.isHidden();
        boolean enableTitleVideoAutoPlay = InfoStreamManager.getInstance().isAutoSpeakEnabled() && cardConfig.isAutoReadTextEnable() && cardConfig.getCallback().isEnabled();
        Logger.debugFormat("RecyclerViewAdapter", "notifyVisibleItemPositionChanged 允许视频自动播放[%s], 允许自动播报标题[%s]", enableMainVideoAutoPlay, enableTitleVideoAutoPlay);
        if (!enableMainVideoAutoPlay && !enableTitleVideoAutoPlay) {
            return;
        }

        CardState firstFocus = findFocusableItem(firstPartialVisible, lastPartialVisible);
        CardState runningItem = findRunningItem();
        Logger.debugFormat("RecyclerViewAdapter", "notifyVisibleItemPositionChanged firstFocus:%s, runningItem:%s", firstFocus, runningItem);
        // Only a running card that differs from the new focus is touched. Example: running at
        // position 2 with 4..7 fully visible gives lessThanFirst true, so it is hidden; running at
        // 5 with another focus found gives setHidden(false).
        if (runningItem != null && firstFocus != runningItem) {
            boolean lessThanFirst = runningItem.getPosition() < firstCompleteVisible;
            boolean greaterThanLast = runningItem.getPosition() > lastCompleteVisible;
            Logger.debugFormat("RecyclerViewAdapter", "notifyVisibleItemPositionChanged lessThanFirst:%s, greaterThanLast:%s", lessThanFirst, greaterThanLast);
            if (lessThanFirst || greaterThanLast) {
                runningItem.setHidden(true);
            } else {
                if (firstFocus != null) {
                    runningItem.setHidden(false);
                }
            }
        }

        // With no loaded candidate nothing is scheduled, so a card that is not yet loaded waits
        // for a later visibility update.
        if (firstFocus == null) {
            return;
        }

        // The offline check applies only when main-video autoplay is on. It shows the toast once
        // per channel id and returns without scheduling, so no card is started while offline.
        if (enableMainVideoAutoPlay && !NetWorkUtils.isNetworkAvailable(context)) {
            if (!channelToastShown.containsKey(channel.getId())) {
                SmartAbsVideoView.showToast(context, "网络未连接\n请检查网络设置");
                channelToastShown.put(channel.getId(), true);
            }

            return;
        }

        // The shared handler is removed from the view's queue before it is posted again with the
        // new target 500 ms later; any scroll reported through notifyScrolled within that time
        // removes it as well.
        recyclerView.removeCallbacks(pendingFocusGrantedHandler);
        recyclerView.postDelayed(pendingFocusGrantedHandler.with(firstFocus), 500);
    }

    /**
     * One instance per adapter; when the delay ends it calls bindTask(null) on the card that was
     * passed to with.
     */
    private PendingAction<CardState> pendingFocusGrantedHandler = new PendingAction<CardState>() {
        @Override
        public void call(@NonNull CardState holder) {
            Logger.debugFormat("RecyclerViewAdapter", "执行 mPendingHandleFocusGranted.call, viewHolder:%s", holder);
            holder.bindTask(null);
        }
    };

    /**
     * 生命周期，回收了item对应的view后调用。此时已经脱离了列表。
     */
    @Override
    public void onViewRecycled(@NonNull AdEventTracker holder) {
        // After the base work, every map entry pointing at this holder is dropped, so focus scans
        // and setVideoMuted no longer reach a view that has left the list.
        super.onViewRecycled(holder);
        removeHolder(holder);
    }

    /**
     * 移除指定数据
     */
    @Override
    public void removeItem(@Nullable Object object) {
        // The listener fires only when a non-null item was passed and data is empty afterwards, so
        // it signals that the last item was removed.
        super.removeItem(object);
        if (object != null) {
            if (CollectionUtils.isEmpty(data)) {
                if (itemRemovedListener != null) {
                    itemRemovedListener.onItemRemoved();
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AdEventTracker<Object> holder, int position, @NonNull List<Object> payloads) {
        // Positions above the limit are all reported as 51 to bound the number of distinct values.
        // Example: position 120 is sent as 51, while position 50 is sent as 50.
        super.onBindViewHolder(holder, position, payloads);
        Logger.debugFormat("RecyclerViewAdapter", "onBindViewHolder %d", position);
        int limit = 50;
        Analytics.onEvent(AppContext.getContext(), "news_card_bind_view", DataMap.create()
                .putNullableString("channelName", channel.getChannelName())
                .putInt("position", position > limit ? limit + 1 : position));
    }

    /**
     * Implemented by callers that react when removeItem leaves the list empty; set through
     * setItemRemovedListener, and null means no callback.
     */
    public interface ItemRemovedListener {
        void onItemRemoved();
    }

    public void setItemRemovedListener(ItemRemovedListener itemRemovedListener) {
        this.itemRemovedListener = itemRemovedListener;
    }


    /**
     * A later bind of an equal item overwrites the earlier holder, so each item key maps to the
     * holder bound most recently.
     */
    private void putHolder(Object object, AdEventTracker holder) {
        holdersByItem.put(object, holder);
    }

    /**
     * Hands the view to the base adapter through setRecyclerView.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        setRecyclerView(recyclerView);
    }

    @Override
    public LoadMoreIndicator getLoadMoreView() {
        return super.getLoadMoreView();
    }

    /**
     * dx and dy are not read: any scroll cancels a pending focus request, and a new one is posted
     * only by the next notifyVisibleItemPositionChanged.
     */
    public void notifyScrolled(@NonNull RecyclerView recyclerView,int dx,int dy) {
        // 在 新建任务之前，清理掉上一次未完成的任务
        recyclerView.removeCallbacks(pendingFocusGrantedHandler);
    }

    public void releaseCardItemImage(){
    }
}
