/*
 * Schedules barrage ads over a full-screen video. A main-thread handler runs one tick at a time;
 * each tick either reuses a queued ad or loads a new one from the ad SDK, adds its view to a
 * LaneView, and posts the next tick after the configured delay. Limits, delays, ids and repeat
 * counts come from FullscreenVideoConfigBean, read for the current landscape flag. start and stop,
 * driven by lifecycle resume and pause, gate the loop through mIsStarted. A landscape close click
 * sets mIsRemoved and destroy sets mIsDestroyed; both make pending ticks and load callbacks return
 * early.
 */
package com.smart.system.infostream.ui.videoDetail;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.module.ad.FeedAdWrapper;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.data.config.FullscreenVideoConfigBean;
import com.smart.system.infostream.ui.ad.BarrageAd;
import com.smart.system.infostream.ui.ad.LaneView;
import com.smart.system.infostream.ui.ad.view.AbsNativeAdView;
import com.smart.system.infostream.ui.ad.view.BarrageAdView;

import java.util.ArrayList;
import java.util.List;

public class BarrageAdHelper {
    private Context mContext;
    @NonNull
    private final FullscreenVideoConfigBean mAdConfigBean;
    private final LaneView mLaneView;
    private String mBarrageAdId;
    private String mBarrageAdPosId;
    /**
     * Ads loaded so far, each reused until its showCount reaches maxCount. onRunCompleted removes
     * and destroys exhausted ads, so this list can shrink while mBarrageAdTotalCount keeps
     * counting.
     */
    private List<BarrageAd> mBarrageAds = new ArrayList<>();
    /**
     * Grows without wrapping; readers take it modulo the current list size, so it still maps into
     * range after removals.
     */
    private int mBarrageAdIndex = -1;// 弹幕广告索引
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Raised on every successful load and never lowered by removals, only by reset. New loads stop
     * once it reaches the configured max number.
     */
    private int mBarrageAdTotalCount = 0;// 已获取的弹幕广告个数
    private long mLastAddBarrageTimestamp = 0;// 最近一次添加弹幕时间
    /**
     * Also sent as the tick's argument, which is used only in the log line.
     */
    private int mAddViewCount = 0;// 尝试添加弹幕的次数
    /**
     * Set by start and cleared by stop and reset; every tick and load callback checks it before
     * doing anything.
     */
    private boolean mIsStarted = false;// 是否已经启动
    private boolean mIsRemoved = false;// 广告是否已经移除
    /**
     * 1 selects the "port" ad position and a background color for new views; any other value
     * selects "land" and leaves the background unset.
     */
    private int mLayoutStyle = 1;
    private boolean mIsDestroyed = false;
    private boolean mLandscapeScreenMode = false;// 是否是横屏模式

    final String TAG = "BarrageAdHelper-" + Integer.toHexString(hashCode());

    public BarrageAdHelper(Context context, LaneView laneView, @NonNull FullscreenVideoConfigBean configBean) {
        mContext = context;
        mAdConfigBean = configBean;
        mLaneView = laneView;
    }

    /**
     * One scheduling tick. When the queue holds at least the configured queue size, or the maximum
     * has been loaded, it reuses an idle ad that still has shows left. Otherwise it loads a new ad, but only while fewer than
     * the maximum have been loaded.
     */
    private Callback<Integer> mRunnableAddView = new Callback<Integer>() {
        @Override
        public void call(@NonNull Integer integer) {
            DebugLogUtil.d(TAG, "mRunnableAddView.call mIsStarted[%s], mIsDestroyed[%s], mIsRemoved[%s] integer:%s",
                    mIsStarted, mIsDestroyed, mIsRemoved, integer);
            // A tick that runs after stop, destroy or a landscape close does nothing and posts no
            // follow-up, which ends the loop.
            if (!mIsStarted || mIsDestroyed || mIsRemoved) {
                return;
            }
            FullscreenVideoConfigBean adConfigBean = mAdConfigBean;
            BarrageAd nextBarrageAd = null;
            int size = CommonUtils.getListSize(mBarrageAds);
            if (size >= adConfigBean.getBarrageAdQueueSize(mLandscapeScreenMode)
                    || mBarrageAdTotalCount >= adConfigBean.getBarrageAdMaxNum(mLandscapeScreenMode)) {// 队列满了
                int curIndex = mBarrageAdIndex;
                // Round-robin scan that starts just after the last shown ad, skipping running and
                // exhausted ones. With size 3 and mBarrageAdIndex 4, indexes 2, 0 and 1 are tried
                // in that order (5%3, 6%3, 7%3).
                for (int i = 0; i < size; i++) {
                    curIndex++;
                    BarrageAd barrageAd = CommonUtils.getListIndex(mBarrageAds, curIndex % size);
                    DebugLogUtil.d(TAG, "mRunnableAddView.call %s", barrageAd);
                    if (barrageAd == null || barrageAd.isRunning()) {
                        continue;
                    }
                    if (barrageAd.showCount < barrageAd.maxCount) {
                        mBarrageAdIndex = curIndex;
                        nextBarrageAd = barrageAd;
                        break;
                    }
                }
            }
            DebugLogUtil.d(TAG, "mRunnableAddView.call size[%d], mBarrageAdTotalCount[%d], nextBarrageAd = %s", size, mBarrageAdTotalCount, nextBarrageAd);
            // When no queued ad is free, the tick falls through to a load. A full queue whose ads
            // are all busy therefore still grows while fewer than the max have been loaded. Once
            // the max is reached, this tick posts nothing further.
            if (nextBarrageAd != null) {
                addNextBarrageAdView(nextBarrageAd);
                return;
            }
            if (mBarrageAdTotalCount < adConfigBean.getBarrageAdMaxNum(mLandscapeScreenMode) && !mIsRemoved) {
                // Captured before the asynchronous load, so the new BarrageAd records the id this
                // request used.
                final String adId = getBarrageAdId();
                loadBarrageAd(new Callback<AdBaseData>() {
                    @Override
                    public void call(@Nullable AdBaseData adData) {
                        DebugLogUtil.d(TAG, "mRunnableAddView.call.loadBarrageAd.call mIsStarted[%s], mIsDestroyed[%s], mIsRemoved[%s] adData:%s",
                                mIsStarted, mIsDestroyed, mIsRemoved, adData);
                        // A load result that arrives after stop, destroy or a close is dropped and
                        // not counted.
                        if (!mIsStarted || mIsDestroyed || mIsRemoved) {
                            return;
                        }
                        if (adData != null) {
                            mBarrageAdTotalCount++;
                            BarrageAd addedBarrageAd = new BarrageAd(adId, adData, adConfigBean.getBarrageAdRepeatCount(mLandscapeScreenMode), mBarrageAdTotalCount);
                            mBarrageAds.add(addedBarrageAd);
                            DebugLogUtil.d(TAG, "mRunnableAddView.call.loadBarrageAd.call 广告加载完成 mIsResume[%s] [%s]", mIsStarted, adData);
                            if (mIsStarted) {
                                // Pointing the index at the new last entry makes the next scan
                                // start at index 0, because (size - 1) + 1 modulo size is 0.
                                mBarrageAdIndex = mBarrageAds.size() - 1;
                                addNextBarrageAdView(addedBarrageAd);
                            }
                        } else { // 没有获取到广告 继续下一轮
                            // A null result (no ad, ads disabled or audit mode) retries after a
                            // delay. The first-show delay applies while nothing has been added
                            // yet; otherwise the normal interval applies.
                            long delay = mAddViewCount == 0 ? adConfigBean.getBarrageAdFirstDelay(mLandscapeScreenMode)
                                    : adConfigBean.getBarrageAdInterval(mLandscapeScreenMode);
                            DebugLogUtil.d(TAG, "mRunnableAddView.call.loadBarrageAd.call 没有获取到广告 继续下一轮，延时「%d」", delay);
                            CommonUtils.removeAndPostDelayed(mMainHandler, mRunnableAddView.setArg(mAddViewCount), delay);
                        }
                    }
                });
            }
        }
    };

    /**
     * Shows one ad and schedules the next tick. The count is raised before the delay is chosen.
     * The timestamp lets start shorten its wait after a pause.
     */
    private void addNextBarrageAdView(BarrageAd barrageAd) {
        DebugLogUtil.d(TAG, "addNextBarrageAdView mIsRemoved[%s] %s", mIsRemoved, barrageAd);
        // 尝试添加弹幕广告次数加1
        mAddViewCount++;
        FullscreenVideoConfigBean adConfigBean = mAdConfigBean;
        mLastAddBarrageTimestamp = SystemClock.elapsedRealtime();
        addBarrageAd(barrageAd, mBarrageAdViewEventListener);
        if (!mIsRemoved) {
            long delay = mAddViewCount == 0 ? adConfigBean.getBarrageAdFirstDelay(mLandscapeScreenMode)
                    : adConfigBean.getBarrageAdInterval(mLandscapeScreenMode);
            DebugLogUtil.d(TAG, "addNextBarrageAdView 继续下一轮，延时「%d」", delay);
            CommonUtils.removeAndPostDelayed(mMainHandler, mRunnableAddView.setArg(mAddViewCount), delay);
        }
    }

    /**
     * An id set through setIntentBarrageAdId overrides the config's id for the current screen
     * mode; a null or empty one falls back to the config.
     */
    private String getBarrageAdId() {
        if (!TextUtils.isEmpty(mBarrageAdId)) {
            return mBarrageAdId;
        }
        return mAdConfigBean.getBarrageAdId(mLandscapeScreenMode);
    }

    /**
     * Hands the callback one ad data, or null, without asking the SDK when ads are disabled or the
     * app is in market audit mode. On success it takes the first entry of the SDK's data list.
     */
    private void loadBarrageAd(Callback<AdBaseData> callback) {
        if (AppContextHolder.isAdDisabled() || InfoStreamManager.isAppMarketAuditMode()) {
            Callback.call(callback, null);
            return;
        }

        String adId = getBarrageAdId();
        // mBarrageAdPosId is a format template that receives "port" for layout style 1 and "land"
        // otherwise. It has to be set through setIntentBarrageAdId before a load, because
        // String.format rejects a null format.
        String adPosId = String.format(mBarrageAdPosId, mLayoutStyle == 1 ? "port" : "land");
        FeedAdWrapper.loadAd(mContext, adPosId, 0, 0, adId, new FeedAdWrapper.AdLoadListener() {
            @Override
            public void loadAdSuccess(List<AdBaseView> adViews, List<AdBaseData> dataList) {
                AdBaseData adData = CommonUtils.getListIndex(dataList, 0);
                DebugLogUtil.d(TAG, "loadBarrageAd [从广告SDK获取]<END> data:" + dataList + ", adViews:" + adViews + ", , adData:" + adData);
                Callback.call(callback, adData);
            }
        });
    }

    // =====================================================================================================
    // 添加弹幕广告
    //
    public interface BarrageAdViewEventListener {
        /**
         * 弹幕广告已经执行完成
         *
         * @param barrageAd
         */
        void onRunCompleted(BarrageAd barrageAd);

        /**
         * 点击了关闭按钮
         *
         * @param barrageAd
         */
        void onClickRemoved(BarrageAd barrageAd);

        /**
         * 广告被点击
         *
         * @param barrageAd
         */
        void onAdClick(BarrageAd barrageAd);
    }

    /**
     * Queue bookkeeping after each lane run. Once an ad has been shown its maximum number of
     * times, it leaves the queue and its view is destroyed, so the scan never picks it again.
     * Clicks and close events are only logged here.
     */
    private BarrageAdViewEventListener mBarrageAdViewEventListener = new BarrageAdViewEventListener() {
        @Override
        public void onRunCompleted(BarrageAd barrageAd) {
            DebugLogUtil.d(TAG, "onRunCompleted %s 队列个数：%d", barrageAd, CommonUtils.getListSize(mBarrageAds));
            if (barrageAd.showCount >= barrageAd.maxCount) {
                mBarrageAds.remove(barrageAd);
                barrageAd.getBarrageAdView().destroy();
                DebugLogUtil.d(TAG, "onRunCompleted %s 从队列移除，队列个数：%d", barrageAd, CommonUtils.getListSize(mBarrageAds));
            }
        }

        @Override
        public void onAdClick(BarrageAd barrageAd) {
            DebugLogUtil.d(TAG, "onAdClick %s", barrageAd);
        }

        @Override
        public void onClickRemoved(BarrageAd barrageAd) {
            DebugLogUtil.d(TAG, "onClickRemoved %s", barrageAd);
        }
    };

    /**
     * Builds the ad's view on its first show and binds it to the ad so later shows reuse it. It
     * then wraps the view in a lane item, marks the ad running until the lane reports completion,
     * and starts the lane.
     */
    public void addBarrageAd(final BarrageAd barrageAd, final BarrageAdViewEventListener listener) {
        DebugLogUtil.d(TAG, "addBarrageAd <START> mBarrageAdViewCntr:" + mLaneView);
        BarrageAdView view = barrageAd.getBarrageAdView();
        if (view == null) {
            BarrageAdView.Params params = new BarrageAdView.Params();
            if (mLayoutStyle == 1) {
                // Layout style 1 also gets a fixed background color; both styles lift the title
                // length limit.
                params.setBgColor(0xff424242).setTitleMaxLength(Integer.MAX_VALUE);
            } else {
                params.setTitleMaxLength(Integer.MAX_VALUE);
            }
            view = new BarrageAdView(getContext(), params);
            view.fillAdData(barrageAd);
            barrageAd.bindBarrageAdView(view);
        } else {
            // A reused view refreshes its title only when logcat logging is on.
            if (DebugLogUtil.isLogcatEnable()) {
                view.updateTitle(barrageAd);
            }
        }
        // Reports completion to the listener before clearing the running flag, so the listener
        // still sees the ad as running.
        final LaneView.AbsLaneItem laneItem= new MyLaneItem(view, barrageAd) {
            @Override
            public void onRunCompleted() {
                DebugLogUtil.d(TAG, "addBarrageAd.onRunCompleted");
                listener.onRunCompleted(barrageAd);
                barrageAd.setIsRunning(false);
            }
        };
        mLaneView.addLaneItem(laneItem);
        // The scheduler skips running ads, so the same ad is never added twice at once.
        barrageAd.setIsRunning(true);
        view.setAdViewEventListener(new AbsNativeAdView.AdViewEventListener() {
            @Override
            public void onClickRemoved() {
                DebugLogUtil.d(TAG, "addBarrageAd.onClickRemoved");
                // A close click removes only this item from the lane. In landscape mode it also
                // sets mIsRemoved and drops pending ticks, which ends all further ads until reset
                // clears the flag.
                laneItem.setRemoved(true);
                mLaneView.removeLaneItem(laneItem);
                listener.onClickRemoved(barrageAd);
                if (mLandscapeScreenMode) {
                    mIsRemoved = true;
                    mMainHandler.removeCallbacks(mRunnableAddView);
                }
            }

            @Override
            public void onAdClick() {
                listener.onAdClick(barrageAd);
            }
        });
        mLaneView.start();
        DebugLogUtil.d(TAG, "addBarrageAd <END> mBarrageAdViewCntr:" + mLaneView);
    }

    /**
     * Lane item whose repeat hook counts shows on the ad; showCount is what onRunCompleted and the
     * scan compare with maxCount.
     */
    public static class MyLaneItem extends LaneView.AbsLaneItem {
        BarrageAd mBarrageAd;

        public MyLaneItem(View view, BarrageAd barrageAd) {
            super(view);
            mBarrageAd = barrageAd;
        }

        @Override
        public void addRepeatCount() {
            mBarrageAd.showCount++;
        }

        @Override
        public void onRunCompleted() {

        }
    }
    /**
     * Permanent shutdown: mIsDestroyed makes late ticks and load callbacks exit, stop pauses the
     * lane, and clearing every handler message drops queued ticks.
     */
    public void destroy() {
        DebugLogUtil.d(TAG, "destroy");
        mIsDestroyed = true;
        stop();
        mMainHandler.removeCallbacksAndMessages(null);
    }

    public void pauseBarrageAdAnim() {
        if (mLaneView != null) {
            mLaneView.pause("pause");
        }
    }

    /**
     * Cancels lane animation and removes every view, but leaves the queued BarrageAd objects and
     * their bound views in mBarrageAds.
     */
    public void removeBarrageAdIfNeed() {
        if (mLaneView != null) {
            mLaneView.cancel();
            mLaneView.removeAllViews();
        }
    }

    /**
     * Clears the counters and the close flag so the next start begins again from the first-show
     * delay; mBarrageAds and mBarrageAdIndex are kept. Ticks already posted return early because
     * mIsStarted is false.
     */
    public void reset() {
        mBarrageAdTotalCount = 0;
        mIsRemoved = false;
        mAddViewCount = 0;
        mLastAddBarrageTimestamp = 0;
        removeBarrageAdIfNeed();
        mIsStarted = false;
    }

    public void resumeBarrageAdAnim() {
        if (mLaneView != null) {
            mLaneView.resume("pause");// 传相同的
        }
    }

    public void setIntentBarrageAdId(String adId, String adPosId) {
        mBarrageAdId = adId;
        mBarrageAdPosId = adPosId;
    }

    /**
     * Only resume and pause are acted on; other events are ignored.
     */
    public void setLifecycleStateChanged(Lifecycle.Event event) {
        DebugLogUtil.d(TAG, "setLifecycleStateChanged %s", event);
        if (event == Lifecycle.Event.ON_RESUME) {
            start("ON_RESUME");
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            stop();
        }
    }

    /**
     * Does nothing while already started. The first tick is scheduled only outside audit mode,
     * with a non-empty ad id, within the max count and without a landscape close. mIsStarted is
     * set even when nothing is scheduled, so a later start needs a stop first.
     */
    public void start(String source) {
        DebugLogUtil.d(TAG, "start[%s], mIsStarted[%s]", source, mIsStarted);
        if (mIsStarted) {
            return;
        }
        mIsStarted = true;
        String adId = getBarrageAdId();
        FullscreenVideoConfigBean adConfigBean = mAdConfigBean;
        boolean auditMode = SmartInfoStream.isAppMarketAuditMode();
        DebugLogUtil.d(TAG, "start[%s] 审核模式[%s], adId[%s], mBarrageAdTotalCount[%d]", source, auditMode, adId, mBarrageAdTotalCount);
        if (!auditMode && !TextUtils.isEmpty(adId)
                && mBarrageAdTotalCount <= adConfigBean.getBarrageAdMaxNum(mLandscapeScreenMode) && !mIsRemoved) {
            long delay = mAddViewCount == 0 ? adConfigBean.getBarrageAdFirstDelay(mLandscapeScreenMode)
                    : adConfigBean.getBarrageAdInterval(mLandscapeScreenMode);
            // 计算下相差多少时间可以再次展示
            if (mLastAddBarrageTimestamp > 0) {
                // Credits time already spent since the last ad. With a 10000 ms interval and 4000
                // ms elapsed, the tick waits 6000 ms; if more than the full delay has passed, it
                // runs at once.
                long timeDuration = SystemClock.elapsedRealtime() - mLastAddBarrageTimestamp;
                if (timeDuration > delay) {
                    delay = 0;
                } else {
                    delay -= timeDuration;
                }
            }
            DebugLogUtil.d(TAG, "start[%s] 延时「%d」 最近一次添加弹幕时间[%d], 已请求广告个数[%d]",
                    source, delay, mLastAddBarrageTimestamp, mBarrageAdTotalCount);
            CommonUtils.removeAndPostDelayed(mMainHandler, mRunnableAddView.setArg(mAddViewCount), delay);
            resumeBarrageAdAnim();
        }
    }

    /**
     * Stops ticking and pauses the lane but keeps queued ads and counters, so a later start
     * continues from the same state.
     */
    public void stop() {
        if (!mIsStarted) {
            return;
        }
        mIsStarted = false;
        CommonUtils.removeCallbacks(mMainHandler, mRunnableAddView);
        pauseBarrageAdAnim();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 是否是横屏模式
     */
    public void setLandscapeScreenMode(boolean landscapeScreenMode) {
        // Chooses which config values every later read uses, and decides whether a close click
        // ends all further ads.
        mLandscapeScreenMode = landscapeScreenMode;
    }

    public void setLaneNum(int laneNum) {
        mLaneView.setLaneNum(laneNum);
    }

    public void setLaneViewPadding(int left, int top, int right, int bottom) {
        mLaneView.setPadding(left, top, right, bottom);
    }

    /**
     * Affects only later loads and newly built views: the ad position suffix and the view
     * background.
     */
    public void setLayoutStyle(int layoutStyle) {
        mLayoutStyle = layoutStyle;
    }
}
