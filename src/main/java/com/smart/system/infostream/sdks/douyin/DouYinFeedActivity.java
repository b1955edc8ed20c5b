/*
 * Full-screen activity that creates the SDK's short-video feed layout in onCreate and forwards
 * each lifecycle callback to it and to an ad helper. The back press is offered to the feed layout
 * first. If the SDK returns no layout, both fields stay null and every callback skips them.
 */
package com.smart.system.infostream.sdks.douyin;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.android.dy.sdk.DouYinSDK;
import com.bytedance.android.dy.sdk.api.feed.FeedLayoutConfig;
import com.bytedance.android.dy.sdk.api.feed.FeedLayoutLoadListener;
import com.bytedance.android.dy.sdk.api.feed.FeedLayoutPlayerListener;
import com.bytedance.android.dy.sdk.api.feed.IFeedLayout;
import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.infostream.databinding.SmartInfoActivityDouyinFeedBinding;

import app.douyin.DyFeedActivityAdHelper;
import app.log.Logger;

public class DouYinFeedActivity extends BaseActivity {
    private SmartInfoActivityDouyinFeedBinding binding;
    /**
     * Null when createSVideoFeedLayout returned null; assigned only in onCreate.
     */
    @Nullable
    private IFeedLayout feedLayout;
    /**
     * Created only together with a non-null feed layout, so it is null exactly when feedLayout is.
     */
    @Nullable
    private DyFeedActivityAdHelper lifecycleHelper;

    @Override
    public void onBackPressed() {
        if (feedLayout != null) {
            // A true result means the feed layout handled the back press itself, so the activity
            // stays open.
            if (feedLayout.onActivityBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SmartInfoActivityDouyinFeedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The listener fields are declared below but, as field initializers, are already set when
        // onCreate runs.
        FeedLayoutConfig feedLayoutConfig = new FeedLayoutConfig.Builder()
                .playerListener(playerListener)
                .loadListener(loadListener)
                .build();
        IFeedLayout newFeedLayout = DouYinSDK.getInstance().createSVideoFeedLayout(this, feedLayoutConfig);
        Logger.debugFormat(logTag, "onCreate feedWidget:%s", newFeedLayout);
        if (newFeedLayout != null) {
            // The helper is created and started before the layout is added, so its setup runs
            // before the layout's own onCreate.
            lifecycleHelper = new DyFeedActivityAdHelper(this);
            lifecycleHelper.onCreate();
            feedLayout = newFeedLayout;
            binding.feedWidgetContainer.addView(newFeedLayout.getView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Called after the view is added to the container, so the layout's onCreate runs with
            // its view already in the hierarchy.
            newFeedLayout.onCreate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feedLayout != null) {
            feedLayout.onDestroy();
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (feedLayout != null) {
            feedLayout.onPause();
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (feedLayout != null) {
            feedLayout.onResume();
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (feedLayout != null) {
            feedLayout.onStart();
        }
        if (lifecycleHelper != null) {
            // The helper gets preload on start, not an onStart call, so ads are requested each
            // time the activity becomes visible.
            lifecycleHelper.preload();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (feedLayout != null) {
            feedLayout.onStop();
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.onStop();
        }
    }

    /**
     * Both listeners override nothing and only satisfy the config builder.
     */
    private FeedLayoutLoadListener loadListener = new FeedLayoutLoadListener() {
    };
    private FeedLayoutPlayerListener playerListener = new FeedLayoutPlayerListener() {

    };
}
