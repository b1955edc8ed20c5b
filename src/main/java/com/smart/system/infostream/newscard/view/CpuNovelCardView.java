/*
 * Hosts the Baidu novel SDK's view inside the card. The SDK is initialised on demand and the view
 * is built on the first resume that finds none; the ad listener only logs. A touch that starts
 * near the top of the card asks the parent not to intercept the rest of that gesture.
 */
package com.smart.system.infostream.newscard.view;

import baidu.cpu.CpuManager;
import baidu.cpu.CpuNativeDataLoader2;
import baidu.cpu.CpuUtils;

import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.CPUNovelAd;
import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.NovelSDKConfig;
import com.baidu.searchbox.novelinterface.NovelTraceApi;
import com.baidu.searchbox.novelinterface.NovelTraceDelegate;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.infostream.entity.MultiChannel;

import app.log.Logger;

import app.channel.CardConfigBuilder;

public class CpuNovelCardView extends AbsNewsCardView {

    private View novelView;

    private void loadNovelAd() {
        boolean initNovelSDK = NovelSDKConfig.isInitNovelSDK();
        Logger.d("CpuNovelCardView", "CpuNovelCardView initNovelSDK:" + initNovelSDK);
        // Initialisation uses the application context, the novel app sid and the host app id. It
        // is skipped once the SDK reports itself initialised.
        if (!initNovelSDK) {
            NovelSDKConfig.attachBaseContext((Application) getContext().getApplicationContext(), CpuManager.getInstance().getNovelAppSid(), CommonUtils2.getAppId(getContext()));
        }
        // The anonymous delegate overrides nothing, so every trace call falls through to the
        // interface's default behaviour.
        NovelTraceApi.setTraceDelegate(new NovelTraceDelegate() {
        });

        CPUWebAdRequestParam build = new CPUWebAdRequestParam.Builder()
                .setCustomUserId(CpuNativeDataLoader2.getUserId(getContext()))
                .addExtra("locknews", CpuUtils.getDarkModeValue())
                .build();
        CPUNovelAd cpuAdView = new CPUNovelAd(getContext(), CpuManager.getInstance().getNovelAppSid(), build, new CPUNovelAd.CpuNovelListener() {
            @Override
            public void onAdClick() {
                Logger.e("CpuNovelCardView", "onAdClick: ");
            }

            @Override
            public void onAdImpression() {
                Logger.e("CpuNovelCardView", "onAdImpression: ");
            }

            @Override
            public void onReadTime(long millis) {
                Logger.e("CpuNovelCardView", "onReadTime:  = " + millis);
            }
        });
        novelView = cpuAdView.getNovelView();
        // If the SDK returns no view, nothing is added and novelView stays null, so the next
        // resume runs loadNovelAd again.
        if (novelView != null) {
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(novelView, layoutParams);
        }
    }

    public CpuNovelCardView(Context context, MultiChannel multiChannel, CardConfigBuilder newsCardParams) {
        super(context, multiChannel, newsCardParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Y is in pixels relative to this view. A press within the top 300 pixels stops the parent
        // from intercepting the rest of the gesture, until it ends.
        if(ev.getAction() == MotionEvent.ACTION_DOWN && ev.getY() < 300){
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResumeCard() {
        super.onResumeCard();
        // Builds the novel view only when none exists yet. Later resumes reuse the existing view.
        if (novelView == null) {
            loadNovelAd();
        }
    }

}
