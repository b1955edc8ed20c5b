/*
 * Embeds a two-column video feed widget from the content SDK into the card's content container and
 * reports its events. initDPWidgetFragment marks the page added, has initGridWidget build a fresh
 * widget with a feed listener and an ad listener, and then puts the widget's fragment into the
 * container. The listeners hide or show the card's error view, send stats events tagged with the
 * channel's position id, key, SDK channel and name, and pass video completion to the page's event
 * callback. A failed request offers a retry that runs initDPWidgetFragment again, so the
 * build-and-attach sequence can repeat on one instance; onDestroy releases the current widget.
 */
package c.c.c.tbl.c.a.infostream.tt;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import c.c.c.tbl.c.a.infostream.SmartInfoEventCallback;
import c.c.c.tbl.c.a.infostream.SmartInfoStream;
import c.c.c.tbl.c.a.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.a.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.a.infostream.newscard.view.TTNewsCardView;
import c.c.c.tbl.c.a.infostream.stats.DataMap;
import c.c.c.tbl.c.a.infostream.stats.StatsAgent;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPGridListener;
import com.bytedance.sdk.dp.IDPWidget;

import java.util.List;
import java.util.Map;

/**
 * Description：抖音双列流
 */
public class TTDoubleFeedVideo extends TTContentWrapper {
    public static final String TAG = "TTDoubleFeedVideo";

    /**
     * Widget currently attached; every initGridWidget call destroys the previous one and replaces
     * it.
     */
    private IDPWidget mIDPWidget;

    public TTDoubleFeedVideo(Activity activity, TTNewsCardView newsCardView) {
        super(activity, newsCardView);
    }

    @Override
    public void initDPWidgetFragment(final Activity activity) {
        super.initDPWidgetFragment(activity);
        // Must run before the transaction below, which reads the fragment from the widget this
        // call builds.
        initGridWidget();

        // Support-library activities take the widget's support fragment through the support
        // manager; any other activity gets the platform fragment variant. replace swaps out
        // whatever the container held, so a retry replaces the earlier fragment instead of
        // stacking a second one. commitAllowingStateLoss lets the commit go through after the
        // activity has saved its state, where a plain commit would throw.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(mContentCntr.getId(), mIDPWidget.getFragment()).commitAllowingStateLoss();
        } else {
            activity.getFragmentManager().beginTransaction()
                    .replace(mContentCntr.getId(), mIDPWidget.getFragment2()).commitAllowingStateLoss();
        }
    }

    private void initGridWidget() {
        // Feed listener: request start, success and failure drive the error view and stats, play
        // and item click send stats, and completion goes to the page callback; the other callbacks
        // only log.
        IDPGridListener feedListener = new IDPGridListener() {
            @Override
            public void onDPRequestStart(@Nullable Map<String, Object> extraInfo) {
                DebugLogUtil.d(TAG, "onDPRequestStart");
                // Hiding the error view when a request starts clears a failure page left from an
                // earlier attempt, for example after a retry tap.
                mErrorView.setGone();
            }

            @Override
            public void onDPRequestSuccess(List<Map<String, Object>> data) {
                mErrorView.setGone();

                // Success and failure use the same event name and differ by ret: here "1", with
                // reqNum taken from CommonUtils.getListSize(data); the failure branch sends "0"
                // for both ret and reqNum.
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_req",
                        DataMap.get().append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                                .append("ret", "1")
                                .append("reqNum",CommonUtils.getListSize(data))
                );
                DebugLogUtil.d(TAG, "onDPRequestSuccess  list = " + data);
            }

            @Override
            public void onDPRequestFail(int errorCode, String msg, @Nullable Map<String, Object> extraInfo) {
                // A failure shows the error view; a tap on it rebuilds the widget.
                mErrorView.showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calls this class's override, so a tap marks the page added again,
                        // destroys the old widget, builds a new one and replaces the fragment in
                        // the container.
                        initDPWidgetFragment(mActivity);
                    }
                });
                // Failure stats carry no data count, so reqNum is the fixed "0".
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_req",
                        DataMap.get().append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                                .append("ret", "0")
                                .append("reqNum", "0")
                );
                DebugLogUtil.d(TAG, "onDPRequestFail  code = " + errorCode + ", msg = " + msg + ", map = " + extraInfo);
            }

            @Override
            public void onDPVideoPlay(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPVideoPlay map = " + map);

                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_video_play",
                        DataMap.get().append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                );
            }

            @Override
            public void onDPVideoCompletion(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPVideoCompletion map = " + map);
                // The callback is optional in the page's widget params; when none is set,
                // completion is only logged.
                SmartInfoEventCallback callback = mSmartInfoPage.getSmartInfoWidgetParams().getSmartInfoEventCallback();
                if(callback != null ){
                    callback.onDPVideoCompletion();
                }
            }

            @Override
            public void onDPVideoOver(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPVideoOver map = " + map);
            }

            @Override
            public void onDPVideoPause(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPVideoPause map = " + map);
            }

            @Override
            public void onDPVideoContinue(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPVideoContinue map = " + map);
            }

            @Override
            public void onDPRefreshFinish() {
                DebugLogUtil.d(TAG, "onDPRefreshFinish");
            }

            @Override
            public void onDPClickComment(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPClickComment map = " + map);
            }

            @Override
            public void onDPClickLike(boolean isLike, Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPClickLike isLike = " + isLike + ", map = " + map);
            }

            @Override
            public void onDPClickAvatar(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPClickAvatar map = " + map);
            }

            @Override
            public void onDPGridItemClick(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPGridItemClick map = " + map);
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_item_click",
                        DataMap.get().append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                );
            }

            @Override
            public void onDPClickAuthorName(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPClickAuthorName map = " + map);
            }

            @Override
            public void onDPClientShow(@Nullable Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPClientShow");
            }

            @Override
            public void onDPReportResult(boolean b, Map<String, Object> map) {

            }
        };

        // Ad listener: only ad show, play start and click send stats, each under its own event
        // name with the same four channel fields; request, fill and the other playback callbacks
        // only log.
        IDPAdListener mAdListener = new IDPAdListener() {
            @Override
            public void onDPAdRequest(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdRequest map =  " + map);
            }

            @Override
            public void onDPAdRequestSuccess(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdRequestSuccess map = " + map);
            }

            @Override
            public void onDPAdRequestFail(int i, String s, Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdRequestFail map = " + map);
            }

            @Override
            public void onDPAdShow(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdShow map = " + map);
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_show",
                        DataMap.get().append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                );
            }

            @Override
            public void onDPAdFillFail(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdFillFail map = " + map);
            }

            @Override
            public void onDPAdPlayStart(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdPlayStart map = " + map);
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_play",
                        DataMap.get().append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                );
            }

            @Override
            public void onDPAdPlayContinue(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdPlayContinue map = " + map);
            }

            @Override
            public void onDPAdPlayComplete(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdPlayComplete map = " + map);
            }

            @Override
            public void onDPAdPlayPause(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdPlayPause map = " + map);
            }

            @Override
            public void onDPAdClicked(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdClicked map = " + map);
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_click",
                        DataMap.get().append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                );
            }
        };

        // Both listeners are bound into the params before the build, so events from the new widget
        // reach this instance's channel data and error view.
        DPWidgetGridParams mParams = DPWidgetGridParams.obtain().listener(feedListener)
                .adListener(mAdListener);
        // Destroying the old widget before the new one is built keeps a retry from leaving the
        // previous widget alive alongside its replacement.
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
        mIDPWidget = DPHolder.getInstance().buildDoubleFeedWidget(mParams);

    }


    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller; this feed never consumes the back
        // press.
        return false;
    }


    @Override
    public void onDestroy() {
        // The widget is still null if initDPWidgetFragment never ran, in which case nothing is
        // destroyed.
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
    }

}
