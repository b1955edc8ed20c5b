/*
 * Hosts one feed advertisement inside a recycled list card. setNewsBean and onViewAttachedToWindow
 * call fillADView, which asks AdViewCache for an ad view and registers a WaitingAdCallBackEntry.
 * When the load arrives, onLoadSuccess shows the view only if the container's tag still holds the
 * same ad bean. The attach and detach hooks set and clear that tag, which guards against late
 * callbacks landing in a holder that has been rebound or scrolled away. The fields mAdBaseView,
 * mWaitingAdCallBackEntry and mFeedViewOperateListener carry the load state across these calls.
 */
package b.b.b.tbl.b.infostream.newscard.item;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.feed.tbl.lib.infostream.InfoStreamManager;
import com.app.feed.tbl.lib.infostream.R;
import com.app.feed.tbl.lib.infostream.SmartInfoPage;
import com.app.feed.tbl.lib.infostream.common.data.DataCache;
import com.app.feed.tbl.lib.infostream.common.debug.DebugLogUtil;
import com.app.feed.tbl.lib.infostream.common.util.DeviceUtils;
import b.b.b.tbl.b.infostream.entity.ChannelBean;
import b.b.b.tbl.b.infostream.entity.InfoStreamNewsBean;
import b.b.b.tbl.b.infostream.entity.MultiChannel;
import b.b.b.tbl.b.infostream.entity.NewsCardItem;
import b.b.b.tbl.b.infostream.entity.NewsCardItemAd;
import com.app.feed.tbl.lib.infostream.listimageloader.BitmapDisplayManager;
import com.app.feed.tbl.lib.infostream.listimageloader.BitmapDisplayView;
import com.app.feed.tbl.lib.infostream.newscard.cache.AdViewCache;
import com.app.feed.tbl.lib.infostream.newscard.cache.WaitingAdCallBackEntry;
import b.b.b.tbl.b.infostream.newscard.view.RecyclerViewAdapter;
import b.b.b.tbl.b.infostream.stats.InfoStreamStatisticsPolicy;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;

import java.util.List;

public class CardsItemAdPlaceHolder extends CardsItemBaseViewHolder {
    /**
     * The identity hash in the tag separates log lines from different recycled holders.
     */
    final String TAG = "CardsItemAdPlaceHolder-" + Integer.toHexString(hashCode());
    private boolean mDarkMode;
    private NewsCardItemAd mNewsCardItemAd;
    private FrameLayout mAdPlaceContainer;
    AdBaseView mAdBaseView;
    /**
     * Full screen width in pixels; fillADView subtracts the container padding from it to size the
     * ad.
     */
    private int mHolderWidth;
    private WaitingAdCallBackEntry mWaitingAdCallBackEntry;
    private AdBaseView.FeedViewOperateListener mFeedViewOperateListener;

    public CardsItemAdPlaceHolder(Context context, View itemView, BitmapDisplayManager bitmapDisplayManager, boolean theme, SmartInfoPage smartInfoPage) {
        super(context, itemView, bitmapDisplayManager, theme, smartInfoPage);
        this.mDarkMode = theme;
        // The card stays hidden until an ad view actually loads, so a failed or slow load leaves
        // no empty gap.
        itemView.setVisibility(View.GONE);
        mAdPlaceContainer = itemView.findViewById(R.id.cards_item_adplace_container);
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();
        mType = -21;
        mHolderWidth = DataCache.getScreenWidth(context);
    }

    @Override
    protected void addImageViews(List<BitmapDisplayView> displayViewList) {

    }

    @Override
    public void setTitleColor(int height) {

    }

    @Override
    protected boolean supportLabel() {
        return false;
    }

    private void fillADView(final NewsCardItemAd ad, final MultiChannel channel, final View aboutView,
                            final FrameLayout adPlaceContainer, final int position){
        final String adPlaceId = channel.getListADPlaceId();
        final String channelId = channel.getId();
        int paddingLeft = adPlaceContainer.getPaddingLeft();
        int paddingRight = adPlaceContainer.getPaddingRight();
        // Usable width is the screen width minus the container's horizontal padding, then passed
        // through px2dp; for example, 1080 px with 24 px padding on each side gives 1032 px before
        // conversion.
        final int adWidth = DeviceUtils.px2dp(mContext, mHolderWidth - paddingLeft- paddingRight);
        DebugLogUtil.d(TAG, "mHolderWidth:"+mHolderWidth+", paddingLeft:"+paddingLeft +", paddingRight:"+ paddingRight +", adWidth:"+adWidth);
        final AdViewCache adViewCache = AdViewCache.getInstance();
        //在这里可以请求广告View
        mWaitingAdCallBackEntry = new WaitingAdCallBackEntry(channelId,
                adPlaceId,
                ad, AdViewCache.getActivityCtxName(mContext)) {
            @Override
            public boolean onLoadSuccess(AdBaseView adView) {
                // The holder may have been rebound to another bean or detached while the load was
                // pending, so the tag is checked against this ad before anything is shown.
                boolean isBind = isBind(adPlaceContainer, ad);
                DebugLogUtil.d(TAG, "onLoadSuccess isBind:" + isBind+", "+adView+", newsCardItemAd: " + ad);
                //这里表示是同一个bean,
                if (isBind) {
                    mAdBaseView = adView;
                    // A view can have only one parent, and a cached ad view may still sit in
                    // another container, so it is detached first to keep addView from throwing.
                    removeFromParent(adView);
                    adPlaceContainer.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    adPlaceContainer.setVisibility(View.VISIBLE);
                    aboutView.setVisibility(View.VISIBLE);
                    RecyclerViewAdapter adapter = getAdapter();
                    // The exposure statistic records whether the card page was resumed and in the
                    // foreground when the ad was shown.
                    boolean isViewResume = adapter.getAbsCardView().isResume() && adapter.getAbsCardView().isForeground();
                    InfoStreamStatisticsPolicy.infosCardItemExposureStatistics(mContext, channel, "1.34.18",
                            channel.getPositionId(), channel.getId(), -1, "", "", 3,
                            channel.getListADPlaceId(), String.valueOf(ad.getDisplay()), isViewResume, ad.getUseScene());
                    AdViewCache.printAllChildViews("showAdView", adView, "0");
                    // Returning false leaves the touch unconsumed, so the ad view still handles
                    // its own click; only ACTION_UP records a click statistic and marks the page
                    // as jumping away.
                    adView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if(event.getAction() == MotionEvent.ACTION_UP) {
                                DebugLogUtil.d(TAG, "ACTION_UP");
                                ChannelBean first = channel.getFirstChannel();
                                InfoStreamStatisticsPolicy.infosCardItemClickStatistics(mContext, channel, "1.34.18",
                                        channel.getPositionId(), channel.getId(), first.getAccessCp(), first.getCpKey(), "",
                                        3, channel.getListADPlaceId(), String.valueOf(ad.getDisplay()), ad.getUseScene());
                                InfoStreamManager.getInstance().setIsJumpOtherPage(channel.getPositionId(), true);
                            }
                            return false;
                        }
                    });

                    // When the ad asks to be removed, it hides this card, drops the item from the
                    // adapter at the bound position and releases the cached view for this channel
                    // and ad place.
                    mFeedViewOperateListener = new AdBaseView.FeedViewOperateListener() {
                        @Override
                        public void onRemoveView() {
                            DebugLogUtil.d(TAG, "removeView");
                            adView.setFeedViewOperateListener(null);
                            aboutView.setVisibility(View.GONE);
                            adPlaceContainer.setVisibility(View.GONE);
                            adPlaceContainer.removeAllViews();
                            RecyclerViewAdapter adapter = getAdapter();
                            adapter.removeItem(ad, position);
                            AdViewCache.getInstance().releaseViewCache(channel.getId(), channel.getListADPlaceId(), ad);
                        }
                    };
                    adView.setFeedViewOperateListener(mFeedViewOperateListener);
                    return true;
                }
                // Returns false when the ad no longer belongs to this holder, so the view is not
                // attached here.
                return false;
            }
        };
        adViewCache.getAdView(mContext, channel.getPositionId(), channelId, adPlaceId, ad, mDarkMode,
                new AdPosition.Builder().setWidth(adWidth).setHeight(0).build(),
                mWaitingAdCallBackEntry);
    }

    /**
     * Does nothing if the view has no parent or is not among its parent's children.
     */
    static void removeFromParent(View adView) {
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(adView);
            if (index == -1) {
                return;
            }
            parent.removeView(adView);
        }
    }


    /**
     * Compares by identity, not equals, and a null bean never counts as bound.
     */
    final boolean isBind(View adPlaceContainer, InfoStreamNewsBean bean) {
        if (adPlaceContainer.getTag() == bean && bean != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onViewAttachedToWindow() {
        DebugLogUtil.d(TAG, "onViewAttachedToWindow mAdPlaceContainer:"+mAdPlaceContainer.hashCode());
        // Restores the tag cleared on detach, so a pending or future load for this ad is accepted
        // again.
        mAdPlaceContainer.setTag(mNewsCardItemAd);
        // If an ad is already shown, only its removal listener is re-registered. A new request
        // starts only when no ad is shown and no request is pending.
        if (mAdBaseView != null) {
            mAdBaseView.setFeedViewOperateListener(mFeedViewOperateListener);
        } else if (mWaitingAdCallBackEntry == null && mNewsCardItemAd != null) {
            fillADView(mNewsCardItemAd, mMultiChannel, itemView, mAdPlaceContainer, mPosition);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        DebugLogUtil.d(TAG, "onViewDetachedFromWindow mAdPlaceContainer:"+mAdPlaceContainer.hashCode());
        // Clearing the tag first makes any load that completes after detach fail the isBind check.
        mAdPlaceContainer.setTag(null);
        if (mAdBaseView != null) {
            mAdBaseView.setFeedViewOperateListener(null);
        }
        //去掉队列里的数据
        AdViewCache.getInstance().removeWaitingAdViewQueue(mWaitingAdCallBackEntry);
        // Without a shown ad, the pending entry is dropped so the next attach issues a fresh
        // request.
        if (mAdBaseView == null) {
            mWaitingAdCallBackEntry = null;
        }
    }

    @Override
    public void setNewsBean(NewsCardItem bean, int displayedPosition) {
        // The cast assumes the adapter only binds NewsCardItemAd beans to this holder.
        mNewsCardItemAd = (NewsCardItemAd) bean;
        itemView.setVisibility(View.GONE);
        // The tag must match the new bean before fillADView runs, or its onLoadSuccess would
        // reject the loaded view.
        mAdPlaceContainer.setTag(mNewsCardItemAd);
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();
        // Forgets the previous bean's ad view so attach logic does not re-register a listener on a
        // view that belongs to another bean.
        mAdBaseView = null;
        fillADView(mNewsCardItemAd, mMultiChannel, itemView, mAdPlaceContainer, mPosition);
    }

}
