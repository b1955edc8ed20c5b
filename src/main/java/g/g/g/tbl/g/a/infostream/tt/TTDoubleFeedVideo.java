/*
 * Builds a double-feed grid video widget from DPHolder and places its fragment in the card's
 * content container. initDPWidgetFragment first sets the added flag, then builds a fresh widget,
 * then swaps its fragment into the container, so the widget must exist before its fragment is
 * read. The grid and ad listeners log each SDK callback. Plays, requests, item clicks and ad
 * shows, clicks and plays are reported through StatsAgent, tagged with the channel's position,
 * key, SDK channel and name. A failed request shows the error page, whose retry runs the whole
 * init again, and onDestroy tears the widget down.
 */
package g.g.g.tbl.g.a.infostream.tt;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPGridListener;
import com.bytedance.sdk.dp.IDPWidget;

import g.g.g.tbl.g.a.infostream.SmartInfoEventCallback;
import g.g.g.tbl.g.a.infostream.SmartInfoStream;
import g.g.g.tbl.g.a.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.a.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.a.infostream.newscard.view.TTNewsCardView;
import g.g.g.tbl.g.a.infostream.stats.DataMap;
import g.g.g.tbl.g.a.infostream.stats.StatsAgent;

import java.util.List;
import java.util.Map;

public class TTDoubleFeedVideo extends TTContentWrapper {

  public static final String TAG = "TTDoubleFeedVideo";
  private IDPWidget mIDPWidget;

  public TTDoubleFeedVideo(Activity activity, TTNewsCardView newsCardView) {
    super(activity, newsCardView);
  }

  @Override
  public boolean onBackPressed() {
    return false;
  }

  @Override
  public void onDestroy() {
    // The widget exists only after initDPWidgetFragment has run, so the null check lets the card
    // be destroyed before any fragment was added; the field is not cleared afterwards.
    if (mIDPWidget != null)
      mIDPWidget.destroy();
  }

  /**
   * The retry path on the error page calls this again, so any widget from an earlier attempt is
   * destroyed before its replacement is assigned, leaving one live widget per wrapper.
   */
  private void initGridWidget() {
    if (mIDPWidget != null) {
      mIDPWidget.destroy();
    }
    // The params carry both listeners, so every callback below runs against this wrapper's channel
    // and error view for as long as the widget lives.
    mIDPWidget = DPHolder.getInstance().buildDoubleFeedWidget(
        DPWidgetGridParams.obtain().listener(new IDPGridListener() {
          @Override
          public void onDPVideoPlay(Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPVideoPlay map = " + map);
            // A play event is sent on every play callback, not once per video, so pausing and then
            // continuing is not counted again, but a new play callback is.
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
          public void onDPVideoCompletion(Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPVideoCompletion map = " + map);
            // The host's event callback is optional: when none is configured on the page's widget
            // params, the completion is only logged.
            SmartInfoEventCallback callback = mSmartInfoPage.getSmartInfoWidgetParams()
                .getSmartInfoEventCallback();
            if (callback != null) {
              callback.onDPVideoCompletion();
            }
          }

          @Override
          public void onDPVideoOver(Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPVideoOver map = " + map);
          }

          @Override
          public void onDPRequestSuccess(List<Map<String, Object>> list) {
            // The error view is hidden on success; a failure shows it.
            mErrorView.setGone();
            // ret is "1" on success and reqNum is the list size from CommonUtils, so a page of 8
            // items is reported as ret=1, reqNum=8.
            StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_req",
                DataMap.get().append("posId", mChannel.getPositionId())
                    .append("cpKey", mChannel.getCpKey())
                    .append("sdkChannel", mChannel.getSdkChannelId())
                    .append("chName", mChannel.getName()).append("ret", "1")
                    .append("reqNum", CommonUtils.getListSize(list)));

            DebugLogUtil.d(TAG, "onDPRequestSuccess  list = " + list);
          }

          @Override
          public void onDPRequestFail(int code, String msg, @Nullable Map<String, Object> map) {
            // The retry listener calls initDPWidgetFragment on this wrapper, which rebuilds the
            // widget and replaces the fragment in the same container instead of asking the
            // existing widget to reload.
            mErrorView.showLoadErrorPage(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                initDPWidgetFragment(mActivity);
              }
            });
            // A failure sends the same event name as success, with ret "0" and reqNum the string
            // "0", so reports tell the two apart by ret alone.
            StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_req",
                DataMap.get().append("posId", mChannel.getPositionId())
                    .append("cpKey", mChannel.getCpKey())
                    .append("sdkChannel", mChannel.getSdkChannelId())
                    .append("chName", mChannel.getName()).append("ret", "0")
                    .append("reqNum", "0"));

            DebugLogUtil.d(TAG, "onDPRequestFail  code = " + code + ", msg = " + msg + ", map = "
                + map);
          }

          @Override
          public void onDPClientShow(@Nullable Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPClientShow");
          }

          @Override
          public void onDPRequestStart(@Nullable Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPRequestStart");
            // The error view is also cleared when a request starts, so after a retry the error
            // page goes away before any result arrives.
            mErrorView.setGone();
          }

          @Override
          public void onDPRefreshFinish() {
            DebugLogUtil.d(TAG, "onDPRefreshFinish");
          }

          @Override
          public void onDPClickLike(boolean isLike, Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPClickLike isLike = " + isLike + ", map = " + map);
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
          public void onDPClickComment(Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPClickComment map = " + map);
          }

          @Override
          public void onDPReportResult(boolean b, Map<String, Object> map) {

          }

          @Override
          public void onDPGridItemClick(Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPGridItemClick map = " + map);
            // Item clicks are reported with the same four channel fields as plays; the clicked
            // item's own map is only logged.
            StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_item_click",
                DataMap.get().append("posId", mChannel.getPositionId())
                    .append("cpKey", mChannel.getCpKey())
                    .append("sdkChannel", mChannel.getSdkChannelId())
                    .append("chName", mChannel.getName()));
          }
        }).adListener(new IDPAdListener() {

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

            // Ad impressions, clicks and play starts each send their own event with the channel
            // fields; request, fill and pause callbacks are only logged.
            StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_show",
                DataMap.get().append("posId", mChannel.getPositionId())
                    .append("cpKey", mChannel.getCpKey())
                    .append("sdkChannel", mChannel.getSdkChannelId())
                    .append("chName", mChannel.getName()));

          }

          @Override
          public void onDPAdClicked(Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPAdClicked map = " + map);
            // One event is sent per click callback, with nothing removing repeats.
            StatsAgent.onEvent(SmartInfoStream.getAppCtx(), "smart_info_tt_news_ad_click",
                DataMap.get().append("posId", mChannel.getPositionId())
                    .append("cpKey", mChannel.getCpKey())
                    .append("sdkChannel", mChannel.getSdkChannelId())
                    .append("chName", mChannel.getName()));
          }

          @Override
          public void onDPAdPlayStart(Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPAdPlayStart map = " + map);
            // Only the start of ad playback is counted; pause, continue and completion are logged
            // but not reported.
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
        }));
  }

  @Override
  public void initDPWidgetFragment(Activity activity) {
    // The flag is set before the widget is built, so it stays true even when the rest of this
    // method throws.
    super.initDPWidgetFragment(activity);
    // This has to run before getFragment or getFragment2 is called, because it assigns the widget
    // those calls read.
    initGridWidget();
    // A support FragmentActivity takes the androidx fragment from getFragment; any other Activity
    // takes getFragment2 for the framework manager.
    if (activity instanceof FragmentActivity) {
      FragmentManager fragmentManager =
          ((FragmentActivity) activity).getSupportFragmentManager();
      // replace swaps out whatever fragment the container already holds, so a retry replaces the
      // old widget's fragment. commitAllowingStateLoss lets the commit go ahead even after the
      // activity has saved its state, at the cost of that change being lost on restore.
      fragmentManager.beginTransaction()
          .replace(mContentCntr.getId(), mIDPWidget.getFragment())
          .commitAllowingStateLoss();
    } else {
      // Plain activities use the framework fragment manager
      android.app.FragmentManager fragmentManager = activity.getFragmentManager();
      // The same replace and commit as the support branch, using the framework FragmentManager.
      fragmentManager.beginTransaction()
          .replace(mContentCntr.getId(), mIDPWidget.getFragment2())
          .commitAllowingStateLoss();
    }
  }
}
