/*
 * Base for activities that may put a splash ad in front of their content. showSplashAd decides
 * from the scene and a 30-second background timeout whether an ad is needed. If MobAd's class is
 * present, it launches SplashAdActivity for a result; otherwise SplashAdLoader shows the ad inside
 * the given view group; with no ad it calls onSplashFinished at once. Each path ends in
 * onSplashAdDismiss with the scene. Resume, pause and destroy are forwarded to JJAdManager for the
 * single ad tag.
 */
package com.smart.app.jijia.xin.todayBigLook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.AppContext;

import java.util.Arrays;
import java.util.List;

import util.AppLogger;

import splash.SplashAdLoader;
import splash.TimeoutChecker;

import util.ClassUtils;

public abstract class AbsSplashAdActivity extends BaseActivity implements SplashAdLoader.SplashAdListener {
    public static int requestCode = 1001;
    public static int resultCode = 1001;

    /**
     * The only splash ad id, and also the only entry in adTags.
     */
    private static String splashAdId = "A994";//开屏广告sdk id
    /**
     * Static and null until first checked, so the class lookup runs at most once per process.
     */
    private static Boolean mobAdAvailable;
    private SplashAdLoader splashAdHelper = new SplashAdLoader();
    private List<String> adTags = Arrays.asList(splashAdId);

    /**
     * 检测是否使用了mobAd
     */
    protected boolean checkMobAd() {
        if (mobAdAvailable == null) {
            // Whether this class can be loaded decides between the separate SplashAdActivity and
            // the in-place loader.
            mobAdAvailable = ClassUtils.classExists("com.heytap.msp.mobad.api.MobAdManager");
        }
        return mobAdAvailable;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * @param scene            开屏广告场景
     * @param splashAdRootView 开屏广告的vg
     * @return 是否显示了开屏广告
     */
    protected boolean showSplashAd(String scene, ViewGroup splashAdRootView) {
        boolean needShowAd = false;
        // Leaves needShowAd false, so the code below goes straight to onSplashFinished.
        if (AppContext.isSplashAdDisabled() || splashAdRootView == null) {
            AppLogger.log("SplashAd", getPageName() + ".showSplashAd splashAdRootView is null");
        } else {
            // Example with the 30000 ms limit: scene "onNewIntent" after 45 s in the background
            // shows an ad, after 10 s it does not; "onCreate" shows one regardless, and any other
            // scene never does.
            boolean isBackgroundTimeOut = TimeoutChecker.isBackgroundTimeOut(30000);
            AppLogger.log("SplashAd", getPageName() + ".showSplashAd isBackgroundTimeOut:" + isBackgroundTimeOut);
            if ("onCreate".equals(scene)) {
                //app冷启动，需要展示开屏广告
                needShowAd = true;
            } else if (isBackgroundTimeOut && "onNewIntent".equals(scene)) {
                //后台超过30秒，且是onNewIntent事件
                needShowAd = true;
            }
        }

        if (needShowAd) {
            if (checkMobAd()) {
                Intent intent = new Intent(this, SplashAdActivity.class);
                intent.putExtra("scene", scene);
                // The outcome comes back through onActivityResult, which needs both codes to be
                // 1001 and a "scene" extra.
                startActivityForResult(intent, requestCode);
                // Zero animation resources turn off the transition into the ad screen.
                overridePendingTransition(0, 0);
            } else {
                splashAdHelper.loadAndShow(this, splashAdRootView, scene, splashAdId, this);
            }
        } else {
            onSplashFinished(scene);
        }
        // Reports whether the ad path was taken, not whether an ad was actually displayed.
        return needShowAd;
    }

    @Override
    public void onSplashFinished(String scene) {
        onSplashAdDismiss(scene);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with other codes or null data is ignored, so onSplashFinished is not called for
        // it.
        if (requestCode == AbsSplashAdActivity.requestCode
                && resultCode == AbsSplashAdActivity.resultCode
                && data != null) {
            String scene = data.getStringExtra("scene");
            onSplashFinished(scene);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JJAdManager.getInstance().onResume(adTags);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JJAdManager.getInstance().onPause(adTags);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JJAdManager.getInstance().onDestroy(adTags);
        // Releases the loader after JJAdManager has been told about the destroy.
        splashAdHelper.destroy();
    }
}
