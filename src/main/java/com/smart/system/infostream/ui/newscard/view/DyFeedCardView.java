/*
 * Builds the Douyin short-video feed inside the card and passes each card life-cycle step on to it
 * and to its ad helper. onCreateCard sets both fields only when the context is an Activity and the
 * SDK returns a layout. Otherwise feedLayout stays null, and every later step only calls super.
 * The ad helper is created exactly when feedLayout is non-null, so each check on feedLayout also
 * covers adHelper.
 */
package com.smart.system.infostream.ui.newscard.view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.android.dy.sdk.DouYinSDK;
import com.bytedance.android.dy.sdk.api.feed.FeedLayoutConfig;
import com.bytedance.android.dy.sdk.api.feed.IFeedLayout;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.view.AbsNewsCardView;

import app.channel.CardConfigBuilder;
import app.douyin.DyFeedLayoutAdHelper;

/**
 * A channel page that shows the Douyin SDK's short-video feed, as DouYinFeedActivity does in a
 * screen of its own; the card's life cycle goes to the feed and to its draw-ad helper.
 */
public class DyFeedCardView extends AbsNewsCardView {
    @Nullable
    private IFeedLayout feedLayout;
    @Nullable
    private DyFeedLayoutAdHelper adHelper;

    public DyFeedCardView(Context context, @NonNull MultiChannel multiChannel, @NonNull CardConfigBuilder newsCardParams) {
        super(context, multiChannel, newsCardParams);
    }

    @Override
    protected void onCreateCard() {
        super.onCreateCard();
        // The SDK call needs an Activity; from any other context the card stays empty.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        feedLayout = DouYinSDK.getInstance().createSVideoFeedLayout(activity, new FeedLayoutConfig.Builder().build());
        // adHelper is assigned only inside this branch, which is why the later steps can use it
        // without a null check of their own.
        if (feedLayout != null) {
            adHelper = new DyFeedLayoutAdHelper(activity);
            addView(feedLayout.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The feed is attached to the card before its onCreate, and ads are preloaded after
            // it.
            feedLayout.onCreate();
            adHelper.preloadIfNeeded();
        }
    }

    @Override
    protected void onResumeCard() {
        super.onResumeCard();
        if (feedLayout != null) {
            feedLayout.onResume();
            adHelper.onResume();
        }
    }

    @Override
    protected void onPauseCard() {
        super.onPauseCard();
        if (feedLayout != null) {
            feedLayout.onPause();
            adHelper.onPause();
        }
    }

    @Override
    public boolean onBackPressed(boolean isCallContentPage) {
        // With no feed this returns false, so back is left to the host.
        return feedLayout != null && feedLayout.onActivityBackPressed();
    }

    @Override
    public void destroy() {
        // The card's own teardown runs first, then the feed's and the ad helper's.
        super.destroy();
        if (feedLayout != null) {
            feedLayout.onDestroy();
            adHelper.onDestroy();
        }
    }
}
