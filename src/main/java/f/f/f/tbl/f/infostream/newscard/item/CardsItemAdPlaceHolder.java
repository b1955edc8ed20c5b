/*
 * Shows a feed ad inside a news-card list row, keeping the row hidden until an ad view arrives.
 * setNewsBean resets the row and calls fillADView, which asks AdViewCache for a view through a
 * WaitingAdCallBackEntry. Its onLoadSuccess attaches the view only if the container's tag still
 * points at the same ad item. The attach and detach callbacks keep the container tag and
 * mWaitingAdCallBackEntry in step: a detached row drops its pending request, and a re-attached row
 * either rewires its remove listener or requests an ad again.
 */
package f.f.f.tbl.f.infostream.newscard.item;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;

import f.f.f.tbl.f.infostream.InfoStreamManager;
import f.f.f.tbl.f.infostream.R;
import f.f.f.tbl.f.infostream.SmartInfoPage;
import f.f.f.tbl.f.infostream.common.data.DataCache;
import f.f.f.tbl.f.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.infostream.common.util.DeviceUtils;
import f.f.f.tbl.f.infostream.entity.ChannelBean;
import f.f.f.tbl.f.infostream.entity.InfoStreamNewsBean;
import f.f.f.tbl.f.infostream.entity.MultiChannel;
import f.f.f.tbl.f.infostream.entity.NewsCardItem;
import f.f.f.tbl.f.infostream.entity.NewsCardItemAd;
import f.f.f.tbl.f.infostream.listimageloader.BitmapDisplayManager;
import f.f.f.tbl.f.infostream.listimageloader.BitmapDisplayView;
import f.f.f.tbl.f.infostream.newscard.cache.AdViewCache;
import f.f.f.tbl.f.infostream.newscard.cache.WaitingAdCallBackEntry;
import f.f.f.tbl.f.infostream.newscard.view.RecyclerViewAdapter;
import f.f.f.tbl.f.infostream.stats.InfoStreamStatisticsPolicy;

import java.util.List;

public class CardsItemAdPlaceHolder extends CardsItemBaseViewHolder {

    /**
     * Screen width in pixels, read once at construction; fillADView subtracts the container
     * padding from it to size the ad.
     */
    private int mHolderWidth;
    private boolean mDarkMode;
    private NewsCardItemAd mNewsCardItemAd;
    /**
     * The hash suffix tells apart log lines from different holder instances, since rows are
     * recycled.
     */
    final String               TAG      = "CardsItemAdPlaceHolder-" + Integer.toHexString(hashCode());
    private FrameLayout        mAdPlaceContainer;
    /**
     * Set when fillADView requests an ad. Detach clears it only when no view arrived, which lets
     * onViewAttachedToWindow request again.
     */
    private WaitingAdCallBackEntry mWaitingAdCallBackEntry;
    private AdBaseView.FeedViewOperateListener mFeedViewOperateListener;
    AdBaseView                 mAdBaseView;

    public CardsItemAdPlaceHolder(Context context, View v, BitmapDisplayManager bitmapDisplayManager, boolean darkMode, SmartInfoPage infoPage) {
        super(context, v, bitmapDisplayManager, darkMode, infoPage);
        mDarkMode = darkMode;
        // The row and container start hidden and empty so that no space is taken until
        // onLoadSuccess attaches an ad view.
        v.setVisibility(View.GONE);
        mAdPlaceContainer = v.findViewById(R.id.cards_item_adplace_container);
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();
        mType = -21;
        mHolderWidth = DataCache.getScreenWidth(context);
    }

    @Override
    protected boolean supportLabel() {
        return false;
    }

    @Override
    protected void addImageViews(List<BitmapDisplayView> list) {

    }

    @Override
    public void onViewAttachedToWindow() {
        DebugLogUtil.d(TAG, "onViewAttachedToWindow mAdPlaceContainer:" + mAdPlaceContainer.hashCode());
        // Restores the tag cleared on detach so that a later onLoadSuccess for this item still
        // passes isBind.
        mAdPlaceContainer.setTag(mNewsCardItemAd);
        // If a view is already shown, only its remove listener is reattached; if there is no view
        // and no pending request, the ad is requested again.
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
        // Drops the pending request so its callback does not fill a row that is off screen.
        AdViewCache.getInstance().removeWaitingAdViewQueue(mWaitingAdCallBackEntry);
        if (mAdBaseView == null) {
            mWaitingAdCallBackEntry = null;
        }
    }

    @Override
    public void setNewsBean(final NewsCardItem newsBean, final int position) {
        mNewsCardItemAd = (NewsCardItemAd) newsBean;
        itemView.setVisibility(View.GONE);
        // The tag marks which item this row now shows, so a callback from an earlier binding fails
        // isBind against it.
        mAdPlaceContainer.setTag(mNewsCardItemAd);
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();
        // Forgetting the previous view makes onViewAttachedToWindow treat the row as empty until
        // the new request succeeds.
        mAdBaseView = null;
        fillADView(mNewsCardItemAd, mMultiChannel, itemView, mAdPlaceContainer, mPosition);
    }

    /**
     * Identity check, not equals: the row counts as bound only if its container tag is this exact
     * item object, and a null item never counts.
     */
    final boolean isBind(View parentView, InfoStreamNewsBean newsBean) {
        return parentView.getTag() == newsBean && newsBean != null;
    }

    @Override
    public void setTitleColor(int color) {

    }

    private void fillADView(NewsCardItemAd newsCardItemAd, final MultiChannel channel, final View itemView, final FrameLayout adPlaceContainer, final int position) {
        final String listADPlaceId = channel.getListADPlaceId();
        final String channelId = channel.getId();
        final int paddingLeft = adPlaceContainer.getPaddingLeft();
        final int paddingRight = adPlaceContainer.getPaddingRight();
        // Example: a 1080 px screen with 30 px padding on each side gives 1020 px, which px2dp
        // turns into 340 dp at a density of 3.
        int adWidth = (mHolderWidth - paddingLeft - paddingRight);
        adWidth = DeviceUtils.px2dp(mContext, adWidth);
        DebugLogUtil.d(TAG, "mHolderWidth:" + mHolderWidth + ", paddingLeft:" + paddingLeft
                + ", paddingRight:" + paddingRight + ", adWidth:" + adWidth);
        final NewsCardItemAd itemAd = newsCardItemAd;
        // The new entry is stored in mWaitingAdCallBackEntry as it is passed, so detach can take
        // it out of the cache's waiting queue.
        AdViewCache.getInstance().getAdView(mContext, channel.getPositionId(), channelId, listADPlaceId, itemAd, mDarkMode, new AdPosition.Builder().setWidth(adWidth).setHeight(0).build(), mWaitingAdCallBackEntry = new WaitingAdCallBackEntry(channelId, listADPlaceId, itemAd, AdViewCache.getActivityCtxName(mContext)) {
            @Override
            public boolean onLoadSuccess(AdBaseView adBaseView) {
                boolean isBind = isBind(adPlaceContainer, itemAd);
                DebugLogUtil.d(TAG, "onLoadSuccess isBind:" +isBind + ", " + adBaseView +", newsCardItemAd: " + itemAd);
                // If the row was rebound to another item or detached, false is returned and this
                // view is not added here.
                if (isBind) {
                    mAdBaseView = adBaseView;
                    // A view handed out by the cache may still sit in another parent, and Android
                    // rejects addView for a view that already has one.
                    removeFromParent(adBaseView);
                    adPlaceContainer.addView(adBaseView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    adPlaceContainer.setVisibility(View.VISIBLE);
                    itemView.setVisibility(View.VISIBLE);
                    final RecyclerViewAdapter adapter = getAdapter();
                    // Exposure is reported as shown only when the card view is both resumed and in
                    // the foreground.
                    boolean isShow = adapter.getAbsCardView().isResume() && adapter.getAbsCardView().isForeground();
                    InfoStreamStatisticsPolicy.infosCardItemExposureStatistics(mContext, channel,
                            "1.34.18",
                            channel.getPositionId(), channel.getId(), -1,
                            "", "",
                            3, channel.getListADPlaceId(),
                            String.valueOf(itemAd.getDisplay()), isShow, itemAd.getUseScene());
                    AdViewCache.printAllChildViews("showAdView", adBaseView, "0");
                    adBaseView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                DebugLogUtil.d(TAG, "ACTION_UP");
                                ChannelBean channelBean = channel.getFirstChannel();
                                InfoStreamStatisticsPolicy.infosCardItemClickStatistics(mContext, channel,
                                        "1.34.18", channel.getPositionId(),
                                        channel.getId(), channelBean.getAccessCp(), channelBean.getCpKey(),
                                        "", 3, channel.getListADPlaceId(), String.valueOf(itemAd.getDisplay()), itemAd.getUseScene());
                                InfoStreamManager.getInstance().setIsJumpOtherPage(channel.getPositionId(),true);
                            }
                            // Returning false leaves the event unconsumed, so the ad view still
                            // handles its own click after the statistic is recorded.
                            return false;
                        }
                    });
                    // Kept in a field so onViewAttachedToWindow can reattach it after detach
                    // cleared it.
                    mFeedViewOperateListener = new AdBaseView.FeedViewOperateListener() {
                        @Override
                        public void onRemoveView() {
                            DebugLogUtil.d(TAG, "removeView");
                            // On removal the listener is detached first, then the row is hidden
                            // and emptied, the item is taken out of the adapter, and the cached
                            // view for this channel, ad place and item is released.
                            adBaseView.setFeedViewOperateListener(null);
                            itemView.setVisibility(View.GONE);
                            adPlaceContainer.setVisibility(View.GONE);
                            adPlaceContainer.removeAllViews();
                            getAdapter().removeItem(itemAd, position);
                            AdViewCache.getInstance().releaseViewCache(channel.getId(), channel.getListADPlaceId(), itemAd);
                        }
                    };
                    adBaseView.setFeedViewOperateListener(mFeedViewOperateListener);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Detaches the view from whatever parent holds it, and does nothing when it has none.
     */
    static void removeFromParent(View view){
         final ViewParent parent = view.getParent();
         if (parent!=null) {
             final ViewGroup vg = (ViewGroup) parent;
             final int i = vg.indexOfChild(view);

             if (i != -1) {
                 vg.removeView(view);
             }
         }
    }

}
