/*
 * Debug screen for trying ad loads and test settings by hand. onCreate binds the layout and sends
 * seven buttons through one throttled listener into onClick, which picks the action by comparing
 * the clicked view with each button. The batch button loads a feed ad for each filled field out of
 * six and preloads one for each filled field out of three. The reward and interstitial buttons
 * load an ad by its entered id and report callbacks through toasts and logs. The price buttons
 * parse a decimal and pass it to JJAdManager as a test price, while the draw buttons write public
 * static fields that outlive this activity instance.
 */
package com.smart.system.infostream.module.debug;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.smart.system.advertisement.AdBaseData;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.AdPosition;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.RewardBundleModel;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.ScreenUtils;
import com.smart.system.commonlib.module.ad.FeedAdWrapper;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.infostream.databinding.SmartInfoActivityDebugAdBinding;

import app.log.Logger;

import java.util.Arrays;
import java.util.List;

import app.channel.ThrottledClickListener;

/**
 * 测试广告 Activity
 */
public class DebugAdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate; onClick reads every field and button through it.
     */
    private SmartInfoActivityDebugAdBinding binding;

    /**
     * Null until the draw id button is pressed; it then holds the trimmed field text, unvalidated,
     * for the rest of the process.
     */
    public static String drawAdId;

    /**
     * Null until a valid integer is submitted; invalid input leaves the earlier value in place.
     */
    public static Integer drawAdType;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, DebugAdActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SmartInfoActivityDebugAdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // All seven buttons share one ThrottledClickListener built around this activity, whose
        // onClick handles them.
        ThrottledClickListener throttledClickListener = new ThrottledClickListener(this);
        binding.btnBatch.setOnClickListener(throttledClickListener);
        binding.btnLoadReward.setOnClickListener(throttledClickListener);
        binding.btnLoadChaPing.setOnClickListener(throttledClickListener);
        binding.btnAdnGdtPrice.setOnClickListener(throttledClickListener);
        binding.btnAdnKsPrice.setOnClickListener(throttledClickListener);
        binding.btnDrawAdId.setOnClickListener(throttledClickListener);
        binding.btnDrawAdType.setOnClickListener(throttledClickListener);

        // Each of the three areas gets the same black 1dp border with corner radius 6; the stroke
        // width goes through dp2px so it scales with screen density.
        DrawableCreater.with(this).strokeColor(Color.BLACK).strokeWidth(ScreenUtils.dp2px(this, 1)).cornerRadius(6).applyTo(binding.areaBatch);
        DrawableCreater.with(this).strokeColor(Color.BLACK).strokeWidth(ScreenUtils.dp2px(this, 1)).cornerRadius(6).applyTo(binding.areaReward);
        DrawableCreater.with(this).strokeColor(Color.BLACK).strokeWidth(ScreenUtils.dp2px(this, 1)).cornerRadius(6).applyTo(binding.areaChaPing);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity, and each button is a distinct view, so at most one
        // branch runs per click.
        if (binding.btnBatch == v) {
            // Empty fields are skipped, and each filled field starts its own request with
            // placement "test" and a 100 by 100 position; with fields 1 and 4 filled, two loads
            // start.
            List<EditText> list = Arrays.asList(binding.etFeedAdId1, binding.etFeedAdId2, binding.etFeedAdId3,
                    binding.etFeedAdId4, binding.etFeedAdId5, binding.etFeedAdId6);
            for (EditText item : list) {
                Editable editable = item.getText();
                if (editable != null) {
                    String feedAdId = editable.toString();
                    if (!TextUtils.isEmpty(feedAdId)) {
                        // The listener only calls through to super, so the loaded views and data
                        // are not used here.
                        FeedAdWrapper.loadFeedAd(this, "test", feedAdId, 1, false,
                                new AdPosition.Builder()
                                        .setWidth(100)
                                        .setHeight(100)
                                        .build(),
                                new FeedAdWrapper.FeedAdListener() {
                                    @Override
                                    public void onAdLoaded(List<AdBaseView> adViews, List<AdBaseData> adDatas) {
                                        super.onAdLoaded(adViews, adDatas);
                                    }
                                });
                    }
                }
            }

            // Preloads start after all the feed loads above have been issued; the success flag
            // passed back is ignored.
            List<EditText> preloadIdFields = Arrays.asList(binding.etPreloadFeedAdId1, binding.etPreloadFeedAdId2, binding.etPreloadFeedAdId3);
            for (EditText item : preloadIdFields) {
                Editable editable = item.getText();
                if (editable != null) {
                    String feedAdId = editable.toString();
                    if (!TextUtils.isEmpty(feedAdId)) {
                        FeedAdWrapper.preloadFeedAd(DebugAdActivity.this, "test", feedAdId,
                                new AdPosition.Builder()
                                        .setWidth(100)
                                        .setHeight(100)
                                        .build(),
                                new Callback<Boolean>() {
                                    @Override
                                    public void call(Boolean isSuccess) {
                                    }
                                });
                    }
                }
            }
        } else if (v == binding.btnLoadReward) {
            // Unlike the batch loop there is no emptiness check, so an empty id is passed on as it
            // is.
            Editable editable = binding.etRewardAdId.getText();
            if (editable != null) {
                String adId = editable.toString();
                loadRewardAd(adId);
            }
        } else if (v == binding.btnLoadChaPing) {
            Editable editable = binding.etChaPingAdId.getText();
            if (editable != null) {
                String adId = editable.toString();
                loadInterstitialAd(adId);
            }
        } else if (v == binding.btnAdnGdtPrice) {
            Editable editable = binding.etAdnGdtPrice.getText();
            if (editable != null) {
                String temp = editable.toString();
                // Null marks a failed parse: an input of " 12.5 " trims to 12.5 and is applied,
                // while an empty field or "abc" throws, the exception is swallowed, and the toast
                // below appears instead.
                Double value = null;
                try {
                    value = Double.parseDouble(temp.trim());
                } catch (NumberFormatException e) {
                }
                if (value != null) {
                    // Applies the parsed value as the Ylh test price.
                    JJAdManager.getInstance().setTestYlhAdnPrice(value);
                } else {
                    Toast.makeText(DebugAdActivity.this, "请输入正确的价格", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v == binding.btnAdnKsPrice) {
            Editable editable = binding.etAdnKsPrice.getText();
            if (editable != null) {
                String temp = editable.toString();
                Double value = null;
                try {
                    value = Double.parseDouble(temp.trim());
                } catch (NumberFormatException e) {
                }
                if (value != null) {
                    // Same parse and toast rules as the Ylh branch, but the value is applied as
                    // the KS test price.
                    JJAdManager.getInstance().setTestKSAdnPrice(value);
                } else {
                    Toast.makeText(DebugAdActivity.this, "请输入正确的价格", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (v == binding.btnDrawAdId) {
            Editable editable = binding.etDrawAdId.getText();
            if (editable != null) {
                String temp = editable.toString();
                // Stored trimmed and without any check, so whatever was typed becomes the new
                // value.
                DebugAdActivity.drawAdId = temp.trim();
            }
        } else if (v == binding.btnDrawAdType) {
            Editable editable = binding.etDrawAdType.getText();
            if (editable != null) {
                String temp = editable.toString();
                Integer value = null;
                try {
                    // Unlike the price branches, the toast is shown from the catch block; value
                    // stays null, so an input like "abc" leaves drawAdType unchanged.
                    value = Integer.parseInt(temp.trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(DebugAdActivity.this, "请输入正确的参数", Toast.LENGTH_SHORT).show();
                }
                if (value != null) {
                    DebugAdActivity.drawAdType = value;
                }
            }
        }
    }

    /**
     * Each interstitial event shows a toast through the application context; close and dismiss
     * both show the same close message.
     */
    private void loadInterstitialAd(String adId) {
        JJAdManager.getInstance().getInterstitialAd(getActivity(), "test", adId, new JJAdManager.AdEventListener() {
            @Override
            public void onAdLoaded(AdBaseView ad) {
                Toast.makeText(getApplicationContext(), "插屏广告加载成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError() {
                Toast.makeText(getApplicationContext(), "插屏广告加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onADExposure(String ecpm) {
                Toast.makeText(getApplicationContext(), "插屏广告曝光", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClose() {
                Toast.makeText(getApplicationContext(), "插屏广告关闭", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onADDismissed() {
                Toast.makeText(getApplicationContext(), "插屏广告关闭", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClick() {
                Toast.makeText(getApplicationContext(), "点击了插屏广告", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadRewardAd(String adId) {
        // Reward events are logged, and their toasts only appear while Logger.isEnabled() is true;
        // the two null arguments are passed as they are.
        JJAdManager.getInstance().showRewardAd(getActivity(), "test", adId, null, null, new JJAdManager.LoadRewardListener() {

            @Override
            public void onLoaded() {
                Logger.debug(logTag, "showRewardAd -> onLoaded");
                if (Logger.isEnabled()) {
                    Toast.makeText(getApplicationContext(), "debug 激励视频 onLoaded", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onShowed(String ecpm) {
                Logger.debugFormat(logTag, "showRewardAd -> onShowed ecpm:%s", ecpm);
                if (Logger.isEnabled()) {
                    Toast.makeText(getApplicationContext(), "debug 激励视频 onShowed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onClicked() {
                if (Logger.isEnabled()) {
                    Toast.makeText(getApplicationContext(), "debug 激励视频 onClicked", Toast.LENGTH_SHORT).show();
                }
                Logger.debug(logTag, "showRewardAd -> onClicked");
            }

            @Override
            public void onRewardedArrived(boolean isRewardValid, String ecpm, RewardBundleModel bundle) {
                // A missing bundle is replaced with an empty model so that getTransId below has an
                // object to call.
                if (bundle == null) {
                    bundle = new RewardBundleModel();
                }
                Logger.debugFormat(logTag, "showRewardAd -> onRewarded isRewardValid[%s]. ecpm[%s]  %s", isRewardValid, ecpm, bundle);
                if (Logger.isEnabled()) {
                    // Uses a long toast because it carries both the ecpm and the transaction id.
                    Toast.makeText(getApplicationContext(), "debug 激励视频 onRewarded ecpm:" + ecpm + ", 交易ID:" + bundle.getTransId(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onClosed() {
                Logger.debug(logTag, "showRewardAd -> onClosed");
                if (Logger.isEnabled()) {
                    Toast.makeText(getApplicationContext(), "debug 激励视频 onClosed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onVideoComplete() {
                Logger.debug(logTag, "showRewardAd -> onVideoComplete");
                if (Logger.isEnabled()) {
                    Toast.makeText(getApplicationContext(), "debug 激励视频 onVideoComplete", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String errMsg) {
                Logger.debug(logTag, "showRewardAd -> onError = " + errMsg);
                // Unlike the other reward events, a failure always shows a toast, whether or not
                // logging is enabled.
                Toast.makeText(getApplicationContext(), "视频广告加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadStarted(String apkURL) {
                // Download and install events are logged only, with no toast.
                Logger.debug(logTag, "showRewardAd -> onDownloadStarted");
            }

            @Override
            public void onDownloadFinished(String apkURL, String appName) {
                Logger.debug(logTag, "showRewardAd -> onDownloadFinished s:" + apkURL + ", s1:" + appName);
            }

            @Override
            public void onInstalled(String apkURL, String appName) {
                Logger.debug(logTag, "showRewardAd -> onInstalled s:" + apkURL + ", s1:" + appName);
            }
        });
    }
}
