/*
 * Shows a two-column video feed from an external widget library inside the card's content
 * container. initDPWidgetFragment sets the base flag, builds a fresh widget with a grid listener
 * and an ad listener, then places the widget's fragment in the container. The listeners toggle the
 * shared error view, forward video completion to the host's event callback, and send stats events
 * tagged with the channel's position id, cp key, SDK channel id and name. After a load failure, a
 * tap on the error view reruns the whole build-and-attach sequence; onDestroy releases the current
 * widget.
 */
package e.e.e.tbl.e.infostream.tt;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPGridListener;
import com.bytedance.sdk.dp.IDPWidget;

import e.e.e.tbl.e.infostream.SmartInfoEventCallback;
import e.e.e.tbl.e.infostream.SmartInfoStream;
import e.e.e.tbl.e.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.infostream.common.util.CommonUtils;
import e.e.e.tbl.e.infostream.newscard.view.TTNewsCardView;
import e.e.e.tbl.e.infostream.stats.DataMap;
import e.e.e.tbl.e.infostream.stats.StatsAgent;

import java.util.List;
import java.util.Map;

public class TTDoubleFeedVideo extends TTContentWrapper {

    public static final String TAG = "TTDoubleFeedVideo";
    /**
     * Set by initGridWidget and replaced on every rebuild; null until the first
     * initDPWidgetFragment call.
     */
    private IDPWidget mIDPWidget;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
    }

    /**
     * Each call builds a new widget, so the old one is destroyed first to release it before the
     * reference is overwritten.
     */
    private void initGridWidget() {
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
        mIDPWidget = DPHolder.getInstance().buildDoubleFeedWidget(DPWidgetGridParams.obtain()
                .listener(new IDPGridListener() {
                    @Override
                    public void onDPClientShow(@Nullable Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPClientShow");
                    }

                    @Override
                    public void onDPRequestStart(@Nullable Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPRequestStart");
                        // A new request clears any error page left from an earlier failure, for
                        // example after a retry tap.
                        mErrorView.setGone();
                    }

                    @Override
                    public void onDPRequestSuccess(List<Map<String, Object>> list) {
                        // The success event uses ret "1" and the item count as reqNum, so with a
                        // list of 6 items reqNum is 6; CommonUtils.getListSize supplies the count.
                        mErrorView.setGone();
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_req", DataMap.get()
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
                    public void onDPRequestFail(int i, String s, @Nullable Map<String, Object> map) {
                        // A failed request shows the error view; a tap on it rebuilds the widget.
                        // The failure is also logged and counted.
                        mErrorView.showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initDPWidgetFragment(mActivity);
                            }
                        });
                        // Same event name as on success, told apart by ret "0", with reqNum fixed
                        // to the text "0" because no items arrived.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_req", DataMap.get()
                                .append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                                .append("ret", "0")
                                .append("reqNum", "0")
                        );
                        DebugLogUtil.d(TAG, "onDPRequestFail  code = " + i + ", msg = " + s + ", map = " + map);
                    }

                    @Override
                    public void onDPRefreshFinish() {
                        DebugLogUtil.d(TAG, "onDPRefreshFinish");
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPVideoPlay map = " + map);
                        // Only play starts are counted; pause, continue and over are logged but
                        // not reported.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_video_play", DataMap.get()
                                .append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                        );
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
                    public void onDPReportResult(boolean b, Map<String, Object> map) {
                    }

                    @Override
                    public void onDPVideoCompletion(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPVideoCompletion map = " + map);
                        // The callback comes from the host's widget params and may be absent,
                        // hence the null check before forwarding completion.
                        SmartInfoEventCallback smartInfoEventCallback =
                                mSmartInfoPage.getSmartInfoWidgetParams().getSmartInfoEventCallback();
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
                    public void onDPClickLike(boolean b, Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPClickLike isLike = " + b + ", map = " + map);
                    }

                    @Override
                    public void onDPClickComment(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPClickComment map = " + map);
                    }

                    @Override
                    public void onDPGridItemClick(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPGridItemClick map = " + map);
                        // Item clicks report only the four channel fields; the item data in the
                        // map is logged, not sent.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_item_click", DataMap.get()
                                .append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                        );
                    }
                })

                .adListener(new IDPAdListener() {

                    @Override
                    public void onDPAdPlayStart(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdPlayStart map = " + map);
                        // Of the ad callbacks, only play start, show and click send stats events;
                        // the rest only log.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_play", DataMap.get()
                                .append("posId", mChannel.getPositionId())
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
                    public void onDPAdPlayPause(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdPlayPause map = " + map);
                    }

                    @Override
                    public void onDPAdPlayComplete(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdPlayComplete map = " + map);
                    }

                    // A failed ad fill is only logged, so it does not change the error view or the
                    // stats.
                    @Override
                    public void onDPAdFillFail(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdFillFail map = " + map);
                    }

                    @Override
                    public void onDPAdShow(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdShow map = " + map);
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_show", DataMap.get()
                                .append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                        );
                    }

                    @Override
                    public void onDPAdClicked(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdClicked map = " + map);
                        // Ad clicks are reported here on every callback; the base class's per-key
                        // click tally is not touched.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_click", DataMap.get()
                                .append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                        );
                    }

                    @Override
                    public void onDPAdRequest(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdRequest map =  " + map);
                    }

                    @Override
                    public void onDPAdRequestSuccess(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdRequestSuccess map = " + map);
                    }

                    @Override
                    public void onDPAdRequestFail(int errCode, String message, Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPAdRequestFail map = " + map);
                    }
                }));
    }

    @Override
    public void initDPWidgetFragment(Activity activity) {
        // The base call sets mIsFragmentAdded before the widget exists; the flag stays true across
        // retries.
        super.initDPWidgetFragment(activity);
        // The widget must be built before the transaction below, since its fragment is read from
        // mIDPWidget.
        initGridWidget();
        // A FragmentActivity gets the support-library fragment from getFragment; any other
        // Activity gets getFragment2 through the platform fragment manager.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity)activity).getSupportFragmentManager().beginTransaction()
                    .replace(mContentCntr.getId(), mIDPWidget.getFragment())
                    .commitAllowingStateLoss();
        } else {
            // replace swaps out whatever fragment already sits in the container, so a retry does
            // not stack fragments; commitAllowingStateLoss lets the commit go through even after
            // the activity saved its state, at the cost of that change possibly not being
            // restored.
            activity.getFragmentManager().beginTransaction()
                    .replace(mContentCntr.getId(), mIDPWidget.getFragment2())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Only forwards to the base constructor, which reads the channel, views and page from the
     * card; no widget is built until initDPWidgetFragment.
     */
    public TTDoubleFeedVideo(Activity mActivity, TTNewsCardView ttNewsCardView) {
        super(mActivity, ttNewsCardView);
    }
}
