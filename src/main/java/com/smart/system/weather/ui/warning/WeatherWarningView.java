/*
 * Shows a red count badge of active weather alarms next to an image that cycles through each
 * alarm's icon. A main-thread Handler advances currentIndex every 3 seconds and wraps it to 0.
 * Tapping the badge advances it at once and restarts the wait. setAlarmList resets the index and
 * timer, and the attach and detach callbacks start and stop the timer so it does not run while the
 * view is off screen. All timer state is the single message code 10001, and every send is preceded
 * by a remove, so at most one message is pending.
 */
package com.smart.system.weather.ui.warning;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.infostream.databinding.SmartInfoWeatherWarningViewBinding;
import com.smart.system.weather.bean.WeatherBean;

import app.log.Logger;

import warning.WarningHelper;

import java.util.List;

public class WeatherWarningView extends FrameLayout {

    private final SmartInfoWeatherWarningViewBinding binding;
    private List<WeatherBean.AlarmList> alarmList;
    /**
     * Index into alarmList of the icon currently shown; setAlarmList resets it to 0.
     */
    private int currentIndex = 0;

    private Handler switchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The emptiness check makes a delayed message do nothing once the list is null or
            // empty.
            if (msg.what == 10001 && !CollectionUtils.isEmpty(alarmList)) {
                currentIndex++;
                // Wraps around: with 3 alarms the index goes 0, 1, 2, 0.
                if (currentIndex >= alarmList.size()) {
                    currentIndex = 0;
                }
                binding.imageSwitcher.setImageResource(WarningHelper.getIconRes(alarmList.get(currentIndex)));

                // Removing before re-posting keeps a single pending message, so the cycle never
                // speeds up.
                switchHandler.removeMessages(10001);
                switchHandler.sendEmptyMessageDelayed(10001, 3000);
            }
        }
    };

    public WeatherWarningView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = SmartInfoWeatherWarningViewBinding.inflate(LayoutInflater.from(context), this);

        // 背景
        int radius = Integer.MAX_VALUE;
        DrawableCreater.builder(context)
                .setCornerRadius(radius)
                .setSolidColor(Color.RED)
                .into(binding.weatherWarningText);

        // 图片
        binding.imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // The switcher calls this factory for each of its child views; CENTER_INSIDE
                // shrinks large icons to fit without enlarging small ones.
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                return imageView;
            }
        });

        binding.weatherWarningText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap steps to the next icon immediately and restarts the 3-second wait, so an
                // automatic switch does not follow right after it.
                if (!CollectionUtils.isEmpty(alarmList)) {
                    currentIndex++;
                    if (currentIndex >= alarmList.size()) {
                        currentIndex = 0;
                    }
                    binding.imageSwitcher.setImageResource(WarningHelper.getIconRes(alarmList.get(currentIndex)));

                    switchHandler.removeMessages(10001);
                    switchHandler.sendEmptyMessageDelayed(10001, 3000);
                }
            }
        });
    }

    public void setAlarmList(List<WeatherBean.AlarmList> alarmList) {
        Logger.debugFormat("WeatherWarningView", "setAlarmList %s", alarmList);
        // Resetting first and clearing the queued message makes a new list start at its first icon
        // with a fresh 3-second delay; with a null or empty list the timer stays stopped and the
        // previous count text and icon are left as they were.
        currentIndex = 0;
        this.alarmList = alarmList;
        switchHandler.removeMessages(10001);
        int warnCount = CollectionUtils.size(alarmList);
        if (warnCount > 0) {
            binding.weatherWarningText.setText(String.valueOf(warnCount));
            binding.imageSwitcher.setImageResource(WarningHelper.getIconRes(this.alarmList.get(currentIndex)));
            switchHandler.sendEmptyMessageDelayed(10001, 3000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the cycle when the view returns to a window, because detaching removed the
        // pending message.
        switchHandler.removeMessages(10001);
        if (!CollectionUtils.isEmpty(alarmList)) {
            switchHandler.sendEmptyMessageDelayed(10001, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the message stops the main-looper Handler from updating the view, and from
        // holding a reference to it, after the view leaves the window.
        switchHandler.removeMessages(10001);
        super.onDetachedFromWindow();
    }
}
