/*
 * Fills a news card's content container with a double-feed video grid built through DPHolder. Its
 * content and ad callbacks drive the card's error view, stats events and the page's event
 * callback. initDPWidgetFragment marks the fragment added, builds a fresh widget and puts that
 * widget's fragment into the container. A request failure shows a retry page whose tap repeats
 * that whole path. onDestroy releases the current widget, and back presses are never consumed.
 */
package e.e.e.tbl.e.a.infostream.tt;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPGridListener;
import com.bytedance.sdk.dp.IDPWidget;

import e.e.e.tbl.e.a.infostream.SmartInfoEventCallback;
import e.e.e.tbl.e.a.infostream.SmartInfoStream;
import e.e.e.tbl.e.a.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.a.infostream.common.util.CommonUtils;
import e.e.e.tbl.e.a.infostream.newscard.view.TTNewsCardView;
import e.e.e.tbl.e.a.infostream.stats.DataMap;
import e.e.e.tbl.e.a.infostream.stats.StatsAgent;

import java.util.List;
import java.util.Map;

public class TTDoubleFeedVideo extends TTContentWrapper {

    public static final String TAG = "TTDoubleFeedVideo";

    public TTDoubleFeedVideo(Activity activity, TTNewsCardView view
    ) {
        super(activity, view);
    }

    /**
     * Runs on first show and again on each error-page retry, so every call replaces the
     * container's fragment with one from a newly built widget.
     */
    @Override
    public void initDPWidgetFragment(Activity activity) {
        super.initDPWidgetFragment(activity);

        // Must run before the fragment is read below, because mIDPWidget is null until it is
        // built.
        initGridWidget();

        // A FragmentActivity gets getFragment() through its support manager. Any other Activity
        // gets getFragment2() through the platform manager. Both commit with
        // commitAllowingStateLoss, so the transaction still goes through after the activity has
        // saved its state.
        if(activity instanceof FragmentActivity ){
            //这里如果使用的是androidx库，请使用getSupportFragmentManager
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .beginTransaction()
                    .replace(mContentCntr.getId(), mIDPWidget.getFragment())
                    .commitAllowingStateLoss();
        }else{
            activity.getFragmentManager()
                    .beginTransaction()
                    .replace(mContentCntr.getId(), mIDPWidget.getFragment2())
                    .commitAllowingStateLoss();
        }

    }


    /**
     * create grid widget
     */
    private void initGridWidget() {
        // A retry calls this again, so the old widget is destroyed before the field is
        // overwritten. Otherwise it would be left running with no reference kept to it.
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
        // Each grid and ad event below reports to stats with the channel's position id, cp key,
        // SDK channel id and name. These are read from mChannel at event time.
        mIDPWidget = DPHolder.getInstance().buildDoubleFeedWidget(DPWidgetGridParams.obtain()
                        .listener(new IDPGridListener() {
                            @Override
                            public void onDPRefreshFinish() {
                                DebugLogUtil.d(TAG, "onDPRefreshFinish");
                            }

                            @Override
                            public void onDPRequestStart(@Nullable Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPRequestStart");
                                // Clears any error page from an earlier failure as soon as a new
                                // request begins.
                                mErrorView.setGone();
                            }

                            @Override
                            public void onDPRequestSuccess(List<Map<String, Object>> list) {
                                mErrorView.setGone();
                                // Logs a request result with ret "1" and reqNum set to the list's
                                // size from CommonUtils.getListSize.
                                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_req",
                                        DataMap.get().append("posId", mChannel.getPositionId())
                                                .append("cpKey", mChannel.getCpKey())
                                                .append("sdkChannel", mChannel.getSdkChannelId())
                                                .append("chName", mChannel.getName())
                                                .append("ret", "1").append("reqNum", CommonUtils.getListSize(list)));

                                DebugLogUtil.d(TAG, "onDPRequestSuccess  list = " + list);
                            }

                            @Override
                            public void onDPRequestFail(int i, String s, @Nullable Map<String, Object> map) {
                                // A failure shows the error view; a tap on it rebuilds the widget.
                                mErrorView.showLoadErrorPage(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        initDPWidgetFragment(mActivity);
                                    }
                                });
                                // Logs the same event as a success but with ret "0" and reqNum
                                // "0". Error code and message go only to the debug log.
                                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_req",
                                        DataMap.get().append("posId", mChannel.getPositionId())
                                                .append("cpKey", mChannel.getCpKey())
                                                .append("sdkChannel", mChannel.getSdkChannelId())
                                                .append("chName", mChannel.getName())
                                                .append("ret", "0").append("reqNum", "0"));
                                DebugLogUtil.d(TAG, "onDPRequestFail  code = " + i + ", msg = " + s + ", map = " + map);
                            }

                            @Override
                            public void onDPClickLike(boolean isLike, Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPClickLike isLike = " + isLike + ", map = " + map);
                            }

                            @Override
                            public void onDPClientShow(@Nullable Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPClientShow");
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
                            public void onDPVideoOver(Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPVideoOver map = " + map);
                            }

                            @Override
                            public void onDPVideoPlay(Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPVideoPlay map = " + map);
                                // Only play start is counted in stats. Pause, continue and over
                                // are just logged.
                                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_video_play",
                                        DataMap.get().append("posId", mChannel.getPositionId())
                                                .append("cpKey", mChannel.getCpKey())
                                                .append("sdkChannel", mChannel.getSdkChannelId())
                                                .append("chName", mChannel.getName()));
                            }

                            @Override
                            public void onDPVideoCompletion(Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPVideoCompletion map = " + map);
                                // Completion is passed on to the host only when a
                                // SmartInfoEventCallback is set in the page's widget params.
                                SmartInfoEventCallback smartInfoEventCallback = mSmartInfoPage.getSmartInfoWidgetParams().getSmartInfoEventCallback();
                                if (smartInfoEventCallback != null) {
                                    smartInfoEventCallback.onDPVideoCompletion();
                                }
                            }

                            // Report results are ignored, not even logged.
                            @Override
                            public void onDPReportResult(boolean isSuccess, Map<String, Object> map) {
                            }

                            @Override
                            public void onDPClickComment(Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPClickComment map = " + map);
                            }

                            @Override
                            public void onDPClickAuthorName(Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPClickAuthorName map = " + map);
                            }

                            @Override
                            public void onDPClickAvatar(Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPClickAvatar map = " + map);
                            }

                            @Override
                            public void onDPGridItemClick(Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPGridItemClick map = " + map);
                                // Each grid item tap is counted.
                                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_item_click",
                                        DataMap.get().append("posId", mChannel.getPositionId())
                                                .append("cpKey", mChannel.getCpKey())
                                                .append("sdkChannel", mChannel.getSdkChannelId())
                                                .append("chName", mChannel.getName()));
                            }
                        })
                        .adListener(new IDPAdListener() {
                            @Override
                            public void onDPAdRequest(Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPAdRequest map =  " + map);
                            }

                            @Override
                            public void onDPAdPlayStart(Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPAdPlayStart map = " + map);
                                // Counts an ad play start.
                                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_play",
                                        DataMap.get().append("posId", mChannel.getPositionId())
                                                .append("cpKey", mChannel.getCpKey())
                                                .append("sdkChannel", mChannel.getSdkChannelId())
                                                .append("chName", mChannel.getName()));
                            }

                            @Override
                            public void onDPAdPlayPause(Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPAdPlayPause map = " + map);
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
                            public void onDPAdClicked(Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPAdClicked map = " + map);
                                // Counts an ad click.
                                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_click",
                                        DataMap.get().append("posId", mChannel.getPositionId())
                                                .append("cpKey", mChannel.getCpKey())
                                                .append("sdkChannel", mChannel.getSdkChannelId())
                                                .append("chName", mChannel.getName()));
                            }

                            @Override
                            public void onDPAdShow(Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPAdShow map = " + map);
                                // Counts an ad impression.
                                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_show",
                                        DataMap.get().append("posId", mChannel.getPositionId())
                                                .append("cpKey", mChannel.getCpKey())
                                                .append("sdkChannel", mChannel.getSdkChannelId())
                                                .append("chName", mChannel.getName()));
                            }

                            @Override
                            public void onDPAdRequestSuccess(Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPAdRequestSuccess map = " + map);
                            }

                            @Override
                            public void onDPAdRequestFail(int i, String s, Map<String, Object> map) {
                                // The error code and message are not logged, only the map.
                                DebugLogUtil.d(TAG, "onDPAdRequestFail map = " + map);
                            }

                            @Override
                            public void onDPAdFillFail(Map<String, Object> map) {
                                DebugLogUtil.d(TAG, "onDPAdFillFail map = " + map);
                            }
                        })
        );
    }

    /**
     * Holds the widget whose fragment is currently in the container. It stays null until
     * initDPWidgetFragment first runs.
     */
    private IDPWidget mIDPWidget;

    @Override
    public void onDestroy() {
        // The null check covers a card destroyed before any widget was built. The field and
        // mIsFragmentAdded are left as they are.
        if (mIDPWidget != null)
            mIDPWidget.destroy();
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the caller.
        return false;
    }
}
