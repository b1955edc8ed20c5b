/*
 * Shows a double-column video feed widget inside the card's content container.
 * initDPWidgetFragment sets the added flag, has initGridWidget build a fresh widget through
 * DPHolder, then puts the widget's fragment into mContentCntr. It uses a support or a platform
 * fragment transaction, depending on the activity type. The grid and ad listeners log each
 * callback, switch the error view, and send stats events tagged with the channel's position id, cp
 * key, SDK channel id and name. onDestroy releases whichever widget is current.
 */
package f.f.f.tbl.f.a.infostream.tt;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPGridListener;
import com.bytedance.sdk.dp.IDPWidget;

import f.f.f.tbl.f.a.infostream.SmartInfoEventCallback;
import f.f.f.tbl.f.a.infostream.SmartInfoStream;
import f.f.f.tbl.f.a.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.a.infostream.common.util.CommonUtils;
import f.f.f.tbl.f.a.infostream.newscard.view.TTNewsCardView;
import f.f.f.tbl.f.a.infostream.stats.DataMap;
import f.f.f.tbl.f.a.infostream.stats.StatsAgent;

import java.util.List;
import java.util.Map;

public class TTDoubleFeedVideo extends TTContentWrapper {

  public static final String TAG = "TTDoubleFeedVideo";
  /**
   * Null until the first initDPWidgetFragment call, and replaced on every rebuild, including
   * error-view retries.
   */
  private IDPWidget mIDPWidget;

  public TTDoubleFeedVideo(Activity activity, TTNewsCardView cardView) {
    super(activity, cardView);
  }

  @Override
  public boolean onBackPressed() {
    // Returning false leaves the back press for the caller to handle.
    return false;
  }

  @Override
  public void onDestroy() {
    // The null check covers a destroy that comes before any widget was built.
    if (mIDPWidget != null) {
      mIDPWidget.destroy();
    }
  }

  /**
   * The previous widget is destroyed before its reference is overwritten, because afterwards
   * nothing here could reach it to release it.
   */
  private void initGridWidget() {
    if (mIDPWidget != null) {
      mIDPWidget.destroy();
    }
    // Both listeners are anonymous inner classes of this wrapper, so they read mChannel,
    // mErrorView and mSmartInfoPage when each callback fires, not when the widget is built.
    mIDPWidget = DPHolder.getInstance().buildDoubleFeedWidget(DPWidgetGridParams.obtain()
        .listener(new IDPGridListener() {
          @Override
          public void onDPRequestStart(@Nullable Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPRequestStart");
            // The error view is hidden when a request starts or succeeds; a failure shows it.
            mErrorView.setGone();
          }

          @Override
          public void onDPRequestSuccess(List<Map<String, Object>> list) {
            mErrorView.setGone();
            // A successful request is reported with ret "1" and reqNum set from
            // CommonUtils.getListSize(list), so a page of 6 items sends reqNum 6.
            StatsAgent.onEvent(
                SmartInfoStream.getAppCtx(),
                "smart_info_tt_news_req",
                DataMap.get()
                    .append("posId", mChannel.getPositionId())
                    .append("cpKey", mChannel.getCpKey())
                    .append("sdkChannel", mChannel.getSdkChannelId())
                    .append("chName", mChannel.getName())
                    .append("ret", "1")
                    .append("reqNum", CommonUtils.getListSize(list)));
            DebugLogUtil.d(TAG, "onDPRequestSuccess  list = " + list);
          }

          @Override
          public void onDPRequestFail(int i, String s, @Nullable Map<String, Object> map) {
            // A failure shows the error view; a tap on it rebuilds the widget. It also shows up
            // in the log and as a stats event with ret "0" and reqNum "0".
            mErrorView.showLoadErrorPage(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The retry goes through initDPWidgetFragment rather than initGridWidget alone, so
                // the rebuilt widget's fragment is also swapped into the container.
                initDPWidgetFragment(mActivity);
              }
            });
            StatsAgent.onEvent(
                SmartInfoStream.getAppCtx(),
                "smart_info_tt_news_req",
                DataMap.get()
                    .append("posId", mChannel.getPositionId())
                    .append("cpKey", mChannel.getCpKey())
                    .append("sdkChannel", mChannel.getSdkChannelId())
                    .append("chName", mChannel.getName())
                    .append("ret", "0")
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

          // Report results are accepted and ignored.
          @Override
          public void onDPReportResult(boolean b, Map<String, Object> map) {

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
          public void onDPVideoOver(Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPVideoOver map = " + map);
          }

          @Override
          public void onDPVideoPlay(Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPVideoPlay map = " + map);
            // Each play callback sends one play event, so resuming after a pause, which arrives as
            // onDPVideoContinue, is not counted again.
            StatsAgent.onEvent(
                SmartInfoStream.getAppCtx(),
                "smart_info_tt_news_video_play",
                DataMap.get()
                    .append("posId", mChannel.getPositionId())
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
            // Completion is passed on to the host only when the page's widget params carry a
            // callback; with none, it is just logged.
            SmartInfoEventCallback smartInfoEventCallback = mSmartInfoPage.getSmartInfoWidgetParams()
                .getSmartInfoEventCallback();
            if (null != smartInfoEventCallback) {
              smartInfoEventCallback.onDPVideoCompletion();
            }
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
            // Item taps send the same four channel fields as the other events, with no details
            // from the item map.
            StatsAgent.onEvent(
                SmartInfoStream.getAppCtx(),
                "smart_info_tt_news_item_click",
                DataMap.get()
                    .append("posId", mChannel.getPositionId())
                    .append("cpKey", mChannel.getCpKey())
                    .append("sdkChannel", mChannel.getSdkChannelId())
                    .append("chName", mChannel.getName()));
          }

        })
        .adListener(new IDPAdListener() {
          // Of the ad callbacks, only show, play start and click send stats, and the rest are only
          // logged.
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
            // Only the map is logged here, so the failure code and message do not appear in the
            // log.
            DebugLogUtil.d(TAG, "onDPAdRequestFail map = " + map);
          }

          @Override
          public void onDPAdShow(Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPAdShow map = " + map);
            // One show event is sent per onDPAdShow callback, and fill failures produce no event.
            StatsAgent.onEvent(
                SmartInfoStream.getAppCtx(),
                "smart_info_tt_news_ad_show",
                DataMap.get()
                    .append("posId", mChannel.getPositionId())
                    .append("cpKey", mChannel.getCpKey())
                    .append("sdkChannel", mChannel.getSdkChannelId())
                    .append("chName", mChannel.getName()));
          }

          @Override
          public void onDPAdFillFail(Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPAdFillFail map = " + map);
          }

          @Override
          public void onDPAdPlayStart(Map<String, Object> map) {
            DebugLogUtil.d(TAG, "onDPAdPlayStart map = " + map);
            // Play start is counted, but pause, continue and complete are only logged.
            StatsAgent.onEvent(
                SmartInfoStream.getAppCtx(),
                "smart_info_tt_news_ad_play",
                DataMap.get()
                    .append("posId", mChannel.getPositionId())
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
            // Ad clicks send an event, but nothing here updates the click counts kept in the base
            // class.
            StatsAgent.onEvent(
                SmartInfoStream.getAppCtx(),
                "smart_info_tt_news_ad_click",
                DataMap.get()
                    .append("posId", mChannel.getPositionId())
                    .append("cpKey", mChannel.getCpKey())
                    .append("sdkChannel", mChannel.getSdkChannelId())
                    .append("chName", mChannel.getName()));
          }
        })
    );
  }

  @Override
  public void initDPWidgetFragment(Activity activity) {
    // The order matters: the flag is set first, then the widget is rebuilt, so mIDPWidget is
    // non-null when the fragment is fetched below.
    super.initDPWidgetFragment(activity);
    initGridWidget();

    // A FragmentActivity takes the support-library fragment from getFragment(). Any other activity
    // uses the platform FragmentManager with getFragment2(), since each manager accepts only its
    // own Fragment type.
    if (activity instanceof FragmentActivity) {
      FragmentActivity fragmentActivity = (FragmentActivity) activity;
      FragmentManager fm = fragmentActivity.getSupportFragmentManager();
      // replace removes whatever fragment already sits in the container, so repeated retries do
      // not stack fragments. The container must have a view id for this to find it.
      // commitAllowingStateLoss avoids the exception a plain commit throws after the activity has
      // saved its state, but the change may then be lost on restore.
      fm.beginTransaction().replace(mContentCntr.getId(), mIDPWidget.getFragment())
          .commitAllowingStateLoss();
    } else {
      // The platform fragment path is the same replace-and-commit, against the activity's
      // framework FragmentManager.
      android.app.FragmentManager fm = activity.getFragmentManager();
      fm.beginTransaction().replace(mContentCntr.getId(), mIDPWidget.getFragment2())
          .commitAllowingStateLoss();
    }
  }

}
