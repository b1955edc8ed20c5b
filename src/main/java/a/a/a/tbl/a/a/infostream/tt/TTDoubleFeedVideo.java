/*
 * Shows a two-column video feed from the DP SDK inside the card's content container.
 * initDPWidgetFragment first builds grid params carrying a content listener and an ad listener,
 * destroys any earlier widget, builds a new one through DPHolder, and then puts its fragment into
 * mContentCntr with the support or the platform fragment manager, depending on the activity type.
 * The listener callbacks log, hide or show the error view, send stats events tagged with the
 * channel's position id, cp key, SDK channel and name, and pass video completion on to the page's
 * event callback. onDestroy releases the widget, and back presses are never consumed.
 */
package a.a.a.tbl.a.a.infostream.tt;

import a.a.a.tbl.a.a.infostream.SmartInfoEventCallback;
import a.a.a.tbl.a.a.infostream.SmartInfoStream;
import a.a.a.tbl.a.a.infostream.common.debug.DebugLogUtil;
import a.a.a.tbl.a.a.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.a.infostream.newscard.view.TTNewsCardView;
import a.a.a.tbl.a.a.infostream.stats.DataMap;
import a.a.a.tbl.a.a.infostream.stats.StatsAgent;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPGridListener;
import com.bytedance.sdk.dp.IDPWidget;

import java.util.List;
import java.util.Map;

public class TTDoubleFeedVideo extends TTContentWrapper {
    public static final String TAG = "TTDoubleFeedVideo";
    /**
     * Widget now on screen; null until the first initGridWidget call, swapped for a new one on
     * every later call, and released in onDestroy.
     */
    private IDPWidget mIDPWidget;

    /**
     * Sets up the params with both listeners before the widget is built, so every callback from
     * the new widget reaches the handlers below.
     */
    private void initGridWidget() {
        DPWidgetGridParams nativeGridParams = DPWidgetGridParams.obtain()
                .listener(new IDPGridListener() {
                    @Override
                    public void onDPRequestStart(@Nullable Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPRequestStart");
                        // The error view is hidden on request start and success; a failure shows
                        // it, and a tap on it rebuilds the widget.
                        mErrorView.setGone();
                    }

                    @Override
                    public void onDPRequestSuccess(List<Map<String, Object>> list) {
                        // A success also clears an error page left by an earlier failure, so a
                        // retry that works removes it.
                        mErrorView.setGone();
                        // Request outcome event: ret "1" marks success, and reqNum is the item
                        // count from CommonUtils.getListSize, so a list of 8 items reports 8.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_req", DataMap.get()
                                .append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                                .append("ret", "1")
                                .append("reqNum", CommonUtils.getListSize(list)));
                        DebugLogUtil.d(TAG, "onDPRequestSuccess" + "  list = " + list);
                    }

                    @Override
                    public void onDPRequestFail(int code, String msg, @Nullable Map<String, Object> map) {
                        // The error page's click listener calls initDPWidgetFragment again, which
                        // builds a new widget and replaces the fragment in the container.
                        mErrorView.showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initDPWidgetFragment(mActivity);
                            }
                        });
                        // Uses the same event name as the success path, with ret "0" and reqNum
                        // "0", so both outcomes are counted under one event and split by ret.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_req", DataMap.get()
                                .append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                                .append("ret", "0")
                                .append("reqNum", "0"));
                        DebugLogUtil.d(TAG, "onDPRequestFail" + "  code = " + code + ", msg = " + msg + ", map = " + map);
                    }

                    @Override
                    public void onDPClientShow(@Nullable Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPClientShow");
                    }

                    @Override
                    public void onDPClickComment(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPClickComment" + " map = " + map);
                    }

                    @Override
                    public void onDPClickLike(boolean like, Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPClickLike" + " isLike = " + like
                                + ", map = " + map);

                    }

                    @Override
                    public void onDPClickAuthorName(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPClickAuthorName" + " map = " + map);
                    }

                    @Override
                    public void onDPClickAvatar(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPClickAvatar" + " map = " + map);
                    }

                    @Override
                    public void onDPRefreshFinish() {
                        DebugLogUtil.d(TAG, "onDPRefreshFinish");
                    }

                    @Override
                    public void onDPGridItemClick(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPGridItemClick" + " map = " + map);
                        // Item taps are counted per channel; the SDK map is only logged, not sent.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_item_click",
                                DataMap.get().append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName()));
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPVideoPlay" + " map = " + map);
                        // A play start is counted with the same four channel fields; continue,
                        // pause and over below only log.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_video_play",
                                DataMap.get().append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName()));
                    }


                    @Override
                    public void onDPVideoContinue(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPVideoContinue" + " map = " + map);
                    }

                    @Override
                    public void onDPVideoPause(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPVideoPause" + " map = " + map);
                    }

                    @Override
                    public void onDPVideoOver(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPVideoOver" + " map = " + map);
                    }

                    @Override
                    public void onDPVideoCompletion(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPVideoCompletion" + " map = " + map);
                        // The widget params object is used without a check, so the page must hold
                        // one by the time a video completes; only the callback inside it may be
                        // missing.
                        SmartInfoEventCallback smartInfoEventCallback = mSmartInfoPage.getSmartInfoWidgetParams().getSmartInfoEventCallback();
                        if (smartInfoEventCallback != null) {
                            smartInfoEventCallback.onDPVideoCompletion();
                        }
                    }

                    // Report results are ignored.
                    @Override
                    public void onDPReportResult(boolean b, Map<String, Object> map) {

                    }
                }).adListener(new IDPAdListener() {
                    @Override
                    public void onDPAdRequest(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdRequest map =  " + map);
                    }

                    @Override
                    public void onDPAdRequestSuccess(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdRequestSuccess" + " map = " + map);
                    }

                    @Override
                    public void onDPAdRequestFail(int code, String msg, Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdRequestFail" + " map = " + map);
                    }

                    @Override
                    public void onDPAdFillFail(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdFillFail" + " map = " + map);
                    }

                    @Override
                    public void onDPAdShow(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdShow" + " map = " + map);
                        // Ad show, click and play start each send their own event with the same
                        // channel fields; the other ad callbacks only log.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_show",
                                DataMap.get().append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName()));
                    }

                    @Override
                    public void onDPAdClicked(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdClicked" + " map = " + map);
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_click",
                                DataMap.get().append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName()));
                    }

                    @Override
                    public void onDPAdPlayStart(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdPlayStart" + " map = " + map);
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_play",
                                DataMap.get().append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName()));
                    }

                    @Override
                    public void onDPAdPlayPause(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdPlayPause" + " map = " + map);
                    }

                    @Override
                    public void onDPAdPlayContinue(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdPlayContinue" + " map = " + map);
                    }

                    @Override
                    public void onDPAdPlayComplete(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdPlayComplete" + " map = " + map);
                    }
                });
        // Destroys the old widget before building its replacement, so a retry from the error page
        // does not leave the earlier widget running.
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
        // The params, with both listeners, go to the shared DPHolder instance, which builds the
        // feed widget.
        mIDPWidget = DPHolder.getInstance().buildDoubleFeedWidget(nativeGridParams);
    }

    @Override
    public void initDPWidgetFragment(Activity activity) {
        // The base call marks the fragment as added before the widget is built.
        super.initDPWidgetFragment(activity);
        initGridWidget();
        // An AndroidX FragmentActivity takes the support fragment from getFragment; any other
        // activity uses the platform FragmentManager with getFragment2. In both cases replace
        // swaps out whatever fragment the container holds, which needs mContentCntr to have an id.
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, for example on a retry tap.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(mContentCntr.getId(), mIDPWidget.getFragment())
                    .commitAllowingStateLoss();
        } else {
            activity.getFragmentManager().beginTransaction()
                    .replace(mContentCntr.getId(), mIDPWidget.getFragment2()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers a destroy that comes before any widget was built.
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
    }

    /**
     * Only hands the activity and card to the base; no widget exists until initDPWidgetFragment
     * runs.
     */
    public TTDoubleFeedVideo(Activity activity, TTNewsCardView newsCardView) {
        super(activity, newsCardView);
    }

    @Override
    public boolean onBackPressed() {
        // Always false, so the back press is left to the caller.
        return false;
    }
}
