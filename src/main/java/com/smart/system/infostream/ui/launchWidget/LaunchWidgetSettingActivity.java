/*
 * Guidance screen that shows the steps for adding the widget to the home screen. start() launches
 * it from any context; onCreate sets the status and navigation bar colors, inflates the view
 * binding, writes the app's name into step 3's text and routes back-button clicks through a
 * ThrottledClickListener to onClick, which finishes the screen.
 */
package com.smart.system.infostream.ui.launchWidget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.infostream.R;
import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.infostream.databinding.SmartInfoActivityLaunchWidgetSettingBinding;

import app.channel.ThrottledClickListener;

/**
 * 添加组件的引导页
 */
public class LaunchWidgetSettingActivity extends BaseActivity implements View.OnClickListener {

    private SmartInfoActivityLaunchWidgetSettingBinding binding;

    public static void start(Context context) {
        Intent intent = new Intent(context, LaunchWidgetSettingActivity.class);
        CollectionUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(getActivity());
        // The color ints are ARGB values, -1 being opaque white; dark status-bar icons keep them
        // readable on it, and init() applies the settings.
        immersionBar.statusBarDarkFont(true)
                .statusBarColorInt(-1)
                .navigationBarColorInt(-855310)
                .init();

        binding = SmartInfoActivityLaunchWidgetSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The step-3 string is a format string whose argument is this app's display name.
        binding.tvStep3.setText(getResources().getString(R.string.smart_info_widget_guidance_step3, CommonUtils2.getAppName(getActivity())));

        // 点击事件的处理
        binding.btnBack.setOnClickListener(new ThrottledClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view handled; other clicks are ignored.
        if (v == binding.btnBack) {
            finish();
        }
    }
}
