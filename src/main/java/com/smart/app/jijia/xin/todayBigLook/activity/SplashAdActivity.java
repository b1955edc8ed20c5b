/*
 * Shows a splash ad in a bare full-screen container and returns to the caller when it ends.
 * onCreate passes the container, the intent's "scene" extra and the fixed position id to
 * SplashAdLoader, with this activity as listener. Pause, resume and destroy are forwarded to
 * JJAdManager for that id. Both loader callbacks end in the same dismiss path, which returns the
 * scene and finishes.
 */
package com.smart.app.jijia.xin.todayBigLook.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.widget.FrameLayout;

import com.smart.app.jijia.xin.todayBigLook.DebugLogUtil;
import com.smart.system.advertisement.JJAdManager;

import java.util.Arrays;
import java.util.List;

import splash.SplashAdLoader;

public class SplashAdActivity extends BaseActivity implements SplashAdLoader.SplashAdListener {
    /**
     * adIds must hold the same position id that is passed to load(), because pause, resume and
     * destroy are forwarded through that list.
     */
    private static String adPosId = "A994"; //开屏广告posId
    private SplashAdLoader splashAdWrapper;
    private List<String> adIds = Arrays.asList(adPosId);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is built in code rather than from a layout, and the loader shows the ad
        // inside it.
        FrameLayout container = new FrameLayout(this);
        setContentView(container);

        String scene = getIntent().getStringExtra("scene");
        splashAdWrapper = new SplashAdLoader();
        splashAdWrapper.loadAndShow(this, container, scene, adPosId, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JJAdManager.getInstance().onDestroy(adIds);
        splashAdWrapper.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JJAdManager.getInstance().onPause(adIds);
    }

    @Override
    protected void onResume() {
        super.onResume();

        JJAdManager.getInstance().onResume(adIds);
    }

    @Override
    public void onSplashFinished(String scene) {
        // A normal finish takes the dismiss path too, so the caller gets the same result either
        // way.
        onSplashAdDismiss(scene);
    }

    @Override
    public void onSplashAdDismiss(String scene) {
        DebugLogUtil.log("SplashAdActivity", "onSplashAdDismiss scene:" + scene);
        Intent intent = new Intent();
        intent.putExtra("scene", scene);
        // The caller receives the dismiss result code together with the scene this activity was
        // started with.
        setResult(AbsSplashAdActivity.resultCode, intent);
        finish();
    }
}
