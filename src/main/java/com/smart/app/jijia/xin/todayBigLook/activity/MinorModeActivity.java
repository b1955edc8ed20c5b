/*
 * Shows the minors-mode home: a content feed from 7:00 to 21:59 and a rest message at other hours,
 * plus a button that opens the quit-minors-mode screen and closes this one. The hour check runs
 * once in onCreate and again each time the scheduler's listener fires. It adds the feed fragment
 * when entering the allowed hours, and removes and releases it when leaving them. onDestroy
 * unregisters the listener and releases any feed still held.
 */
package com.smart.app.jijia.xin.todayBigLook.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.app.jijia.xin.todayBigLook.databinding.TblActivityMinorModeBinding;
import com.smart.app.jijia.xin.todayBigLook.minors.QuitMinorsModeActivity;
import com.smart.app.jijia.xin.todayBigLook.ui.BaseHostDialog;
import com.smart.app.jijia.xin.todayBigLook.ui.FragmentConfig;
import com.smart.app.jijia.xin.todayBigLook.ui.InfoStreamHolder;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.ScreenUtils;

import java.util.Calendar;

import schedule.TaskScheduler;

import util.AppLogger;

import active.ActiveEvents;

import time.ServerTime;

/**
 * 儿童模式主页
 */

public class MinorModeActivity extends BaseActivity {
    /**
     * Non-null exactly while a feed fragment is attached; null whenever the rest message is
     * showing.
     */
    private InfoStreamHolder minorsFragment;
    private TblActivityMinorModeBinding binding;
    /**
     * Kept so onDestroy can unregister the same listener object it added.
     */
    private TaskScheduler.TaskListener minorsModeListener;

    /**
     * overridePendingTransition(0, 0) makes the switch from the calling activity happen without an
     * animation.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MinorModeActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Applied to the restored bundle before super.onCreate, matching the call on outState in
        // onSaveInstanceState.
        CollectionUtils.handleSavedState(savedInstanceState);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(getActivity())
                .statusBarColorInt(0xffF2F2F2)
                .statusBarDarkFont(true)
                .navigationBarColorInt(Color.WHITE)
                .init();

        binding = TblActivityMinorModeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ScreenUtils.setGradientDrawable(binding.btnQuitMinorsMode, Integer.MAX_VALUE, 0xFFE6E6E6, 0xFFFFFFFF, 0xFFFFFFFF);
        binding.btnQuitMinorsMode.setOnClickListener(new BaseHostDialog() {
            @Override
            public void onViewClick(View v) {
                QuitMinorsModeActivity.start(MinorModeActivity.this.getActivity());
                ActiveEvents.reportMinorsModeButton("quit_minors_mode");

                // Finishing here means back from the quit screen does not return to this page.
                MinorModeActivity.this.finish();
            }
        });

        updateMinorModeUiByTime();
        TaskScheduler.getInstance().addListener(minorsModeListener = new TaskScheduler.TaskListener() {
            @Override
            public void onTriggered() {
                updateMinorModeUiByTime();
            }
        });
    }

    /**
     * 7点至21点显示内容，其余时间显示休息提示
     */
    private void updateMinorModeUiByTime() {
        // Uses server time, unless AppLogger.isUseSystemTime() says to use the device clock
        // instead.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ServerTime.now());
        if (AppLogger.isUseSystemTime()) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        AppLogger.infoFormat(pageTag, "updateMinorModeUiByTime hourOfDay[%d]", hour);
        // Hours 7 through 21 show the feed. For example, 6:59 gives hour 6 and shows the rest
        // message, 21:59 gives hour 21 and shows the feed, and 22:00 gives hour 22 and shows the
        // rest message.
        if (hour > 6 && hour < 22) {
            // The fragment is created only once per allowed period, so repeated triggers during
            // the day keep the same feed.
            if (minorsFragment == null) {
                FragmentConfig config = FragmentConfig.create().setId("57b19adb6e5d5c4a6d8c435ac28bc7b5");
                minorsFragment = new InfoStreamHolder(config);
                getSupportFragmentManager().beginTransaction().replace(binding.minorsModeFgCntr.getId(), minorsFragment.getFragment(), "MINORS").commitAllowingStateLoss();
            }
            binding.errorView.hide();
        } else {
            binding.errorView.show("休息的时间到了!", R.drawable.teenmode_img_nocontent, null);
            if (minorsFragment != null) {
                // Remove, release and null together, so the next allowed hour builds a fresh feed.
                getSupportFragmentManager().beginTransaction().remove(minorsFragment.getFragment()).commitAllowingStateLoss();
                minorsFragment.release();
                minorsFragment = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops scheduler callbacks from touching views after destroy.
        TaskScheduler.getInstance().removeListener(minorsModeListener);
        if (minorsFragment != null) {
            minorsFragment.release();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CollectionUtils.handleSavedState(outState);
    }
}
