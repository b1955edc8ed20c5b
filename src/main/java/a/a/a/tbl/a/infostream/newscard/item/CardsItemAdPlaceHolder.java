/*
 * Shows one list advertisement inside a news card. Binding an ad item hides and empties the item,
 * then asks AdViewCache for an ad view whose width is the screen width minus the container's
 * horizontal padding, converted to dp. The request carries a WaitingAdCallBackEntry whose
 * onLoadSuccess places the view only while the container's tag is still the same ad item. It then
 * reveals the item, records an exposure, and hooks click statistics and a removal listener. The
 * container tag is the shared binding marker: setNewsBean and attach set it and detach clears it,
 * so an ad that arrives late for a recycled or detached holder is refused.
 */
package a.a.a.tbl.a.infostream.newscard.item;

import a.a.a.tbl.a.infostream.InfoStreamManager;
import com.sdk.lib.tbl.feed.infostream.R;
import a.a.a.tbl.a.infostream.SmartInfoPage;
import com.sdk.lib.tbl.feed.infostream.common.data.DataCache;
import com.sdk.lib.tbl.feed.infostream.common.debug.DebugLogUtil;
import com.sdk.lib.tbl.feed.infostream.common.util.DeviceUtils;
import a.a.a.tbl.a.infostream.entity.ChannelBean;
import a.a.a.tbl.a.infostream.entity.InfoStreamNewsBean;
import a.a.a.tbl.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.infostream.entity.NewsCardItem;
import a.a.a.tbl.a.infostream.entity.NewsCardItemAd;
import com.sdk.lib.tbl.feed.infostream.listimageloader.BitmapDisplayManager;
import com.sdk.lib.tbl.feed.infostream.listimageloader.BitmapDisplayView;
import com.sdk.lib.tbl.feed.infostream.newscard.cache.AdViewCache;
import com.sdk.lib.tbl.feed.infostream.newscard.cache.WaitingAdCallBackEntry;
import a.a.a.tbl.a.infostream.newscard.view.RecyclerViewAdapter;
import a.a.a.tbl.a.infostream.stats.InfoStreamStatisticsPolicy;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;

import java.util.List;

public class CardsItemAdPlaceHolder extends CardsItemBaseViewHolder{
    /**
     * The hash code in the tag lets log lines from different recycled holders be told apart.
     */
    final String TAG = "CardsItemAdPlaceHolder-" + Integer.toHexString(this.hashCode());
    private FrameLayout mAdPlaceContainer;
    private NewsCardItemAd mNewsCardItemAd;
    private boolean mDarkMode;
    AdBaseView mAdBaseView;
    private WaitingAdCallBackEntry mWaitingAdCallBackEntry;
    private AdBaseView.FeedViewOperateListener mFeedViewOperateListener;
    private int mHolderWidth;

    public CardsItemAdPlaceHolder(Context context, View itemView, BitmapDisplayManager bneditmapDisplayer, boolean darkmode, SmartInfoPage smartPage) {
        super(context, itemView, bneditmapDisplayer, darkmode, smartPage);
        mDarkMode = darkmode;
        // The item and its container stay hidden until an ad actually loads, so a slot with no ad
        // takes no space.
        itemView.setVisibility(View.GONE);
        mAdPlaceContainer = (FrameLayout) itemView.findViewById(R.id.cards_item_adplace_container);
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();
        mType = -21;
        // The width is taken once from the screen width rather than measured, so the ad can be
        // sized before any layout pass.
        mHolderWidth = DataCache.getScreenWidth(context);
    }

    @Override
    protected boolean supportLabel(){
        return false;
    }
    @Override
    public void setTitleColor(int titleColor) {

    }
    @Override
    protected void addImageViews(List<BitmapDisplayView> imageViews) {

    }

    private void fillADView(final NewsCardItemAd newsCardItemAd, final MultiChannel infoStreamChannel, final View itemView, final FrameLayout adViewContainer, final int position){
        String adPlaceId = infoStreamChannel.getListADPlaceId();
        String listAdPosition = infoStreamChannel.getId();

        int mAdViewWidth;
        int paddingLeft =  adViewContainer.getPaddingLeft();
        int paddingRight =  adViewContainer.getPaddingRight();
        // For example, a screen width of 1080 px with paddings of 24 and 24 gives 1032 px, which
        // the next line converts to dp for the ad request.
        mAdViewWidth = mHolderWidth - paddingLeft - paddingRight ;
        mAdViewWidth = DeviceUtils.px2dp(mContext, mAdViewWidth);
        DebugLogUtil.d(TAG,"mHolderWidth:"+mHolderWidth+", paddingLeft:"+paddingLeft+", paddingRight:"+paddingRight+", adWidth:"+mAdViewWidth);

        WaitingAdCallBackEntry waitingAdCallBackEntry=new WaitingAdCallBackEntry(listAdPosition, adPlaceId, newsCardItemAd, AdViewCache.getActivityCtxName(mContext)) {
            @Override
            public boolean onLoadSuccess(final AdBaseView adBaseView) {
                // The ad is only shown if the container still belongs to this item
                boolean isBind = isBind(adViewContainer, newsCardItemAd);
                DebugLogUtil.d(TAG, "onLoadSuccess isBind:" +isBind+", "+adBaseView + ", newsCardItemAd: "+newsCardItemAd);
                if(isBind){
                    mAdBaseView = adBaseView;
                    // A cached ad view may still be attached to another holder's container, and
                    // addView throws for a view that already has a parent, so it is detached
                    // first.
                    removeFromParent(adBaseView);
                    adViewContainer.addView(adBaseView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    adViewContainer.setVisibility(View.VISIBLE);
                    itemView.setVisibility(View.VISIBLE);


                    RecyclerViewAdapter adapter = getAdapter();
                    // The exposure counts as seen while scanning only when the card view is both
                    // resumed and in the foreground.
                    boolean isScaning = adapter.getAbsCardView().isResume()&&adapter.getAbsCardView().isForeground();
                    InfoStreamStatisticsPolicy.infosCardItemExposureStatistics(mContext, infoStreamChannel,
                            "1.34.18", infoStreamChannel.getPositionId(), infoStreamChannel.getId(),
                            -1, "", "", 3, infoStreamChannel.getListADPlaceId(),
                            String.valueOf(newsCardItemAd.getDisplay()), isScaning, newsCardItemAd.getUseScene());
                    AdViewCache.printAllChildViews("showAdView", adBaseView, "0");

                    // The listener returns false, so it only observes and the ad view still
                    // handles the gesture itself. Click statistics are sent on every ACTION_UP.
                    adBaseView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int action = event.getAction();
                            switch (action){
                                case MotionEvent.ACTION_DOWN:
                                    break;

                                case MotionEvent.ACTION_UP:
                                    DebugLogUtil.d(TAG,"ACTION_UP");

                                    ChannelBean channelBean = infoStreamChannel.getFirstChannel();
                                    InfoStreamStatisticsPolicy.infosCardItemClickStatistics(mContext, infoStreamChannel,
                                            "1.34.18",infoStreamChannel.getPositionId(), infoStreamChannel.getId(),
                                            channelBean.getAccessCp(), channelBean.getCpKey(), "", 3,
                                            infoStreamChannel.getListADPlaceId(),
                                            String.valueOf(newsCardItemAd.getDisplay()), newsCardItemAd.getUseScene());

                                    InfoStreamManager.getInstance().setIsJumpOtherPage(infoStreamChannel.getPositionId(), true);
                                    break;
                            }
                            return false;
                        }
                    });

                    // The listener is kept in a field so that onViewAttachedToWindow can reattach
                    // it after detach has cleared it.
                    mFeedViewOperateListener = new AdBaseView.FeedViewOperateListener() {
                        @Override
                        public void onRemoveView() {
                            DebugLogUtil.d(TAG,"removeView");
                            // The listener unhooks itself before hiding and emptying the slot. It
                            // then removes the item at the position captured when the ad was
                            // filled and releases the item's cache entry.
                            adBaseView.setFeedViewOperateListener(null);
                            itemView.setVisibility(View.GONE);
                            adViewContainer.setVisibility(View.GONE);
                            adViewContainer.removeAllViews();

                            getAdapter().removeItem(newsCardItemAd,position);
                            AdViewCache.getInstance().releaseViewCache(infoStreamChannel.getId(), infoStreamChannel.getListADPlaceId(), newsCardItemAd);
                        }
                    };
                    adBaseView.setFeedViewOperateListener(mFeedViewOperateListener);


                    // True reports that the view was placed here. False is returned when the
                    // container's tag no longer matches this item.
                    return true;
                }
                return false;
            }
        };

        // The entry is kept so that detach can withdraw it from the waiting queue and attach can
        // tell that a request is still pending.
        mWaitingAdCallBackEntry = waitingAdCallBackEntry;
        AdViewCache.getInstance().getAdView(mContext, infoStreamChannel.getPositionId(), listAdPosition, adPlaceId, newsCardItemAd, mDarkMode, new AdPosition.Builder().setWidth(mAdViewWidth).setHeight(0).build(), waitingAdCallBackEntry);

     }

    /**
     * Does nothing when the view has no parent or the parent does not list it as a child.
     */
    static void removeFromParent(View view){
        ViewGroup parentView = (ViewGroup)view.getParent();
        if(parentView != null && parentView.indexOfChild(view) != -1){
            parentView.removeView(view);
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        DebugLogUtil.d(TAG,"onViewAttachedToWindow mAdPlaceContainer:"+mAdPlaceContainer.hashCode());

        mAdPlaceContainer.setTag(mNewsCardItemAd);
        if(mAdBaseView != null){
            mAdBaseView.setFeedViewOperateListener(mFeedViewOperateListener);
        }else if(mWaitingAdCallBackEntry == null && mNewsCardItemAd != null){
            fillADView(mNewsCardItemAd, mMultiChannel, itemView, mAdPlaceContainer, mPosition);
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        DebugLogUtil.d(TAG,"onViewDetachedFromWindow mAdPlaceContainer:"+mAdPlaceContainer.hashCode());

        mAdPlaceContainer.setTag(null);
        AdViewCache.getInstance().removeWaitingAdViewQueue(mWaitingAdCallBackEntry);
        if(mAdBaseView != null){
            mAdBaseView.setFeedViewOperateListener(null);
        }else{
            mWaitingAdCallBackEntry = null;
        }
    }

    @Override
    public void setNewsBean(NewsCardItem newsbean, int position) {
        mNewsCardItemAd = (NewsCardItemAd) newsbean;
        itemView.setVisibility(View.GONE);
        mAdPlaceContainer.setTag(mNewsCardItemAd);
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();
        mAdBaseView = null;
        fillADView(mNewsCardItemAd, mMultiChannel, itemView, mAdPlaceContainer, mPosition);
    }

    /**
     * Identity comparison, not equals. A null bean never counts as bound, even if the tag is also
     * null.
     */
    final boolean isBind(View view, InfoStreamNewsBean newsBean){
        Object tagBean = view.getTag();
        return (tagBean == newsBean && newsBean != null);
    }
}
