/*
 * Shows the minors-mode screen: a content fragment fills the container from 07:00 to 21:59, and a
 * rest page replaces it outside those hours. updateMinorModeUiByTime runs once in onCreate and
 * again on each TimeChangedManager notification. It adds the fragment only when none is held, and
 * removes and releases it when the rest period starts. The quit button opens
 * QuitMinorsModeActivity and closes this one.
 */
package com.smart.app.jijia.worldStory.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.smart.app.jijia.worldStory.DebugLogUtil;
import com.smart.app.jijia.worldStory.TimeChangedManager;
import com.smart.app.jijia.worldStory.analysis.EventReporter;
import com.smart.app.jijia.worldStory.minors.QuitMinorsModeActivity;
import com.smart.app.jijia.worldStory.databinding.MinorModeBinding;
import com.smart.app.jijia.worldStory.util.TimeHelper;
import com.smart.app.jijia.worldStory.ui.MainFragmentHolder;
import com.smart.app.jijia.worldStory.ui.MainFragmentParams;
import com.smart.app.jijia.worldStory.ui.OnCustomClickListener;
import com.smart.app.jijia.xin.todayBigLook.R;
import com.smart.system.commonlib.ViewUtils;

import java.util.Calendar;

public class MinorModeActivity extends BaseActivity {

    private MinorModeBinding binding;
    private TimeChangedManager.OnTimeChangedListener timeChangedListener;
    private MainFragmentHolder minorModeFragment;

    /**
     * Hours 7 through 21 show content. For example, 06:30 gives hour 6 and the rest page, 21:59
     * gives 21 and content, and 22:00 rests.
     */
    private void updateMinorModeUiByTime() {
        Calendar c = Calendar.getInstance();
        long currentTime = TimeHelper.currentTimeMillis();
        c.setTimeInMillis(currentTime);
        // In debug builds the device clock replaces TimeHelper's time.
        if (DebugLogUtil.isDebug()) {
            c.setTimeInMillis(System.currentTimeMillis());
        }
        final int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        DebugLogUtil.logFormat(tag, "updateMinorModeUiByTime hourOfDay[%d]", hourOfDay);
        if (hourOfDay > 6 && hourOfDay < 22) {
            // The null check keeps repeated time notifications from stacking fragments.
            if (minorModeFragment == null) {
                MainFragmentParams params = MainFragmentParams.obtain();
                params.setPosId("57b19adb6e5d5c4a6d8c435ac28bc7b5");
                minorModeFragment = new MainFragmentHolder(params);
                getSupportFragmentManager().beginTransaction().replace(binding.fragmentContainer.getId(), minorModeFragment.getFragment(), "MINORS").commitAllowingStateLoss();
            }
            binding.pageView.setGone();
        } else {
            binding.pageView.showLoadErrorPage("休息的时间到了!", R.drawable.teenmode_img_nocontent, null);
            if (minorModeFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(minorModeFragment.getFragment()).commitAllowingStateLoss();
                // Released and cleared, so the next daytime update builds a new holder.
                minorModeFragment.release();
                minorModeFragment = null;
            }
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MinorModeActivity.class));
        // Passing 0, 0 makes the switch without an animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 状态栏与导航栏样式
        com.gyf.immersionbar.ImmersionBar bar = ImmersionBar.with(getActivity());
        bar.a0(0xFFF2F2F2);
        bar.b0(true);
        bar.K(Color.WHITE);
        bar.A();

        binding = MinorModeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ViewUtils.setGradientDrawable(binding.quitButton,
                Integer.MAX_VALUE, 0xFFE6E6E6, Color.WHITE, Color.WHITE);
        binding.quitButton.setOnClickListener(new OnCustomClickListener() {
            @Override
            public void onCustomClick(View v) {
                QuitMinorsModeActivity.start(getActivity());
                EventReporter.report("quit_minors_mode");
                finish();
            }
        });

        updateMinorModeUiByTime();

        TimeChangedManager.getInstance().addOnTimeChangedListener(timeChangedListener = new TimeChangedManager.OnTimeChangedListener() {
            @Override
            public void onTimeChanged() {
                updateMinorModeUiByTime();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered so the manager no longer calls back into a destroyed activity.
        TimeChangedManager.getInstance().removeOnTimeChangedListener(timeChangedListener);
        if (minorModeFragment != null) {
            minorModeFragment.release();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 不保存Fragment状态
        outState.putParcelable("android:support:fragments", null);
        // A recreated activity then restores no fragment, which matches minorModeFragment starting
        // out null.
        outState.putParcelable("android:fragments", null);
    }
}
