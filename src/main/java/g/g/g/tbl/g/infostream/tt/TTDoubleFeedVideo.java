/*
 * Shows a two-column video feed by building an IDPWidget from DPHolder and putting its fragment
 * into the card's content container. Grid callbacks hide the error view on request start and
 * success. On failure they show a retry page that calls initDPWidgetFragment again. Request, video
 * play, item click and ad show, click and play start are each reported to StatsAgent with the
 * channel's position id, cp key, sdk channel and name. Video completion is forwarded to the page's
 * event callback. initDPWidgetFragment rebuilds the widget on every call, and onDestroy releases
 * the current one.
 */
package g.g.g.tbl.g.infostream.tt;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPGridListener;
import com.bytedance.sdk.dp.IDPWidget;

import g.g.g.tbl.g.infostream.SmartInfoEventCallback;
import g.g.g.tbl.g.infostream.SmartInfoStream;
import g.g.g.tbl.g.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.infostream.newscard.view.TTNewsCardView;
import g.g.g.tbl.g.infostream.stats.DataMap;
import g.g.g.tbl.g.infostream.stats.StatsAgent;

import java.util.List;
import java.util.Map;

public class TTDoubleFeedVideo extends TTContentWrapper {

    public static final String TAG = "TTDoubleFeedVideo";
    /**
     * Rebuilt on each initDPWidgetFragment call and only destroyed here, so this field is the sole
     * owner of the live widget.
     */
    private IDPWidget mIDPWidget;


    public TTDoubleFeedVideo(Activity activity, TTNewsCardView ttNewsCardView) {
        super(activity, ttNewsCardView);
    }

    private void initGridWidget() {

        // Retrying after a failure comes back through here, so the old widget is destroyed first;
        // skipping this would leave one widget alive per retry.
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
        // Both a content listener and an ad listener are attached before the widget is built, so
        // events from its first request are caught.
        mIDPWidget = DPHolder.getInstance().buildDoubleFeedWidget(DPWidgetGridParams.obtain()
                .listener(new IDPGridListener() {

                    @Override
                    public void onDPClientShow(@Nullable Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPClientShow");
                    }

                    @Override
                    public void onDPRequestStart(@Nullable Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPRequestStart");
                        // The error view is hidden at request start and on success; a failure
                        // shows it.
                        mErrorView.setGone();
                    }

                    @Override
                    public void onDPRequestSuccess(List<Map<String, Object>> list) {
                        // Hidden again here in case a retry page was shown and the request then
                        // succeeded.
                        mErrorView.setGone();

                        // ret "1" marks success and reqNum carries how many items came back, e.g.
                        // a list of 8 entries logs reqNum 8.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(),
                                "smart_info_tt_news_req", DataMap.get()
                                        .append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName())
                                        .append("ret", "1")
                                        .append("reqNum", CommonUtils.getListSize(list))
                        );

                        DebugLogUtil.d(TAG, "onDPRequestSuccess  list = " + list);
                    }

                    @Override
                    public void onDPRequestFail(int code, String msg, @Nullable Map<String, Object> map) {
                        // The retry click reruns initDPWidgetFragment, which destroys this widget,
                        // builds a new one and replaces the fragment in the container.
                        mErrorView.showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initDPWidgetFragment(mActivity);
                            }
                        });

                        // Same event name as the success case but with ret "0", and reqNum is
                        // passed as the text "0" rather than a count.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(),
                                "smart_info_tt_news_req", DataMap.get()
                                        .append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName())
                                        .append("ret", "0")
                                        .append("reqNum", "0")
                        );

                        DebugLogUtil.d(TAG, "onDPRequestFail  code = " + code + ", msg = " + msg + ", map = " + map);
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPVideoPlay map = " + map);
                        // The channel fields are read from mChannel when the event fires, not when
                        // the listener is built.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(),
                                "smart_info_tt_news_video_play", DataMap.get()
                                        .append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName())
                        );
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
                    public void onDPVideoCompletion(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPVideoCompletion map = " + map);
                        // The callback is optional in the widget params, so it is null-checked
                        // before use; only completion is forwarded, while pause, continue and over
                        // are just logged.
                        SmartInfoEventCallback smartInfoEventCallback = mSmartInfoPage.getSmartInfoWidgetParams().getSmartInfoEventCallback();
                        if (smartInfoEventCallback != null) {
                            smartInfoEventCallback.onDPVideoCompletion();
                        }
                    }

                    @Override
                    public void onDPClickAvatar(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPClickAvatar map = " + map);

                    }

                    @Override
                    public void onDPClickAuthorName(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPClickAuthorName map = " + map);

                    }

                    @Override
                    public void onDPClickComment(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPClickComment map = " + map);

                    }

                    @Override
                    public void onDPClickLike(boolean isLikeVideo, Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPClickLike isLike = " + isLikeVideo + ", map = " + map);

                    }

                    // Report results are neither logged nor recorded.
                    @Override
                    public void onDPReportResult(boolean isSuccess, Map<String, Object> map) {

                    }

                    @Override
                    public void onDPGridItemClick(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPGridItemClick map = " + map);
                        // Counts taps on grid cells; the item data in map is only logged, not sent
                        // with the event.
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
                        DebugLogUtil.d(TAG, "onDPRefreshFinish");
                    }
                })
                .adListener(new IDPAdListener() {
                    // Of the ad callbacks, only show, click and play start send stats; request,
                    // fill, pause, continue and complete only write debug logs.
                    @Override
                    public void onDPAdRequest(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdRequest map =  " + map);

                    }

                    @Override
                    public void onDPAdRequestSuccess(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdRequestSuccess map = " + map);

                    }

                    @Override
                    public void onDPAdRequestFail(int code, String msg, Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdRequestFail map = " + map);

                    }

                    @Override
                    public void onDPAdFillFail(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdFillFail map = " + map);

                    }

                    @Override
                    public void onDPAdShow(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdShow map = " + map);

                        // Ad impressions use the same four channel fields as the feed events, so
                        // reports can be joined on them.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(),
                                "smart_info_tt_news_ad_show", DataMap.get()
                                        .append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName())
                        );
                    }

                    @Override
                    public void onDPAdClicked(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdClicked map = " + map);

                        // The click is reported but mDramaAdClickCount from the base class is not
                        // updated here.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(),
                                "smart_info_tt_news_ad_click", DataMap.get()
                                        .append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName())
                        );
                    }

                    @Override
                    public void onDPAdPlayStart(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdPlayStart map = " + map);

                        // Sent once each time ad playback starts; a continue after a pause only
                        // logs and does not send this again.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(),
                                "smart_info_tt_news_ad_play", DataMap.get()
                                        .append("posId", mChannel.getPositionId())
                                        .append("cpKey", mChannel.getCpKey())
                                        .append("sdkChannel", mChannel.getSdkChannelId())
                                        .append("chName", mChannel.getName())
                        );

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
                }));
    }


    /**
     * The super call sets mIsFragmentAdded before the widget is built, so the flag is true even if
     * the request later fails.
     */
    @Override
    public void initDPWidgetFragment(Activity activity) {
        super.initDPWidgetFragment(activity);
        initGridWidget();
        // A FragmentActivity takes the support-library fragment from getFragment(); any other
        // Activity goes through the framework fragment manager with getFragment2(). replace swaps
        // out whatever fragment the container held, which is what lets a retry drop the old view.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(mContentCntr.getId(), mIDPWidget.getFragment())
                    .commitAllowingStateLoss();
        } else {
            // commitAllowingStateLoss does not throw if the activity has already saved its state,
            // but the change may then be lost if the activity is restored.
            activity.getFragmentManager().beginTransaction()
                    .replace(mContentCntr.getId(), mIDPWidget.getFragment2())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        // Guarded because onDestroy can run before initDPWidgetFragment has ever built a widget.
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the caller; this feed keeps no history of its
        // own to pop.
        return false;
    }


}
