/*
 * Shows an interstitial ad over a list item's video player while the video is paused or has
 * finished, and removes it again. loadAdIfNeed requests an ad sized to the player, and its success
 * callback hands the first returned view to addAdPlace. addAdPlace accepts the view only while the
 * holder still shows the same item and the player state matches the requested scene. The overlay
 * panel is built once and reused, and mAdBaseView together with the panel's children decides
 * whether an ad is showing. removeAdPlace tears the ad down and is called by both buttons, by the
 * finished countdown and before every new ad.
 */
package com.smart.system.infostream.ui.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.commonlib.module.ad.FeedAdWrapper;
import com.smart.system.commonlib.y;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.common.util.ViewIndexUtils;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.presenter.SmartVideoViewAdPlace;
import com.smart.system.infostream.stats.SmartInfoStatsUtils;
import com.smart.system.infostream.ui.NewsCardParams;
import com.smart.system.infostream.ui.ad.view.VideoInnerAdViewContainer;
import com.smart.system.infostream.ui.newscard.viewholder.VideoNewsHolder;
import com.smart.system.videoplayer.SmartAbsVideoView;
import com.smart.system.videoplayer.SmartVideoView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ListVideoInnerAdHelper implements View.OnClickListener {
    /**
     * Combines the channel name with the holder's hash in hex, so log lines from different list
     * items can be told apart.
     */
    private final String TAG;
    private final VideoNewsHolder mVideoHolder;
    /**
     * Set only by addAdPlace after the panel exists and cleared by removeAdPlace, so a non-null
     * value implies mAdViewPanel is non-null.
     */
    private AdBaseView mAdBaseView;
    /**
     * Created lazily by setupAdViewContainer and kept afterwards; removeAdPlace only hides and
     * empties it.
     */
    private VideoInnerAdViewContainer mAdViewPanel;
    private final MultiChannel mMultiChannel;

    /**
     * Source-only int constants telling addAdPlace which player state the ad is meant for.
     */
    @IntDef({AdScene.VIDEO_PAUSED, AdScene.VIDEO_COMPLETE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AdScene {
        int VIDEO_PAUSED = 1;
        int VIDEO_COMPLETE = 2;
    }

    public ListVideoInnerAdHelper(VideoNewsHolder holder, MultiChannel multiChannel, NewsCardParams newsCardParams) {
        TAG = String.format("ListVideoInnerAdHelper-%s-%s", multiChannel.getName(), Integer.toHexString(holder.hashCode()));
        mVideoHolder = holder;
        mMultiChannel = multiChannel;
    }

    private boolean addAdPlace(AdBaseView adBaseView, @AdScene int adScene) {
        // Width and height of -1 equal MATCH_PARENT in layout params, so the ad fills the panel.
        // Max sizes of -1 leave the panel limits untouched, and a completion countdown starts from
        // 15 seconds.
        return addAdPlace(adBaseView, adScene, 15, -1, -1, -1, -1, null);
    }

    /**
     * Ticks once per second on the close button: from 15 it shows 15, then 14 a second later, and
     * so on, calling the callback after showing 0, about 15 s after the start. The chain stops
     * silently once the ad is no longer attached, so a removed ad is not closed again.
     */
    private void countDown(int position, CountDownCallback countDownCallback) {
        if (!isAdViewAdded()) return;
        mAdViewPanel.btnClose.setText("关闭 " + position);
        if (position > 0) {
            mAdViewPanel.btnClose.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countDown(position - 1, countDownCallback);
                }
            }, 1000L);
        } else {
            countDownCallback.onComplete();
        }
    }

    /**
     * The ad is removed before playback restarts, so the overlay is gone and the ad view destroyed
     * when the video runs again.
     */
    private void onClickResumeVideo() {
        removeAdPlace();
        mVideoHolder.getSmartVideoView().performClickStart();
    }

    /**
     * On first use, builds a panel that fills the player, inserts it at child index 1 of the
     * player's ad place view, and routes both buttons to onClick. Later calls return the same
     * panel.
     */
    private VideoInnerAdViewContainer setupAdViewContainer() {
        if (mAdViewPanel == null) {
            SmartVideoView videoView = mVideoHolder.getSmartVideoView();
            mAdViewPanel = new VideoInnerAdViewContainer(mVideoHolder.getContext());

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;

            ViewIndexUtils.addView(videoView.getAdPlaceView(), mAdViewPanel, lp, 1);
            mAdViewPanel.btnStart.setOnClickListener(this);
            mAdViewPanel.btnClose.setOnClickListener(this);
        }
        return mAdViewPanel;
    }

    public void loadAdIfNeed(IBaseNews infoNewsBean, @AdScene int adScene) {
        final String adId = mMultiChannel.getInterstitialADPlaceId();
        // No request is made in app-market audit mode, when the channel has no interstitial id, or
        // when the list item is itself an ad.
        if (SmartInfoStream.isAppMarketAuditMode() || TextUtils.isEmpty(adId) || infoNewsBean.isAd()) {
            return;
        }
        FrameLayout videoLayout = mVideoHolder.getSmartVideoView();
        // The request size is the player's current measured size in pixels, passed through
        // y.px2dp.
        final int adWidthPx = videoLayout.getMeasuredWidth();
        final int adHeightPx = videoLayout.getMeasuredHeight();

        DebugLogUtil.d(TAG, "loadAdIfNeed <START> adId[%s]", adId);
        Context context = mVideoHolder.getContext();
        FeedAdWrapper.b(mVideoHolder.getContext(), "list_video_inner_ad", y.px2dp(context, adWidthPx), y.px2dp(context, adHeightPx), adId, new FeedAdWrapper.a_2() {
            @Override
            public void loadAdSuccess(List<AdBaseView> adBaseViews, List<AdBaseData> adBaseDatas) {
                AdBaseView adBaseView = CommonUtils.getListIndex(adBaseViews, 0);
                DebugLogUtil.d(TAG, "loadAdIfNeed <END> adId[%s], adView:%s", adId, adBaseView);
                // The load is asynchronous, so the ad is kept only if the holder still shows the
                // same item, has not been recycled, and addAdPlace agrees with the player state.
                // Any other non-null view is destroyed here because nothing else holds it.
                if (null != adBaseView && mVideoHolder.getItem() == infoNewsBean && !mVideoHolder.isViewRecycled()
                        && addAdPlace(adBaseView, adScene)) {
                    return;
                }
                if (null != adBaseView) {
                    adBaseView.onDestroy();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mAdViewPanel != null && v == mAdViewPanel.btnStart) {
            onClickResumeVideo();
        } else if (mAdViewPanel != null && v == mAdViewPanel.btnClose) {
            onClickCloseAd();
        }
    }

    /**
     * 用于关闭当前的广告
     */
    public void removeAdPlace() {
        // Hides and empties the panel only while the ad is still attached, but destroys and clears
        // mAdBaseView whenever it is set; with no ad shown it does nothing.
        boolean isAdded = isAdViewAdded();
        DebugLogUtil.d(TAG, String.format("removeAdPlace mAdBaseView[%s], isAdViewAdded[%s]", mAdBaseView, isAdded));
        if (isAdded) {
            mAdViewPanel.setVisibility(View.GONE);
            mAdViewPanel.adViewContainer.removeAllViews();
        }
        if (mAdBaseView != null) {
            mAdBaseView.onDestroy();
            mAdBaseView = null;
        }
    }

    private boolean addAdPlace(AdBaseView adBaseView, @AdScene int adScene, int countDownSeconds, int adWidthPx, int adHeightPx, int maxWidth, int maxHeight, @Nullable SmartVideoViewAdPlace.Callback callback) {
        // Player state 5 is paired with VIDEO_PAUSED and 6 with VIDEO_COMPLETE. Any other
        // combination returns false, and the load callback then destroys the ad.
        int videoState = mVideoHolder.getSmartVideoView().getState();
        DebugLogUtil.d(TAG, "addAdPlace  state[%s], adScene[%d]", SmartAbsVideoView.stateToString(videoState), adScene);

        // 当视频暂停的时候允许加载广告，视频播放完成的时候，也允许加载播放完成广告
        if ((5 == videoState && adScene == AdScene.VIDEO_PAUSED)
                || (6 == videoState && adScene == AdScene.VIDEO_COMPLETE)) {
            // Any earlier ad is destroyed first, so at most one ad view is attached.
            removeAdPlace();
            setupAdViewContainer();
            // The panel starts transparent and fades to full opacity over 200 ms once the ad is in
            // place.
            mAdViewPanel.setAlpha(0);
            mAdViewPanel.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams lp = mAdViewPanel.getLayoutParams();
            lp.width = adWidthPx;
            lp.height = adHeightPx;

            if (maxWidth != -1) mAdViewPanel.setMaxWidth(maxWidth);
            if (maxHeight != -1) mAdViewPanel.setMaxHeight(maxHeight);

            adBaseView.setShowedOnScreen(true);
            mAdViewPanel.adViewContainer.addView(adBaseView, new FrameLayout.LayoutParams(adWidthPx, adHeightPx));

            mAdViewPanel.animate().alpha(1).setDuration(200).start();
            mAdBaseView = adBaseView;

            // After completion there is nothing to resume, so the start button is hidden and the
            // ad closes itself when the countdown ends. When the video is paused, the user resumes
            // or closes it by hand.
            if (adScene == AdScene.VIDEO_COMPLETE) {
                mAdViewPanel.btnStart.setVisibility(View.GONE);
                countDown(countDownSeconds, new CountDownCallback() {
                    @Override
                    public void onComplete() {
                        onClickCloseAd();
                    }
                });
            } else {
                mAdViewPanel.btnStart.setVisibility(View.VISIBLE);
                mAdViewPanel.btnClose.setText("关闭");
            }

            // Exposure is reported once for each ad that is actually added, together with its
            // scene.
            SmartInfoStatsUtils.info_video_interstitial_ad_exp(mMultiChannel, adScene);

            return true;
        }

        return false;
    }


    private boolean isAdViewAdded() {
        // True only while the current ad view is still a child of the panel's container.
        return null != mAdBaseView && (mAdViewPanel.adViewContainer.indexOfChild(mAdBaseView) != -1);
    }

    private void onClickCloseAd() {
        removeAdPlace();
    }

    private interface CountDownCallback {
        void onComplete();
    }

}
