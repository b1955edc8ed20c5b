/*
 * Ball whose icon shows the current weather. It requests a WeatherBean at construction and again
 * each time it becomes shown while it still lacks current data. A loading flag keeps requests from
 * overlapping, and each response sets the icon through AdStyleUtils. A click on the close button
 * is forwarded to the BallViewListener.
 */
package com.smart.app.jijia.xin.todayBigLook.ui.ballwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.app.jijia.xin.todayBigLook.databinding.TblFloatBallWeatherViewBinding;
import com.smart.system.commonlib.Callback;
import com.smart.system.weather.bean.WeatherBean;

import util.AppLogger;

import weather2.AdStyleUtils;

import weather2.WeatherApi;

public class WeatherBallView extends BaseBallView implements View.OnClickListener {
    private TblFloatBallWeatherViewBinding binding;
    @Nullable
    private WeatherBean weather;
    private boolean loading = false;

    public WeatherBallView(@NonNull Context context, BallBean ballBean) {
        super(context, ballBean);
        binding = TblFloatBallWeatherViewBinding.inflate(LayoutInflater.from(context), this);
        binding.btnClose.setOnClickListener(this);
        loadWeather();
    }

    private void loadWeather(){
        // A request is needed when there is no data yet or the data has no current section. Once a
        // response with current data arrives, no further requests are made.
        if (weather == null || weather.getCurrent() == null) {
            // Only one request runs at a time; the flag is reset only inside the callback.
            if (!loading) {
                loading = true;
                WeatherApi.requestWeather(new Callback<WeatherBean>() {
                    @Override
                    public void call(WeatherBean weather) {
                        loading = false;
                        // The result is stored even if it lacks current data, so the next time the
                        // ball is shown it triggers another request.
                        WeatherBallView.this.weather = weather;
                        AppLogger.logf(tag, "getCurrentWeatherData %s", weather);
                        binding.image.setImageResource(AdStyleUtils.getIconResId(weather));
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.btnClose && ballViewListener != null) {
            ballViewListener.onCloseClicked();
        }
    }

    @Override
    public void setUserVisible(boolean visible) {
        super.setUserVisible(visible);
        if (visible) {
            loadWeather();
        }
    }

    @Override
    public void setBtnCloseVisible(boolean visible) {
        binding.btnClose.setVisibility(visible ? VISIBLE : GONE);
    }

}
