/*
 * Handles the result of the single splash request that TTGroSplashAd.loadSplashAd starts. Each
 * load result first removes the pending timeout message, then reports a response code with the
 * elapsed request time and tells the listener. On a usable ad it puts the SDK view into the
 * wrapper's container and calls onAdLoaded. After that it attaches a SplashInteractionListener2,
 * which reads this object's activity, splashAd and listener fields. The render callbacks do
 * nothing.
 */
package com.smart.system.advertisement.TTGroMorePackage;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.advertisement.stats.AdEventReporter;

class SplashLoadCallback implements TTAdNative.CSJSplashAdListener {

    final Activity activity;
    final TTGroSplashAd splashAd;
    final JJAdManager.LoadSplashListener listener;

    @MainThread
    @Override
    public void onSplashLoadFail(CSJAdError error) {
        int code = error.getCode();
        String message = error.getMsg();
        AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), String.format("onError -> code= %d, msg= %s", code, message));
        splashAd.timeoutHandler.removeMessages(100000001);
        AdEventReporter.reportAdResponseCode(activity, splashAd.mAdConfig, splashAd.mPosId, false, code, message, splashAd.getRequestElapsedTime());
        // The numeric SDK code is passed to the listener as a string, for example 20001 becomes
        // "20001".
        listener.onError("" + code, message);
        if (AdDebugLog.isTraceEnabled()){
            Toast.makeText(activity,"请求gromore开屏失败",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd splashAd) {
        AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), "onSplashAdLoad ->");
        this.splashAd.timeoutHandler.removeMessages(100000001);
        if (splashAd == null) {
            // A success callback with no ad counts as a failure with code 0, and no view is
            // touched.
            AdEventReporter.reportAdResponseCode(activity, this.splashAd.mAdConfig, this.splashAd.mPosId, false, 0, "no data", this.splashAd.getRequestElapsedTime());
            listener.onError("无广告", "wuguanggao");
            return;
        }
        if (AdDebugLog.isTraceEnabled()){
            Toast.makeText(activity,"请求gromore开屏成功",Toast.LENGTH_LONG).show();
        }
        View view = splashAd.getSplashView();
        // The ad is shown only if it produced a view, the container was not cleared by
        // onDestroy, and the activity is not finishing. Otherwise it is reported as -101
        // "other".
        if (view != null && this.splashAd.mSplashContainer != null && !activity.isFinishing()) {
            AdEventReporter.reportAdResponseCode(activity, this.splashAd.mAdConfig, this.splashAd.mPosId, true, 0, "success", this.splashAd.getRequestElapsedTime());
            // The container is emptied first, so it holds only this splash view.
            this.splashAd.mSplashContainer.removeAllViews();
            //把SplashView 添加到ViewGroup中
            this.splashAd.mSplashContainer.addView(view);
            // The view is added before onAdLoaded, so the listener sees the ad already placed in
            // the container.
            listener.onAdLoaded();
            //设置SplashView的交互监听器
            splashAd.setSplashAdListener(new SplashInteractionListener2(this));
        } else {
            AdDebugLog.logDebug(TTGroSplashAd.class.getSimpleName(), String.format("onError -view = null && splashContainer = null && activity.isFinishing()"));
            AdEventReporter.reportAdResponseCode(activity, this.splashAd.mAdConfig, this.splashAd.mPosId, false, -101, "other", this.splashAd.getRequestElapsedTime());
            listener.onError("-101", "onError -view = null && splashContainer = null && activity.isFinishing()");
        }
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd splashAd) {
        //返回开屏渲染成功
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
        //返回开屏渲染失败
    }

    SplashLoadCallback(TTGroSplashAd splashAd, Activity activity, JJAdManager.LoadSplashListener listener) {
        this.splashAd = splashAd;
        this.activity = activity;
        this.listener = listener;
    }
}
