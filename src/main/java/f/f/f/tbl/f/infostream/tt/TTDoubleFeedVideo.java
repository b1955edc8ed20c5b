/*
 * Shows a two-column video grid from the DP content widget inside the card's content container and
 * reports its events to statistics. initDPWidgetFragment builds a fresh widget through
 * initGridWidget, then swaps its fragment into the container. The grid listener and ad listener
 * log every callback. A subset of these callbacks also sends a StatsAgent event tagged with the
 * channel's posId, cpKey, sdkChannel and chName. A request failure shows the error page, and a tap
 * on that page repeats initDPWidgetFragment. A later start or success hides the page again.
 * onDestroy releases the widget.
 */
package f.f.f.tbl.f.infostream.tt;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPGridListener;
import com.bytedance.sdk.dp.IDPWidget;

import f.f.f.tbl.f.infostream.SmartInfoEventCallback;
import f.f.f.tbl.f.infostream.SmartInfoStream;
import f.f.f.tbl.f.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.infostream.common.util.CommonUtils;
import f.f.f.tbl.f.infostream.newscard.view.TTNewsCardView;
import f.f.f.tbl.f.infostream.stats.DataMap;
import f.f.f.tbl.f.infostream.stats.StatsAgent;

import java.util.List;
import java.util.Map;

/**
 * 双列瀑布流视频页
 */
public class TTDoubleFeedVideo extends TTContentWrapper {
    /**
     * Tag for every DebugLogUtil call in this class.
     */
    public static final String TAG="TTDoubleFeedVideo";
    
    /**
     * The current grid widget. It is replaced on each rebuild and is null until the first
     * initGridWidget call.
     */
    private IDPWidget mIDPWidget;

    /**
     * The old widget is destroyed before a new one is built, so retries from the error page do not
     * leave an earlier widget running alongside the new one.
     */
    private void initGridWidget() {
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
        // Both listeners are attached when the widget is built. They read mChannel, mErrorView and
        // mSmartInfoPage when each callback fires.
        mIDPWidget = DPHolder.getInstance().buildDoubleFeedWidget(DPWidgetGridParams.obtain()
                .listener(new IDPGridListener() {
                    @Override
                    public void onDPClickAuthorName(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPClickAuthorName map = " + map);
                    }

                    @Override
                    public void onDPClickAvatar(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPClickAvatar map = " + map);
                    }

                    @Override
                    public void onDPClickComment(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPClickComment map = " + map);
                    }

                    @Override
                    public void onDPClickLike(boolean isLike, Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPClickLike isLike = " + isLike + ", map = " + map);
                    }

                    @Override
                    public void onDPClientShow(@Nullable Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPClientShow");
                    }

                    // A grid item tap sends the item-click event. The map from the widget is only
                    // logged, not forwarded.
                    @Override
                    public void onDPGridItemClick(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPGridItemClick map = " + map);

                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(),
                                "smart_info_tt_news_item_click", DataMap.get()
                                        .append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName())
                        );
                    }

                    @Override
                    public void onDPRefreshFinish() {
                        DebugLogUtil.d(TAG,"onDPRefreshFinish");
                    }

                    @Override
                    public void onDPRequestFail(int code, String msg, @Nullable Map<String, Object> map) {
                        // A failure shows the error view; a tap on it rebuilds the widget. A failed
                        // request is still reported as smart_info_tt_news_req, with ret "0" and
                        // reqNum "0".
                        mErrorView.showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initDPWidgetFragment(mActivity);
                            }
                        });
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(),
                                "smart_info_tt_news_req", DataMap.get()
                                        .append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName())
                                        .append("ret", "0")
                                        .append("reqNum", "0")
                        );

                        // Logged after the stats event, with the widget's code and message.
                        DebugLogUtil.d(TAG,"onDPRequestFail  code = " + code + ", msg = " + msg + ", map = " + map);
                    }

                    // Hides any error page as soon as a new request begins, so a retry clears the
                    // previous failure view.
                    @Override
                    public void onDPRequestStart(@Nullable Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPRequestStart");
                        mErrorView.setGone();
                    }

                    // Success also hides the error page. It reports ret "1" and reqNum as the size
                    // of the returned list, read through CommonUtils.getListSize. For example, 6
                    // items give reqNum 6.
                    @Override
                    public void onDPRequestSuccess(List<Map<String, Object>> list) {
                        mErrorView.setGone();
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(),
                                "smart_info_tt_news_req", DataMap.get()
                                        .append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName())
                                        .append("ret", "1")
                                        .append("reqNum", CommonUtils.getListSize(list))
                        );

                        DebugLogUtil.d(TAG,"onDPRequestSuccess  list = " + list);
                    }

                    // Besides logging, a finished video is passed on to the host's
                    // SmartInfoEventCallback, taken from the page's widget params.
                    @Override
                    public void onDPVideoCompletion(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPVideoCompletion map = " + map);

                        SmartInfoEventCallback smartInfoEventCallback =
                                mSmartInfoPage.getSmartInfoWidgetParams().getSmartInfoEventCallback();
                        // The host callback is optional, so no callback means the completion is
                        // only logged.
                        if (smartInfoEventCallback != null) {
                            smartInfoEventCallback.onDPVideoCompletion();
                        }
                    }

                    @Override
                    public void onDPVideoContinue(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPVideoContinue map = " + map);
                    }

                    @Override
                    public void onDPVideoOver(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPVideoOver map = " + map);
                    }

                    @Override
                    public void onDPVideoPause(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPVideoPause map = " + map);
                    }

                    // Each play start sends one video-play event carrying the channel fields.
                    @Override
                    public void onDPVideoPlay(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPVideoPlay map = " + map);
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(),
                                "smart_info_tt_news_video_play", DataMap.get()
                                        .append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName())
                        );
                    }

                    // Report results are ignored and not even logged.
                    @Override
                    public void onDPReportResult(boolean isSuccess, Map<String, Object> map) {

                    }
                })
                .adListener(new IDPAdListener() {
                    @Override
                    public void onDPAdPlayContinue(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPAdPlayContinue map = " + map);
                    }

                    @Override
                    public void onDPAdPlayPause(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPAdPlayPause map = " + map);
                    }

                    // Of the ad callbacks, only play start, click and show send stats events. The
                    // rest only log.
                    @Override
                    public void onDPAdPlayStart(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPAdPlayStart map = " + map);
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(),
                                "smart_info_tt_news_ad_play", DataMap.get()
                                        .append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName())
                        );
                    }

                    @Override
                    public void onDPAdPlayComplete(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPAdPlayComplete map = " + map);
                    }

                    // Sends one ad-click event per click, with the same channel fields. The
                    // inherited click-count map is not updated here.
                    @Override
                    public void onDPAdClicked(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPAdClicked map = " + map);
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(),
                                "smart_info_tt_news_ad_click", DataMap.get()
                                        .append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName())
                        );
                    }

                    // Sends one ad-show event each time the widget reports an ad shown.
                    @Override
                    public void onDPAdShow(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPAdShow map = " + map);
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(),
                                "smart_info_tt_news_ad_show", DataMap.get()
                                        .append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName())
                        );
                    }

                    @Override
                    public void onDPAdFillFail(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPAdFillFail map = " + map);
                    }

                    @Override
                    public void onDPAdRequest(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPAdRequest map =  " + map);
                    }

                    @Override
                    public void onDPAdRequestFail(int code, String msg, Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPAdRequestFail map = " + map);
                    }

                    @Override
                    public void onDPAdRequestSuccess(Map<String, Object> map) {
                        DebugLogUtil.d(TAG,"onDPAdRequestSuccess map = " + map);
                    }
                }));
    }

    /**
     * The order matters: super sets the added flag, initGridWidget builds the widget, and only
     * then is its fragment available to place. The fragment replaces whatever is in mContentCntr,
     * so the container must carry a view id.
     */
    @Override
    public void initDPWidgetFragment(Activity activity) {
        super.initDPWidgetFragment(activity);
        initGridWidget();
        // A FragmentActivity takes the support-library fragment from getFragment(). Any other
        // activity uses the platform FragmentManager with getFragment2().
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity)
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(mContentCntr.getId(), mIDPWidget.getFragment())
                    .commitAllowingStateLoss();
        } else {
            // commitAllowingStateLoss lets this run even after the activity saved its state. In
            // that case the replacement may not survive a state restore.
            activity.getFragmentManager()
                    .beginTransaction()
                    .replace(mContentCntr.getId(), mIDPWidget.getFragment2())
                    .commitAllowingStateLoss();
        }

    }


    /**
     * Releases the current widget if one was built. The field is left pointing at it.
     */
    @Override
    public void onDestroy() {
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
    }

    /**
     * All shared state comes from the card view through the base constructor. No widget exists
     * until initDPWidgetFragment runs.
     */
    public TTDoubleFeedVideo(Activity activity, TTNewsCardView newsCardView) {
        super(activity, newsCardView);
    }

    /**
     * Returning false leaves the back press unhandled by this page.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
