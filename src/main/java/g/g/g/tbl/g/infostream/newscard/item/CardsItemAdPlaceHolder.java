/*
 * Shows one feed ad inside a list card row, loading it asynchronously through the shared
 * AdViewCache. When an item is bound, setNewsBean hides and empties the container and tags it with
 * the item. fillADView then sends the cache a callback entry, which attaches the returned ad view
 * only if the container's tag is still that same item object. Attach and detach callbacks
 * re-register or drop the ad's remove listener and cancel or restart the pending request. When the
 * ad reports removal, the row is hidden, the item is dropped from the adapter and the cached view
 * is released.
 */
package g.g.g.tbl.g.infostream.newscard.item;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;

import g.g.g.tbl.g.infostream.InfoStreamManager;
import g.g.g.tbl.g.infostream.R;
import g.g.g.tbl.g.infostream.SmartInfoPage;
import g.g.g.tbl.g.infostream.common.data.DataCache;
import g.g.g.tbl.g.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.infostream.common.util.DeviceUtils;
import g.g.g.tbl.g.infostream.entity.ChannelBean;
import g.g.g.tbl.g.infostream.entity.InfoStreamNewsBean;
import g.g.g.tbl.g.infostream.entity.MultiChannel;
import g.g.g.tbl.g.infostream.entity.NewsCardItem;
import g.g.g.tbl.g.infostream.entity.NewsCardItemAd;
import g.g.g.tbl.g.infostream.listimageloader.BitmapDisplayManager;
import g.g.g.tbl.g.infostream.listimageloader.BitmapDisplayView;
import g.g.g.tbl.g.infostream.newscard.cache.AdViewCache;
import g.g.g.tbl.g.infostream.newscard.cache.WaitingAdCallBackEntry;
import g.g.g.tbl.g.infostream.newscard.view.RecyclerViewAdapter;
import g.g.g.tbl.g.infostream.stats.InfoStreamStatisticsPolicy;

import java.util.List;

public class CardsItemAdPlaceHolder extends CardsItemBaseViewHolder {
    /**
     * The hex hash code is appended so that log lines from different recycled holder instances can
     * be told apart.
     */
    final String TAG = "CardsItemAdPlaceHolder-" + Integer.toHexString(hashCode());
    private FrameLayout mAdPlaceContainer;
    private NewsCardItemAd mNewsCardItemAd;
    AdBaseView mAdBaseView;
    private boolean mDarkMode;
    private int mHolderWidth;
    private WaitingAdCallBackEntry mWaitingAdCallBackEntry;
    private AdBaseView.FeedViewOperateListener mFeedViewOperateListener;

    public CardsItemAdPlaceHolder(Context context, View itemView, BitmapDisplayManager bitmapDisplayManager, boolean isLpNeedTranslucentStatus, SmartInfoPage smartInfoPage) {
        super(context, itemView, bitmapDisplayManager, isLpNeedTranslucentStatus, smartInfoPage);
        mDarkMode = isLpNeedTranslucentStatus;
        // The row and its container stay GONE until an ad actually binds, so an empty or failed ad
        // takes no space in the list.
        itemView.setVisibility(View.GONE);
        mAdPlaceContainer = itemView.findViewById(R.id.cards_item_adplace_container);
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();
        mType = -21;
        mHolderWidth = DataCache.getScreenWidth(context);
    }

    /**
     * Every argument is captured by the anonymous callback, so the result is delivered against the
     * item, container and position as they were when the request was made.
     */
    private void fillADView(final NewsCardItemAd newsCardItemAd, final MultiChannel channel, final View itemView, final FrameLayout adViewContainer, int position) {
        String channelId = channel.getListADPlaceId();
        String newsCardId = channel.getId();

        int paddingLeft = adViewContainer.getPaddingLeft();
        int paddingRight = adViewContainer.getPaddingRight();
        // The ad width is the holder width minus the container's side padding, e.g. 1080 px - 30 -
        // 30 = 1020 px, then passed through px2dp before it goes into the AdPosition.
        int adWidth = mHolderWidth - paddingLeft - paddingRight;
        adWidth = DeviceUtils.px2dp(mContext, adWidth);
        DebugLogUtil.d(TAG,"mHolderWidth:" + mHolderWidth + ", paddingLeft:" + paddingLeft + ", paddingRight:" + paddingRight + ", adWidth:" + adWidth);
        final AdViewCache adViewCache = AdViewCache.getInstance();

        Context context = mContext;
        String downChannelId = channel.getPositionId();
        boolean darkMode = mDarkMode;
        AdPosition adPosition = new AdPosition.Builder().setWidth(adWidth).setHeight(0).build();
        // The entry carries the card id, ad place id, item and activity context name, so the cache
        // can route a late result back to this request.
        WaitingAdCallBackEntry waitingAdCallBackEntry = new WaitingAdCallBackEntry(newsCardId, channelId, newsCardItemAd, AdViewCache.getActivityCtxName(mContext)) {
            @Override
            //true 广告已绑定并显示，false 未显示
            public boolean onLoadSuccess(final AdBaseView adBaseView) {
                // The holder may have been rebound to another item, or detached, since the request
                // was made. In that case the tag no longer matches, the result is rejected with
                // false and nothing is shown.
                boolean isBind = isBind(adViewContainer, newsCardItemAd);
                DebugLogUtil.d(TAG, "onLoadSuccess isBind:" + isBind + ", " + adBaseView+ ", newsCardItemAd: " + newsCardItemAd);
                if (isBind) {
                    mAdBaseView = adBaseView;
                    // A cached ad view can still be attached to an earlier container. addView
                    // throws if the child already has a parent, so it is detached first.
                    removeFromParent(adBaseView);
                    adViewContainer.addView(adBaseView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    adViewContainer.setVisibility(View.VISIBLE);
                    itemView.setVisibility(View.VISIBLE);

                    RecyclerViewAdapter adapter = getAdapter();
                    // The exposure statistic records whether the card view is both resumed and in
                    // the foreground at the moment the ad is shown.
                    boolean isVisible = adapter.getAbsCardView().isResume() && adapter.getAbsCardView().isForeground();

                    Context context = mContext;
                    InfoStreamStatisticsPolicy.infosCardItemExposureStatistics(context, channel, "1.34.18", channel.getPositionId(), channel.getId(), -1, "",
                            "", 3, channel.getListADPlaceId(), String.valueOf(newsCardItemAd.getDisplay()), isVisible, newsCardItemAd.getUseScene());

                    AdViewCache.printAllChildViews("showAdView", adBaseView, "0");

                    adBaseView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                DebugLogUtil.d(TAG, "ACTION_UP");
                                ChannelBean channelBean = channel.getFirstChannel();
                                Context context = mContext;
                                InfoStreamStatisticsPolicy.infosCardItemClickStatistics(context, channel, "1.34.18", channel.getPositionId(), channel.getId(), channelBean.getAccessCp(),
                                        channelBean.getCpKey(), "", 3,
                                        channel.getListADPlaceId(), String.valueOf(newsCardItemAd.getDisplay()), newsCardItemAd.getUseScene());

                                InfoStreamManager.getInstance().setIsJumpOtherPage(channel.getPositionId(), true);
                            }
                            // Returning false leaves the touch unconsumed, so the ad view still
                            // handles its own clicks after the click statistic is logged.
                            return false;
                        }
                    });

                    mFeedViewOperateListener = new AdBaseView.FeedViewOperateListener() {
                        @Override
                        public void onRemoveView() {
                            DebugLogUtil.d(TAG, "removeView");
                            // The listener is cleared first so that no further remove callback
                            // reaches this holder during teardown.
                            adBaseView.setFeedViewOperateListener(null);
                            itemView.setVisibility(View.GONE);
                            adViewContainer.setVisibility(View.GONE);
                            adViewContainer.removeAllViews();
                            // The position captured when the ad was requested is used here, not
                            // the holder's current position.
                            getAdapter().removeItem(newsCardItemAd, position);
                            AdViewCache adViewCache = AdViewCache.getInstance();
                            adViewCache.releaseViewCache(channel.getId(), channel.getListADPlaceId(), newsCardItemAd);
                        }
                    };
                    adBaseView.setFeedViewOperateListener(mFeedViewOperateListener);
                    return true;
                }
                return false;
            }
        };
        // This entry is kept so detach can remove it from the waiting queue, and so attach can
        // tell whether a request is still outstanding.
        mWaitingAdCallBackEntry = waitingAdCallBackEntry;
        adViewCache.getAdView(context, downChannelId, newsCardId, channelId, newsCardItemAd, darkMode, adPosition, waitingAdCallBackEntry);
    }

    /**
     * The indexOfChild check makes the call a no-op when the view has no parent or is not actually
     * among that parent's children.
     */
    static void removeFromParent(View view) {
        ViewGroup parent =  (ViewGroup) view.getParent();
        if (parent != null && parent.indexOfChild(view) != -1) {
            parent.removeView(view);
        }
    }

    @Override
    protected boolean supportLabel() {
        return false;
    }

    @Override
    public void onViewAttachedToWindow() {
        DebugLogUtil.d(TAG,"onViewAttachedToWindow mAdPlaceContainer:" + mAdPlaceContainer.hashCode());
        // The tag is restored so that a callback arriving after reattachment passes isBind again.
        mAdPlaceContainer.setTag(mNewsCardItemAd);
        if (mAdBaseView != null) {
            mAdBaseView.setFeedViewOperateListener(mFeedViewOperateListener);
        } else if (mWaitingAdCallBackEntry == null && mNewsCardItemAd != null) {
            fillADView(mNewsCardItemAd, mMultiChannel, itemView, mAdPlaceContainer, this.mPosition);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        DebugLogUtil.d(TAG,"onViewDetachedFromWindow mAdPlaceContainer:" + mAdPlaceContainer.hashCode());
        // With the tag cleared, any load result that arrives while the row is off screen fails
        // isBind.
        mAdPlaceContainer.setTag(null);
        if (mAdBaseView != null) {
            mAdBaseView.setFeedViewOperateListener(null);
        }
        AdViewCache adViewCache = AdViewCache.getInstance();
        adViewCache.removeWaitingAdViewQueue(mWaitingAdCallBackEntry);
        // When an ad is already shown, the entry is kept so that reattaching does not fetch again.
        // Otherwise it is nulled so that onViewAttachedToWindow requests anew.
        if (mAdBaseView == null) {
            mWaitingAdCallBackEntry = null;
        }
    }

    @Override
    public void setNewsBean(NewsCardItem newsCardItem, int positionInGroup) {
        mNewsCardItemAd = (NewsCardItemAd) newsCardItem;
        itemView.setVisibility(View.GONE);
        //因为是复用，且异步更新数据。如果是之前holder还未更新设置状态。
        mAdPlaceContainer.setTag(mNewsCardItemAd);
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();
        // The old ad reference is dropped, so attach and detach stop acting on the view of the
        // previous item.
        mAdBaseView = null;
        fillADView(mNewsCardItemAd, mMultiChannel, itemView, mAdPlaceContainer, this.mPosition);
    }

    @Override
    protected void addImageViews(List<BitmapDisplayView> viewList) {

    }

    @Override
    public void setTitleColor(int color){
    }

    final boolean isBind(View container, InfoStreamNewsBean newsBean) {
        // Identity comparison, not equals: only the exact item object that was bound counts as a
        // match, and a null item never binds.
        return container.getTag() == newsBean && newsBean != null;
    }
}
