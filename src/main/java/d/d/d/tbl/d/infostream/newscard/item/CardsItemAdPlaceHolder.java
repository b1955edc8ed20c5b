/*
 * A RecyclerView holder that shows one feed ad card and keeps it hidden until an ad view is ready.
 * setNewsBean hides and empties the container, tags it with the bound NewsCardItemAd and asks
 * AdViewCache for a view through a WaitingAdCallBackEntry. When the cache delivers a view,
 * onLoadSuccess first checks that the container tag still refers to that same item. Only then does
 * it add the view, show the card, record exposure and install touch and remove listeners. The
 * attach and detach hooks reconnect or drop the remove listener and the pending request, and the
 * container tag is the state that lets late callbacks on a recycled holder be told apart.
 */
package d.d.d.tbl.d.infostream.newscard.item;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;

import d.d.d.tbl.d.infostream.InfoStreamManager;
import d.d.d.tbl.d.infostream.R;
import d.d.d.tbl.d.infostream.SmartInfoPage;
import d.d.d.tbl.d.infostream.common.data.DataCache;
import d.d.d.tbl.d.infostream.common.debug.DebugLogUtil;
import d.d.d.tbl.d.infostream.common.util.DeviceUtils;
import d.d.d.tbl.d.infostream.entity.ChannelBean;
import d.d.d.tbl.d.infostream.entity.InfoStreamNewsBean;
import d.d.d.tbl.d.infostream.entity.MultiChannel;
import d.d.d.tbl.d.infostream.entity.NewsCardItem;
import d.d.d.tbl.d.infostream.entity.NewsCardItemAd;
import d.d.d.tbl.d.infostream.listimageloader.BitmapDisplayManager;
import d.d.d.tbl.d.infostream.listimageloader.BitmapDisplayView;
import d.d.d.tbl.d.infostream.newscard.cache.AdViewCache;
import d.d.d.tbl.d.infostream.newscard.cache.WaitingAdCallBackEntry;
import d.d.d.tbl.d.infostream.newscard.view.RecyclerViewAdapter;
import d.d.d.tbl.d.infostream.stats.InfoStreamStatisticsPolicy;

import java.util.List;

/**
 * 广告卡片
 */
public class CardsItemAdPlaceHolder extends CardsItemBaseViewHolder {

    /**
     * The identity hash in the tag lets log lines from different holder instances be told apart.
     */
    final String TAG = "CardsItemAdPlaceHolder-" + Integer.toHexString(this.hashCode());

    private FrameLayout mAdPlaceContainer;
    /**
     * The bound item is also set as the container tag, and isBind compares the two by reference.
     */
    private NewsCardItemAd mNewsCardItemAd;
    private boolean mDarkMode;
    /**
     * Taken from the screen width at construction, then used in fillADView to work out the ad
     * width.
     */
    private int mHolderWidth;

    /**********************************广告缓存引用********************************************/

    /**
     * 广告缓存回调
     */
    private WaitingAdCallBackEntry mWaitingAdCallBackEntry;
    /**
     * Created when an ad view is bound and kept here, so that onViewAttachedToWindow can register
     * it again after detach cleared it.
     */
    private AdBaseView.FeedViewOperateListener mFeedViewOperateListener;

    /**
     * 广告布局
     */
    AdBaseView mAdBaseView;
    /*******************************************************************************/

    public CardsItemAdPlaceHolder(Context context, View convertView, BitmapDisplayManager displayManager,
                                  boolean darkMode, SmartInfoPage parent) {
        super(context, convertView, displayManager, darkMode, parent);
        this.mDarkMode = darkMode;
        // The card starts hidden and empty, so it takes no space until an ad view arrives.
        convertView.setVisibility(View.GONE);
        this.mAdPlaceContainer = (FrameLayout) convertView.findViewById(R.id.cards_item_adplace_container);
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();
        mType = -21;
        mHolderWidth = DataCache.getScreenWidth(context);
    }

    @Override
    protected void addImageViews(List<BitmapDisplayView> imageViews) {
        //do nothing
    }

    @Override
    public void setTitleColor(int color) {
        //do nothing
    }

    @Override
    protected boolean supportLabel() {
        return false;
    }

    @Override
    public void onViewAttachedToWindow() {
        // Restores the tag that detach cleared. If a view is already bound, only its listener is
        // reattached; if nothing is bound and no request is pending, a new request is made.
        DebugLogUtil.d(TAG, "onViewAttachedToWindow mAdPlaceContainer:" + mAdPlaceContainer.hashCode());
        mAdPlaceContainer.setTag(mNewsCardItemAd);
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
        // Drops any pending request from the cache queue. The entry is cleared only when no view
        // was bound, which lets the next attach issue a fresh fillADView.
        AdViewCache.getInstance().removeWaitingAdViewQueue(mWaitingAdCallBackEntry);
        if (mAdBaseView == null) {
            mWaitingAdCallBackEntry = null;
        }
    }

    @Override
    public void setNewsBean(NewsCardItem newsBean, int invokeReason) {
        mNewsCardItemAd = (NewsCardItemAd) newsBean;
        itemView.setVisibility(View.GONE);
        // The tag must be set before fillADView, because onLoadSuccess checks it to confirm the
        // holder still shows this item.
        mAdPlaceContainer.setTag(mNewsCardItemAd);//用于解决ReuseIssues
        mAdPlaceContainer.setVisibility(View.GONE);
        mAdPlaceContainer.removeAllViews();
        // Clears the previous item's view, so a later attach does not reattach a listener on a
        // view that no longer belongs here.
        mAdBaseView = null;
        fillADView(mNewsCardItemAd, mMultiChannel, itemView, mAdPlaceContainer, mPosition);
    }

    /**
     * 填充广告视图
     *
     * @param newsCardItemAd 资讯实体类
     * @param multiChannel   多频道实体类
     * @param itemView       视图当前item
     * @param adPlaceHolder  广告视图容器
     * @param pos            位置
     */
    private void fillADView(final NewsCardItemAd newsCardItemAd, final MultiChannel multiChannel, final View itemView,
                            final FrameLayout adPlaceHolder, final int pos) {
        String adPlaceId = multiChannel.getListADPlaceId();
        String channelId = multiChannel.getId();
        int padding = adPlaceHolder.getPaddingLeft();
        int rightPadding = adPlaceHolder.getPaddingRight();
        // Available width is the holder width minus both horizontal paddings, converted to dp. For
        // example, 1080 px − 24 − 24 = 1032 px, which is then passed to px2dp.
        int adWidth = DeviceUtils.px2dp(mContext, mHolderWidth - padding - rightPadding);
        DebugLogUtil.d(TAG, "mHolderWidth:" + mHolderWidth + ", paddingLeft:" + padding + ", paddingRight:"
                + rightPadding + ", adWidth:" + adWidth);
        //获取可用的AdBaseView
        AdViewCache mAdViewCache = AdViewCache.getInstance();
        // The cache calls onLoadSuccess with a view. Returning true means this holder took the
        // view; returning false leaves it unused by this holder.
        mWaitingAdCallBackEntry = new WaitingAdCallBackEntry(channelId, adPlaceId, newsCardItemAd,
                AdViewCache.getActivityCtxName(mContext)) {

            @Override
            public boolean onLoadSuccess(final AdBaseView adBaseView) {
                //加载成功
                boolean isBind = isBind(adPlaceHolder, newsCardItemAd);
                // isBind fails if the holder was rebound to another item or detached (detach sets
                // the tag to null) before the view arrived.
                DebugLogUtil.d(TAG, "onLoadSuccess isBind:" + isBind + ", " + adBaseView + ", newsCardItemAd: " + newsCardItemAd);
                if (isBind) {
                    mAdBaseView = adBaseView;
                    // The view may still sit in another container from earlier use, and Android
                    // throws if a view that already has a parent is added again.
                    removeFromParent(mAdBaseView);
                    // Fills the container's width and wraps the ad's own height (-1 and -2 are
                    // MATCH_PARENT and WRAP_CONTENT).
                    adPlaceHolder.addView(adBaseView, new FrameLayout.LayoutParams(-1, -2));
                    adPlaceHolder.setVisibility(View.VISIBLE);
                    itemView.setVisibility(View.VISIBLE);

                    final RecyclerViewAdapter adapter = getAdapter();
                    // Exposure is flagged as lifecycle-enabled only when the card view is both
                    // resumed and in the foreground.
                    boolean lifeCycleEnable = ((adapter.getAbsCardView().isResume() &&
                            adapter.getAbsCardView().isForeground()));
                    //广告展示统计
                    InfoStreamStatisticsPolicy.infosCardItemExposureStatistics(mContext,
                            multiChannel,
                            "1.34.18",
                            multiChannel.getPositionId(),
                            multiChannel.getId(),
                            -1,
                            "",
                            "",
                            3,
                            multiChannel.getListADPlaceId(),
                            String.valueOf(newsCardItemAd.getDisplay()),
                            lifeCycleEnable,
                            newsCardItemAd.getUseScene());
                    AdViewCache.printAllChildViews("showAdView", adBaseView, "0");
                    adBaseView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Only ACTION_UP records a click. The listener returns false, so the
                            // ad view still gets the event for its own click handling.
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                DebugLogUtil.d(TAG, "ACTION_UP");
                                ChannelBean channelBean = multiChannel.getFirstChannel();
                                InfoStreamStatisticsPolicy.infosCardItemClickStatistics(mContext,
                                        multiChannel,
                                        "1.34.18",
                                        multiChannel.getPositionId(),
                                        multiChannel.getId(),
                                        channelBean.getAccessCp(), channelBean.getCpKey(), "",
                                        3,
                                        multiChannel.getListADPlaceId(),
                                        String.valueOf(newsCardItemAd.getDisplay()),
                                        newsCardItemAd.getUseScene());
                                // Marks this position as having jumped to another page.
                                InfoStreamManager.getInstance().setIsJumpOtherPage(multiChannel.getPositionId(),true);
                            }
                            return false;
                        }
                    });
                    // When the ad asks to be removed, the card is hidden and emptied, the item is
                    // dropped from the adapter at the position captured at fill time, and the
                    // cache entry is released.
                    mFeedViewOperateListener = new AdBaseView.FeedViewOperateListener() {
                        @Override
                        public void onRemoveView() {
                            DebugLogUtil.d(TAG, "removeView");
                            adBaseView.setFeedViewOperateListener(null);
                            itemView.setVisibility(View.GONE);
                            adPlaceHolder.setVisibility(View.GONE);
                            adPlaceHolder.removeAllViews();
                            //删除数据
                            getAdapter().removeItem(newsCardItemAd, pos);
                            AdViewCache.getInstance().releaseViewCache(multiChannel.getId(), multiChannel.getListADPlaceId(), newsCardItemAd);
                        }
                    };
                    adBaseView.setFeedViewOperateListener(mFeedViewOperateListener);
                    return true;
                }
                return false;
            }

        };
        // The result comes back through mWaitingAdCallBackEntry rather than as a return value. The
        // width passed is the dp value computed above.
        mAdViewCache.getAdView(mContext, multiChannel.getPositionId(), multiChannel.getId(), multiChannel.getListADPlaceId(),
                newsCardItemAd, mDarkMode, new AdPosition.Builder().setWidth(adWidth).setHeight(0).build(), mWaitingAdCallBackEntry);
    }

    static void removeFromParent(View sub) {
        ViewGroup parent = (ViewGroup) sub.getParent();
        // Removes the view only when its parent actually holds it as a child; a view with no
        // parent is left as is.
        if (parent != null && parent.indexOfChild(sub) != -1) {
            parent.removeView(sub);
        }
    }

    /**
     * 判断ViewContainer是否绑定了数据
     *
     * @param viewContainer 容器布局
     * @param objectData    数据
     * @return true：已绑定数据  false：未绑定数据
     */
    final boolean isBind(View viewContainer, InfoStreamNewsBean objectData) {
        // Matches by reference, not equals, and a null item never counts as bound.
        if (viewContainer.getTag() == objectData && objectData != null) {
            return true;
        }
        return false;
    }

}
