/*
 * Shows one feed advertisement inside a list card and keeps the card hidden until an ad view
 * arrives. Binding an item tags the container with that item, hides the card and asks the ad view
 * cache for a view through a waiting callback entry. When the callback fires, the ad is attached
 * only if the container's tag is still the same item, so a recycled holder never shows an ad
 * requested for an earlier item. Attach and detach events restore or clear the ad's remove
 * listener and the pending request. A remove request from the ad hides the card, drops the item
 * from the adapter and releases the cached view.
 */
package e.e.e.tbl.e.infostream.newscard.item;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;

import e.e.e.tbl.e.infostream.InfoStreamManager;
import e.e.e.tbl.e.infostream.R;
import e.e.e.tbl.e.infostream.SmartInfoPage;
import e.e.e.tbl.e.infostream.common.data.DataCache;
import e.e.e.tbl.e.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.infostream.common.util.DeviceUtils;
import e.e.e.tbl.e.infostream.entity.ChannelBean;
import e.e.e.tbl.e.infostream.entity.InfoStreamNewsBean;
import e.e.e.tbl.e.infostream.entity.MultiChannel;
import e.e.e.tbl.e.infostream.entity.NewsCardItem;
import e.e.e.tbl.e.infostream.entity.NewsCardItemAd;
import e.e.e.tbl.e.infostream.listimageloader.BitmapDisplayManager;
import e.e.e.tbl.e.infostream.listimageloader.BitmapDisplayView;
import e.e.e.tbl.e.infostream.newscard.cache.AdViewCache;
import e.e.e.tbl.e.infostream.newscard.cache.WaitingAdCallBackEntry;
import e.e.e.tbl.e.infostream.newscard.view.RecyclerViewAdapter;
import e.e.e.tbl.e.infostream.stats.InfoStreamStatisticsPolicy;

import java.util.List;

public class CardsItemAdPlaceHolder extends CardsItemBaseViewHolder {
    /**
     * The hash-code suffix keeps log lines from different holder instances apart.
     */
    final String TAG = "CardsItemAdPlaceHolder-" + Integer.toHexString(hashCode());
    private NewsCardItemAd mNewsCardItemAd;
    AdBaseView mAdBaseView;
    private FrameLayout mAdPlaceContainer;
    private int mHolderWidth;
    private boolean mDarkMode;
    private WaitingAdCallBackEntry mWaitingAdCallBackEntry;
    private AdBaseView.FeedViewOperateListener mFeedViewOperateListener;

    public CardsItemAdPlaceHolder(Context context, View view, BitmapDisplayManager display, boolean darkMode, SmartInfoPage smartInfoPage) {
        super(context, view, display, darkMode, smartInfoPage);
        mDarkMode = darkMode;
        // The whole card stays gone until onLoadSuccess attaches an ad, so an empty slot takes no
        // space in the list.
        view.setVisibility(View.GONE);
        mAdPlaceContainer = view.findViewById(R.id.cards_item_adplace_container);
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();
        mType = -21;
        // The ad width is based on the screen width, not on the measured width of the view.
        mHolderWidth = DataCache.getScreenWidth(context);
    }

    private void fillADView(final NewsCardItemAd newsCardItemAd, MultiChannel sm, final View mRootLayout, final FrameLayout frameLayout, final int position) {
        // The two similar names hold different values: channelId gets the list ad place id, while
        // chanelId gets the channel's own id.
        String channelId = sm.getListADPlaceId();
        final String chanelId = sm.getId();
        final int paddingLeft = frameLayout.getPaddingLeft();
        final int paddingRight = frameLayout.getPaddingRight();
        // For example, a 1080 px screen with 30 px padding on each side gives 1020 px, which
        // becomes 340 dp at a density of 3.
        int adWidth = mHolderWidth - paddingLeft - paddingRight;
        adWidth = DeviceUtils.px2dp(mContext, adWidth);
        DebugLogUtil.d(TAG, "mHolderWidth:" + mHolderWidth + ", paddingLeft:" + paddingLeft + ", paddingRight:" + paddingRight + ", adWidth:" + adWidth);
        AdViewCache adViewCache = AdViewCache.getInstance();
        // Only the width is set; the height is passed as 0.
        AdPosition adPosi = new AdPosition.Builder()
                .setWidth(adWidth)
                .setHeight(0)
                .build();
        // The entry is kept in a field so that a detach can withdraw it from the cache's waiting
        // queue. onLoadSuccess returns true only when it attached the view, and false when the
        // container no longer belongs to this item.
        mWaitingAdCallBackEntry = new WaitingAdCallBackEntry(chanelId, channelId, newsCardItemAd, AdViewCache.getActivityCtxName(mContext)) {
            @Override
            public boolean onLoadSuccess(final AdBaseView mAdBaseView) {
                // The tag is set to the item in setNewsBean and onViewAttachedToWindow and cleared
                // on detach, so a mismatch means the holder was rebound or detached after the
                // request.
                final boolean isBind = isBind(frameLayout, newsCardItemAd);
                DebugLogUtil.d(TAG, "onLoadSuccess isBind:" + isBind + ", " + mAdBaseView + ", newsCardItemAd: " + newsCardItemAd);
                if (isBind) {
                    CardsItemAdPlaceHolder.this.mAdBaseView = mAdBaseView;
                    // A view can have only one parent, and addView throws if the ad view is still
                    // attached somewhere else.
                    removeFromParent(mAdBaseView);
                    //将AD View添加到讯息流广告View上
                    frameLayout.addView(mAdBaseView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                    frameLayout.setVisibility(View.VISIBLE);
                    mRootLayout.setVisibility(View.VISIBLE);
                    RecyclerViewAdapter mRecyclerViewAdapter = getAdapter();
                    // The exposure event records whether the hosting card view is both resumed and
                    // in the foreground.
                    boolean _isForegroundScreen = mRecyclerViewAdapter.getAbsCardView().isResume() && mRecyclerViewAdapter.getAbsCardView().isForeground();
                    InfoStreamStatisticsPolicy.infosCardItemExposureStatistics(mContext, sm,
                            "1.34.18",
                            sm.getPositionId(),
                            sm.getId(),
                            -1,
                            "", "", 3,
                            sm.getListADPlaceId(),
                            String.valueOf(newsCardItemAd.getDisplay()),
                            _isForegroundScreen, newsCardItemAd.getUseScene());

                    AdViewCache.printAllChildViews("showAdView", mAdBaseView, "0");
                    // Returning false leaves the touch to the ad view's own handling; only
                    // ACTION_UP is counted, as a click that also marks this position as having
                    // jumped to another page.
                    mAdBaseView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                DebugLogUtil.d(TAG, "ACTION_UP");
                                final ChannelBean currentChannel = sm.getFirstChannel();
                                InfoStreamStatisticsPolicy.infosCardItemClickStatistics(mContext, sm,
                                        "1.34.18",
                                        sm.getPositionId(),
                                        sm.getId(),
                                        currentChannel.getAccessCp(),
                                        currentChannel.getCpKey(),
                                        "", 3,
                                        sm.getListADPlaceId(),
                                        String.valueOf(newsCardItemAd.getDisplay()),
                                        newsCardItemAd.getUseScene());
                                InfoStreamManager.getInstance().setIsJumpOtherPage(sm.getPositionId(), true);
                            }
                            return false;
                        }
                    });
                    // Kept in a field so that onViewAttachedToWindow can register it again after a
                    // detach cleared it.
                    mFeedViewOperateListener = new AdBaseView.FeedViewOperateListener() {

                        @Override
                        public void onRemoveView() {
                            // Hides and empties the card, removes the item from the adapter at the
                            // position captured when the request was made, then releases the
                            // cached view for this channel and ad place.
                            DebugLogUtil.d(TAG, "removeView");
                            mAdBaseView.setFeedViewOperateListener(null);
                            mRootLayout.setVisibility(View.GONE);
                            frameLayout.setVisibility(View.GONE);
                            frameLayout.removeAllViews();
                            RecyclerViewAdapter mRecyclerViewAdapter = getAdapter();
                            mRecyclerViewAdapter.removeItem(newsCardItemAd, position);
                            AdViewCache.getInstance().releaseViewCache(sm.getId(), sm.getListADPlaceId(), newsCardItemAd);
                        }
                    };
                    mAdBaseView.setFeedViewOperateListener(mFeedViewOperateListener);
                    return true;
                }
                return false;
            }
        };
        adViewCache.getAdView(mContext, sm.getPositionId(), chanelId, channelId, newsCardItemAd, mDarkMode, adPosi, mWaitingAdCallBackEntry);
    }

    final boolean isBind(View holderView, InfoStreamNewsBean bean) {
        // This is an identity comparison, so a null tag or a null bean never counts as bound.
        return holderView.getTag() == bean && bean != null;
    }

    static void removeFromParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        // This checks the child index as well as the parent, so removeView is called only when the
        // parent really holds the view.
        if (parent != null && parent.indexOfChild(view) != -1) {
            parent.removeView(view);
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        DebugLogUtil.d(TAG, "onViewAttachedToWindow mAdPlaceContainer:" + mAdPlaceContainer.hashCode());
        mAdPlaceContainer.setTag(mNewsCardItemAd);
        // If an ad is already shown, only its remove listener is restored. If no request is
        // pending, because a detach cleared it, a new request is made. Otherwise the earlier
        // request is still waiting.
        if (mAdBaseView != null) {
            mAdBaseView.setFeedViewOperateListener(mFeedViewOperateListener);
        } else if (mWaitingAdCallBackEntry == null && mNewsCardItemAd != null) {
            fillADView(mNewsCardItemAd, mMultiChannel, itemView, mAdPlaceContainer, mPosition);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        DebugLogUtil.d(TAG, "onViewDetachedFromWindow mAdPlaceContainer:" + mAdPlaceContainer.hashCode());
        mAdPlaceContainer.setTag(null);
        if (mAdBaseView != null) {
            mAdBaseView.setFeedViewOperateListener(null);
        }
        // The pending request is withdrawn, but the entry is kept when an ad is already shown, so
        // a reattach does not fetch a new ad.
        AdViewCache.getInstance().removeWaitingAdViewQueue(mWaitingAdCallBackEntry);
        if (mAdBaseView == null) {
            mWaitingAdCallBackEntry = null;
        }
    }

    @Override
    public void setTitleColor(int color) {

    }

    @Override
    protected boolean supportLabel() {
        return false;
    }

    @Override
    public void setNewsBean(NewsCardItem newsCardItem, int position) {
        // The cast throws ClassCastException for any item that is not a NewsCardItemAd.
        mNewsCardItemAd = (NewsCardItemAd) newsCardItem;
        itemView.setVisibility(View.GONE);
        mAdPlaceContainer.setTag(mNewsCardItemAd);
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();
        // Any earlier ad is forgotten before the new request. The channel and position come from
        // the base-class fields, not from the position argument.
        mAdBaseView = null;
        fillADView(mNewsCardItemAd, mMultiChannel, itemView, mAdPlaceContainer, mPosition);
    }

    @Override
    protected void addImageViews(List<BitmapDisplayView> list) {

    }

}
