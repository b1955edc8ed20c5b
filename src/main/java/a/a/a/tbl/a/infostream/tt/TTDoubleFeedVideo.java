/*
 * Hosts a two-column video grid widget from the content SDK inside the card's content container.
 * initDPWidgetFragment builds a fresh widget whose grid and ad listeners drive the card's error
 * view and send stats events tagged with the channel's position, key, SDK channel and name. Its
 * fragment then replaces whatever the container held. A failed request shows an error page whose
 * retry click runs the whole initialisation again, building a new widget. onDestroy releases the
 * current widget.
 */
package a.a.a.tbl.a.infostream.tt;

import a.a.a.tbl.a.infostream.SmartInfoEventCallback;
import a.a.a.tbl.a.infostream.SmartInfoStream;
import a.a.a.tbl.a.infostream.common.debug.DebugLogUtil;
import a.a.a.tbl.a.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.infostream.newscard.view.TTNewsCardView;
import a.a.a.tbl.a.infostream.stats.DataMap;
import a.a.a.tbl.a.infostream.stats.StatsAgent;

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
    private IDPWidget mIDPWidget;

    public TTDoubleFeedVideo(Activity mActivity, TTNewsCardView ttNewsCardView) {
        super(mActivity, ttNewsCardView);
    }

    /**
     * Wires both listeners into the params, then swaps in a newly built widget; any earlier widget
     * is destroyed first so a retry does not leave the old one alive.
     */
    private void initGridWidget() {
        DPWidgetGridParams params = DPWidgetGridParams.obtain()
                .listener(new IDPGridListener() {
                    @Override
                    public void onDPRequestSuccess(List<Map<String, Object>> dramaList) {
                        // A success hides any error page left over from a failed attempt before
                        // recording the request event.
                        mErrorView.setGone();
                        // Logged with ret "1" and reqNum set to the size of the returned list, so
                        // an empty list still counts as a successful request with a count of 0.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_req", DataMap.get()
                                .append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                                .append("ret", "1")
                                .append("reqNum", CommonUtils.getListSize(dramaList)));
                        DebugLogUtil.d(TAG, "onDPRequestSuccess  list = " + dramaList);
                    }

                    @Override
                    public void onDPRequestFail(int i, String s,
                            @Nullable Map<String, Object> map) {
                        // 加载失败
                        mErrorView.showLoadErrorPage(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry re-enters the full initialisation: a new widget is built
                                // and its fragment replaces the one in the container.
                                initDPWidgetFragment(mActivity);
                            }
                        });
                        // The failure event uses the same event name as success, distinguished
                        // only by ret "0" and a reqNum of "0".
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_req", DataMap.get()
                                .append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName())
                                .append("ret", "0")
                                .append("reqNum", "0"));
                        DebugLogUtil.d(TAG, "onDPRequestFail  code = " + i + ", msg = " + s
                                + ", map = " + map);
                    }

                    @Override
                    public void onDPRequestStart(@Nullable Map<String, Object> map) {
                        // The error page is also hidden when a request starts, so a retry clears
                        // the old error page before the result arrives.
                        DebugLogUtil.d(TAG, "onDPRequestStart");
                        // 开始请求数据
                        mErrorView.setGone();
                    }

                    @Override
                    public void onDPRefreshFinish() {
                        DebugLogUtil.d(TAG, "onDPRefreshFinish"); // 刷新完成
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPVideoPlay map = " + map); // 视频播放
                        // Only the start of a video is reported; continue, pause and over
                        // callbacks just log.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_video_play", DataMap.get()
                                .append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName()));
                    }

                    @Override
                    public void onDPVideoContinue(Map<String, Object> map) { // 视频继续播放
                        DebugLogUtil.d(TAG, "onDPVideoContinue map = " + map);
                    }

                    @Override
                    public void onDPVideoPause(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPVideoPause map = " + map); // 视频暂停
                    }

                    @Override
                    public void onDPVideoCompletion(Map<String, Object> map) { // 视频播放完成
                        DebugLogUtil.d(TAG, "onDPVideoCompletion map = " + map);

                        // The page's event callback is optional, so completion is forwarded only
                        // when one has been set.
                        SmartInfoEventCallback smartInfoEventCallback = mSmartInfoPage
                                .getSmartInfoWidgetParams().getSmartInfoEventCallback();
                        if (smartInfoEventCallback != null) {
                            smartInfoEventCallback.onDPVideoCompletion();
                        }
                    }

                    @Override
                    public void onDPVideoOver(Map<String, Object> map) { // 观看视频结束
                        DebugLogUtil.d(TAG, "onDPVideoOver map = " + map);
                    }

                    @Override
                    public void onDPClickAvatar(Map<String, Object> map) { // 点击作者头像
                        DebugLogUtil.d(TAG, "onDPClickAvatar map = " + map);
                    }

                    @Override
                    public void onDPClickAuthorName(Map<String, Object> map) { // 点击作者名字
                        DebugLogUtil.d(TAG, "onDPClickAuthorName map = " + map);
                    }

                    @Override
                    public void onDPClickLike(boolean isLikeOrDislike, Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPClickLike isLike = " + isLikeOrDislike + ", map = " + map); // 点赞
                    }

                    @Override
                    public void onDPClickComment(Map<String, Object> map) { // 评论
                        DebugLogUtil.d(TAG, "onDPClickComment map = " + map);
                    }

                    @Override
                    public void onDPReportResult(boolean isSuccess, Map<String, Object> map) { // 举报结果回调
                    }

                    @Override
                    public void onDPClientShow(@Nullable Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPClientShow"); // 组件刚展示
                    }

                    @Override
                    public void onDPGridItemClick(Map<String, Object> map) {
                        DebugLogUtil.d(TAG, "onDPGridItemClick map = " + map); // grid item点击
                        // Each grid item click is reported once with the channel fields and no
                        // item details from the map.
                        StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_item_click", DataMap.get()
                                .append("posId", mChannel.getPositionId())
                                .append("cpKey", mChannel.getCpKey())
                                .append("sdkChannel", mChannel.getSdkChannelId())
                                .append("chName", mChannel.getName()));
                    }
                });

        // Of the ad callbacks, only show, click and play start produce stats events; the rest only
        // log.
        params.adListener(new IDPAdListener() {
            @Override
            public void onDPAdRequestSuccess(Map<String, Object> extra) {
                DebugLogUtil.d(TAG, "onDPAdRequestSuccess map = " + extra);
            }

            @Override
            public void onDPAdRequestFail(int i, String s, Map<String, Object> extra) {
                DebugLogUtil.d(TAG, "onDPAdRequestFail map = " + extra);
            }

            @Override
            public void onDPAdFillFail(Map<String, Object> extra) {
                DebugLogUtil.d(TAG, "onDPAdFillFail map = " + extra);
            }

            @Override
            public void onDPAdShow(Map<String, Object> extra) {
                DebugLogUtil.d(TAG, "onDPAdShow map = " + extra);
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_show", DataMap.get()
                        .append("posId", mChannel.getPositionId())
                        .append("cpKey", mChannel.getCpKey())
                        .append("sdkChannel", mChannel.getSdkChannelId())
                        .append("chName", mChannel.getName()));
            }

            @Override
            public void onDPAdClicked(Map<String, Object> extra) {
                DebugLogUtil.d(TAG, "onDPAdClicked map = " + extra);
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_click", DataMap.get()
                        .append("posId", mChannel.getPositionId())
                        .append("cpKey", mChannel.getCpKey())
                        .append("sdkChannel", mChannel.getSdkChannelId())
                        .append("chName", mChannel.getName()));
            }

            @Override
            public void onDPAdPlayStart(Map<String, Object> extra) {
                DebugLogUtil.d(TAG, "onDPAdPlayStart map = " + extra);
                StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_play", DataMap.get()
                        .append("posId", mChannel.getPositionId())
                        .append("cpKey", mChannel.getCpKey())
                        .append("sdkChannel", mChannel.getSdkChannelId())
                        .append("chName", mChannel.getName()));
            }

            @Override
            public void onDPAdPlayPause(Map<String, Object> extra) {
                DebugLogUtil.d(TAG, "onDPAdPlayPause map = " + extra);
            }

            @Override
            public void onDPAdPlayContinue(Map<String, Object> extra) {
                DebugLogUtil.d(TAG, "onDPAdPlayContinue map = " + extra);
            }

            @Override
            public void onDPAdPlayComplete(Map<String, Object> extra) {
                DebugLogUtil.d(TAG, "onDPAdPlayComplete map = " + extra);
            }

            @Override
            public void onDPAdRequest(Map<String, Object> extra) {
                DebugLogUtil.d(TAG, "onDPAdRequest map =  " + extra);
            }
        });

        // Null on the first build; on a rebuild the old widget is destroyed before its reference
        // is overwritten.
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
        mIDPWidget = DPHolder.getInstance().buildDoubleFeedWidget(params);
    }

    @Override
    public void onDestroy() {
        // Null when initDPWidgetFragment was never called, in which case there is nothing to
        // release.
        if (mIDPWidget != null) {
            mIDPWidget.destroy();
        }
    }

    @Override
    public void initDPWidgetFragment(Activity mActivity) {
        super.initDPWidgetFragment(mActivity);
        // The widget has to be built before the transaction, because the fragment placed into the
        // container comes from mIDPWidget.
        initGridWidget();
        // A FragmentActivity uses the support fragment manager with getFragment; any other
        // Activity uses the framework manager with getFragment2. commitAllowingStateLoss lets the
        // replace go through even after the activity has saved its state, for example on a retry
        // click, at the cost of the change possibly not being restored.
        if (mActivity instanceof FragmentActivity) {
            ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                    .replace(mContentCntr.getId(), mIDPWidget.getFragment())
                    .commitAllowingStateLoss();
        } else {
            mActivity.getFragmentManager().beginTransaction()
                    .replace(mContentCntr.getId(), mIDPWidget.getFragment2())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Never consumes the back press, so the caller's default back handling always runs.
        return false;
    }

}
