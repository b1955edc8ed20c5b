/*
 * Shows one feed list item whose content is an ad view that AdViewCache loads asynchronously.
 * setNewsBean hides the item, tags the container with the ad item and requests an ad. The load
 * callback attaches the ad only if the container's tag still equals the requested item, so a
 * recycled holder never shows a stale ad. That tag is the shared binding state: attaching restores
 * it and either re-registers the remove listener or retries the load, and detaching clears it and
 * drops the pending request. When the ad asks to be removed, the item is hidden, taken out of the
 * adapter and its cached view released.
 */
package c.c.c.tbl.c.infostream.newscard.item;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import c.c.c.tbl.c.infostream.InfoStreamManager;
import c.c.c.tbl.c.infostream.R;
import c.c.c.tbl.c.infostream.SmartInfoPage;
import c.c.c.tbl.c.infostream.common.data.DataCache;
import c.c.c.tbl.c.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.infostream.common.util.DeviceUtils;
import c.c.c.tbl.c.infostream.entity.ChannelBean;
import c.c.c.tbl.c.infostream.entity.InfoStreamNewsBean;
import c.c.c.tbl.c.infostream.entity.MultiChannel;
import c.c.c.tbl.c.infostream.entity.NewsCardItem;
import c.c.c.tbl.c.infostream.entity.NewsCardItemAd;
import c.c.c.tbl.c.infostream.listimageloader.BitmapDisplayManager;
import c.c.c.tbl.c.infostream.listimageloader.BitmapDisplayView;
import c.c.c.tbl.c.infostream.newscard.cache.AdViewCache;
import c.c.c.tbl.c.infostream.newscard.cache.WaitingAdCallBackEntry;
import c.c.c.tbl.c.infostream.newscard.view.RecyclerViewAdapter;
import c.c.c.tbl.c.infostream.stats.InfoStreamStatisticsPolicy;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;

import java.util.List;

public class CardsItemAdPlaceHolder extends CardsItemBaseViewHolder {
    /**
     * The holder's hashCode in hex is part of the tag, so log lines from different recycled
     * holders can be told apart.
     */
    final String TAG = "CardsItemAdPlaceHolder-" + Integer.toHexString(hashCode());
    private int mHolderWidth;
    private FrameLayout mAdPlaceContainer;
    private boolean mDarkMode;
    private NewsCardItemAd mNewsCardItemAd;

    AdBaseView mAdBaseView;
    private WaitingAdCallBackEntry mWaitingAdCallBackEntry;
    private AdBaseView.FeedViewOperateListener mFeedViewOperateListener;

    public CardsItemAdPlaceHolder(Context context, View itemView, BitmapDisplayManager imageWorker, boolean darkMode, SmartInfoPage infos) {
        super(context, itemView, imageWorker, darkMode, infos);
        mDarkMode = darkMode;
        // The item and container start hidden and empty, so the slot takes no space until an ad
        // actually loads.
        itemView.setVisibility(View.GONE);
        mAdPlaceContainer = itemView.findViewById(R.id.cards_item_adplace_container);
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();
        this.mType = -21;

        // The width is read once from the screen; fillADView subtracts the container padding from
        // it for each request.
        this.mHolderWidth = DataCache.getScreenWidth(context);
    }

    @Override
    public void setNewsBean(NewsCardItem newsCardItem, int position) {
        // Only NewsCardItemAd items may be bound here; any other NewsCardItem throws
        // ClassCastException.
        mNewsCardItemAd = (NewsCardItemAd) newsCardItem;
        itemView.setVisibility(View.GONE);
        // The tag must be set before the request, because isBind in the load callback compares
        // against it.
        mAdPlaceContainer.setTag(mNewsCardItemAd);
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();
        // Clearing the previous ad makes onViewAttachedToWindow take the load path instead of
        // re-registering on an ad that belongs to the old item.
        mAdBaseView = null;
        this.fillADView( mNewsCardItemAd, mMultiChannel, itemView, mAdPlaceContainer, mPosition);
    }

    private void fillADView(final NewsCardItemAd newsCardItemAd, final MultiChannel multiChannel, final View itemView, final FrameLayout adViewContainer, final int position) {
        final String adInfoId = multiChannel.getListADPlaceId();
        final String channelId = multiChannel.getId();

        int paddingLeft = adViewContainer.getPaddingLeft();
        int paddingRight = adViewContainer.getPaddingRight();
        // The ad width is the screen width minus horizontal padding, converted to dp: for example
        // 1080 px minus 24 and 24 px of padding gives 1032 px before conversion.
        int adViewWidth = DeviceUtils.px2dp(this.mContext, (mHolderWidth - paddingLeft - paddingRight));
        DebugLogUtil.d(TAG, "mHolderWidth:" + mHolderWidth + ", paddingLeft:" + paddingLeft + ", paddingRight:" + paddingRight + ", adWidth:" + adViewWidth);

        // The callback entry is stored in the same expression, so onViewDetachedFromWindow can
        // take it off the waiting queue.
        AdViewCache.getInstance().getAdView(this.mContext, multiChannel.getPositionId(), channelId, adInfoId, newsCardItemAd, this.mDarkMode,
                new AdPosition.Builder().setWidth(adViewWidth).setHeight(0).build(),
                mWaitingAdCallBackEntry = new WaitingAdCallBackEntry(channelId, adInfoId, newsCardItemAd, AdViewCache.getActivityCtxName(mContext)) {
            @Override
            public boolean onLoadSuccess(AdBaseView adView) {

                // The container tag changes when the holder is rebound or detached, so a late load
                // for an older item fails this check.
                boolean isBind = isBind(adViewContainer, newsCardItemAd);
                DebugLogUtil.d(TAG, "onLoadSuccess isBind:" + isBind + ", " + adView + ", newsCardItemAd: " + String.valueOf(newsCardItemAd));
                if (isBind) {

                    mAdBaseView = adView;

                    // A view can have only one parent, and addView throws IllegalStateException if
                    // the cached ad view is still attached elsewhere.
                    removeFromParent(adView);
                    adViewContainer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    adViewContainer.setVisibility(View.VISIBLE);
                    itemView.setVisibility(View.VISIBLE);

                    RecyclerViewAdapter adapter = getAdapter();
                    // Exposure is reported as resumed only when the card view is both resumed and
                    // in the foreground.
                    boolean isActivityResumed = adapter.getAbsCardView().isResume() && adapter.getAbsCardView().isForeground();
                    InfoStreamStatisticsPolicy.infosCardItemExposureStatistics(mContext, multiChannel, "1.34.18", multiChannel.getPositionId(),
                            multiChannel.getId(), -1, "", "", 3,
                            multiChannel.getListADPlaceId(), String.valueOf(newsCardItemAd.getDisplay()), isActivityResumed, newsCardItemAd.getUseScene());
                    AdViewCache.printAllChildViews("showAdView", adView, "0");

                    // 广告位点击;
                    adView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int action = event.getAction();
                            if (action == MotionEvent.ACTION_UP) {
                                DebugLogUtil.d(TAG, "ACTION_UP");
                                ChannelBean channelBean = multiChannel.getFirstChannel();
                                InfoStreamStatisticsPolicy.infosCardItemClickStatistics(mContext, multiChannel, "1.34.18", multiChannel.getPositionId(),
                                        multiChannel.getId(), channelBean.getAccessCp(), channelBean.getCpKey(), "", 3,
                                        multiChannel.getListADPlaceId(), String.valueOf(newsCardItemAd.getDisplay()), newsCardItemAd.getUseScene());
                                InfoStreamManager.getInstance().setIsJumpOtherPage(multiChannel.getPositionId(), true);// 上报广告跳转状态
                            }
                            return false;
                        }
                    });


                    //删除广告view
                    mFeedViewOperateListener = new AdBaseView.FeedViewOperateListener() {
                        @Override
                        public void onRemoveView() {
                            DebugLogUtil.d(TAG, "removeView");
                            // Unregisters itself before tearing down, so the ad cannot trigger a
                            // second removal.
                            adView.setFeedViewOperateListener(null);

                            itemView.setVisibility(View.GONE);
                            adViewContainer.setVisibility(View.GONE);
                            adViewContainer.removeAllViews();
                            // Uses the position captured when the ad was requested, together with
                            // the item, to remove the entry from the adapter.
                            getAdapter().removeItem(newsCardItemAd, position);

                            AdViewCache.getInstance().releaseViewCache(multiChannel.getId(), multiChannel.getListADPlaceId(), newsCardItemAd);

                        }
                    };
                    adView.setFeedViewOperateListener(mFeedViewOperateListener);

                    return true;
                }
                // The ad is not shown when the holder has meanwhile been rebound or detached.
                return false;
            }
        });
    }

    /**
     * Compares by reference, and a null item never counts as bound, even when the tag is also
     * null.
     */
    final boolean isBind(View itemView, InfoStreamNewsBean newsBean) {
        return itemView.getTag() == newsBean && newsBean != null;
    }

    static void removeFromParent(View view) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            // The ad is detached only if its parent really lists it as a child.
            int i = viewGroup.indexOfChild(view);
            if (i != -1) {
                viewGroup.removeView(view);
            }
        }
    }

    @Override
    protected boolean supportLabel() {
        return false;
    }

    @Override
    protected void addImageViews(List<BitmapDisplayView> displayViews) {

    }


    @Override
    public void setTitleColor(int textColor) {

    }


    @Override
    public void onViewAttachedToWindow() {
        DebugLogUtil.d(TAG, "onViewAttachedToWindow mAdPlaceContainer:" + mAdPlaceContainer.hashCode());
        // Restoring the tag lets a load that is still pending pass isBind again.
        mAdPlaceContainer.setTag(mNewsCardItemAd);
        if (mAdBaseView != null) {
            mAdBaseView.setFeedViewOperateListener(mFeedViewOperateListener);
        } else if (mWaitingAdCallBackEntry == null && mNewsCardItemAd != null) {
            this.fillADView( mNewsCardItemAd, mMultiChannel, itemView, mAdPlaceContainer, mPosition);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        DebugLogUtil.d(TAG, "onViewDetachedFromWindow mAdPlaceContainer:" + mAdPlaceContainer.hashCode());
        // While the tag is null, any load callback that arrives gets false from isBind and
        // attaches nothing.
        mAdPlaceContainer.setTag(null);

        if (mAdBaseView != null) {
            mAdBaseView.setFeedViewOperateListener(null);
        }

        AdViewCache.getInstance().removeWaitingAdViewQueue(mWaitingAdCallBackEntry);
        // The entry is kept when an ad is already showing; otherwise clearing it lets the next
        // attach request the ad again.
        if (mAdBaseView == null) {
            mWaitingAdCallBackEntry = null;
        }
    }
}
