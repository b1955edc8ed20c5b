/*
 * Shows a double-column video feed from DPHolder inside the card's content container.
 * initDPWidgetFragment marks the wrapper as added and builds a fresh widget with a grid listener
 * and an ad listener. It then puts that widget's fragment into the container, choosing the
 * AndroidX or the platform fragment manager by the activity's type. The listeners log each
 * callback, and some also send stats events tagged with the channel's position id, cp key, SDK
 * channel id and name. A failed request shows an error page, and tapping it runs the whole build
 * and attach again. onDestroy releases the current widget.
 */
package b.b.b.tbl.b.infostream.tt;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import b.b.b.tbl.b.infostream.SmartInfoEventCallback;
import b.b.b.tbl.b.infostream.SmartInfoStream;
import b.b.b.tbl.b.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.infostream.newscard.view.TTNewsCardView;
import b.b.b.tbl.b.infostream.stats.DataMap;
import b.b.b.tbl.b.infostream.stats.StatsAgent;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPGridListener;
import com.bytedance.sdk.dp.IDPWidget;

import java.util.List;
import java.util.Map;

/**
 * 头条双列视频
 */
public class TTDoubleFeedVideo extends TTContentWrapper {
    public static final String TAG = "TTDoubleFeedVideo";
    /**
     * Null until the first initDPWidgetFragment call. Each rebuild replaces it after the previous
     * widget is destroyed.
     */
    private IDPWidget mIDPWidget;

    public TTDoubleFeedVideo(Activity activity, TTNewsCardView view) {
        super(activity, view);
    }

    @Override
    public boolean onBackPressed() {
        // This wrapper always lets the back press go on to the host.
        return false;
    }

    /**
     * Must run before the fragment transaction, because initDPWidgetFragment reads the fragment
     * from the widget that this method assigns.
     */
    private void initGridWidget() {

        IDPGridListener dpGridListener = new IDPGridListener() {

            @Override
            public void onDPRequestStart(@Nullable Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPRequestStart");
                // The error view is hidden at request start and on success; a failure shows it,
                // and a tap on it rebuilds the widget.
                mErrorView.setGone();
            }

            @Override
            public void onDPRequestSuccess(List<Map<String, Object>> list) {
                mErrorView.setGone();

                // The reqNum field counts the returned items through CommonUtils.getListSize. For
                // example, a success with 6 maps sends ret "1" and reqNum 6.
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_req",
                        DataMap.get().append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName()).append("ret", "1")
                                .append("reqNum", CommonUtils.getListSize(list)));
                DebugLogUtil.d(TAG, "onDPRequestSuccess  list = " + list);

            }

            @Override
            public void onDPRequestFail(int i, String s, @Nullable Map<String, Object> map) {
                // The retry uses mActivity, the activity given to the constructor, rather than the
                // activity passed to the call that failed. It also sets the flag again and builds
                // a new widget.
                mErrorView.showLoadErrorPage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initDPWidgetFragment(mActivity);
                    }
                });
                // Uses the same event name as the success path, so only ret ("0" here) and reqNum
                // ("0") tell failure from success.
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_req",
                        DataMap.get().append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName()).append("ret", "0")
                                .append("reqNum", "0"));
                DebugLogUtil.d(TAG, "onDPRequestFail  code = " + i + ", msg = " + s + ", map = " + map);

            }

            @Override
            public void onDPClientShow(@Nullable Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPClientShow");
            }

            @Override
            public void onDPRefreshFinish() {
                DebugLogUtil.d(TAG, "onDPRefreshFinish");

            }

            @Override
            public void onDPGridItemClick(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPGridItemClick map = " + map);
                // Only the channel fields are sent. Nothing from the clicked item's map goes into
                // the event.
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_item_click",
                        DataMap.get().append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName()));

            }

            @Override
            public void onDPVideoPlay(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPVideoPlay map = " + map);
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_video_play",
                        DataMap.get().append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName()));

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
            public void onDPVideoCompletion(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPVideoCompletion map = " + map);
                // Completion is passed out to the host through the callback in the page's widget
                // params. If the host set no callback, the event is only logged.
                SmartInfoEventCallback callback = mSmartInfoPage.getSmartInfoWidgetParams().getSmartInfoEventCallback();
                if (callback != null) {
                    callback.onDPVideoCompletion();
                }

            }

            @Override
            public void onDPReportResult(boolean success, Map<String, Object> map) {

            }


            @Override
            public void onDPClickLike(boolean isLike, Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPClickLike isLike = " + isLike + ", map = " + map);

            }

            @Override
            public void onDPClickComment(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPClickComment map = " + map);
            }

            @Override
            public void onDPClickAvatar(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPClickAvatar map = " + map);

            }

            @Override
            public void onDPClickAuthorName(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPClickAuthorName map = " + map);

            }

        };

        // Only ad show, ad click and ad play start send stats events. The other ad callbacks only
        // log.
        IDPAdListener dpAdListener = new IDPAdListener() {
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
            public void onDPAdFillFail(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdFillFail map = " + map);

            }

            @Override
            public void onDPAdShow(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdShow map = " + map);
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_show",
                        DataMap.get().append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName()));

            }

            @Override
            public void onDPAdClicked(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdClicked map = " + map);
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_click",
                        DataMap.get().append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName()));

            }

            @Override
            public void onDPAdPlayStart(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdPlayStart map = " + map);
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_play",
                        DataMap.get().append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName()));

            }

            @Override
            public void onDPAdPlayContinue(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdPlayContinue map = " + map);

            }

            @Override
            public void onDPAdPlayPause(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdPlayPause map = " + map);

            }

            @Override
            public void onDPAdPlayComplete(Map<String, Object> map) {
                DebugLogUtil.d(TAG, "onDPAdPlayComplete map = " + map);

            }

        };


        // The params are built on every call, so each widget gets new listener instances that
        // refer back to this wrapper's fields.
        DPWidgetGridParams params = DPWidgetGridParams.obtain().listener(dpGridListener).adListener(dpAdListener);

        // On a retry from the error page, the old widget is destroyed before its reference is
        // overwritten. Otherwise only the newest widget would be reachable for onDestroy.
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
        mIDPWidget = DPHolder.getInstance().buildDoubleFeedWidget(params);
    }

    @Override
    public void onDestroy() {
        // Does nothing if initDPWidgetFragment never ran. The field is not cleared afterwards.
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
    }

    @Override
    public void initDPWidgetFragment(Activity activity) {
        // The super call sets mIsFragmentAdded before the widget is built, then initGridWidget
        // gives mIDPWidget its new value.
        super.initDPWidgetFragment(activity);
        initGridWidget();

        // A FragmentActivity uses the AndroidX manager with getFragment(), and any other activity
        // uses the platform manager with getFragment2(). replace() on the container id swaps out
        // the fragment from an earlier build. commitAllowingStateLoss() does not throw if the
        // activity's state is already saved, though that transaction can then be lost.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().replace(mContentCntr.getId(), mIDPWidget.getFragment()).commitAllowingStateLoss();
        } else {
            activity.getFragmentManager().beginTransaction().replace(mContentCntr.getId(), mIDPWidget.getFragment2()).commitAllowingStateLoss();
        }
    }


}
