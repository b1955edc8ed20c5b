/*
 * Richer current-weather card. setWeather fills in the condition, temperature, AQI, the
 * feels-like/wind/humidity line, the refresh time and an optional warning button from a
 * WeatherBean. The broadcast button toggles spoken weather through TtsManager. Both buttons share
 * one ThrottledClickListener built around this view, which leads to onClick. The broadcast toggle
 * keeps the running play id in the button's tag; the warning button opens WeatherWarningActivity
 * with the alarms of the last weather set.
 */
package com.smart.system.weather.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel.ThrottledClickListener;
import app.log.Logger;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.module.tts.OnTTSProgressListenerAdapter;
import com.smart.system.commonlib.module.tts.StatsParams;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.infostream.databinding.SmartInfoWeatherCurWeather2Binding;
import com.smart.system.weather.bean.WeatherBean;
import com.smart.system.weather.ui.warning.WeatherWarningActivity;

import util.AqiUtils;
import util.DayNightUtils;

import tts.TtsItem;
import tts.TtsRequest;
import tts.TtsManager;

import weather2.WeatherTextUtils;

import stats.BroadcastStats;

public class CurrentWeatherView2 extends RelativeLayout implements View.OnClickListener{

    /**
     * The hex identity hash tells apart log lines from several instances of this card.
     */
    final String TAG = CurrentWeatherView2.class.getSimpleName() + "-" + Integer.toHexString(this.hashCode());

    private String scene;
    private WeatherBean weather;
    private String cityCode;
    private boolean enabled = true;
    private SmartInfoWeatherCurWeather2Binding binding;

    public CurrentWeatherView2(@NonNull Context context) {
        this(context, null);
    }

    public CurrentWeatherView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Lets child views draw outside their own bounds inside this layout.
        setClipChildren(false);
        binding = SmartInfoWeatherCurWeather2Binding.inflate(LayoutInflater.from(context), this);

        ThrottledClickListener listener = new ThrottledClickListener(this);
        binding.btnBroadcast.setOnClickListener(listener);
        binding.btnWeatherWarning.setOnClickListener(listener);

        // Integer.MAX_VALUE as corner radius asks for fully rounded ends; the AQI pill is opaque
        // white, and the line below is black with alpha 0x17, a faint gray tint.
        DrawableCreater.with(context)
            .setCornerRadius(Integer.MAX_VALUE)
            .setSolidColor(0xFFFFFFFF)
            .applyTo(binding.aqiContent);

        DrawableCreater.with(context)
            .setCornerRadius(Integer.MAX_VALUE)
            .setSolidColor(0x17000000)
            .applyTo(binding.tvOther);
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Same toggle as the simpler card. The tag is the only playing/stopped state. It is set from
     * speak's return value and from onStart, and cleared by a click stop, onDone or onError. A
     * start needs a non-null weather; the request itself carries only the city code and the scene.
     */
    private void toggleBroadcast(View btnBroadcast){
        String playId = (String) btnBroadcast.getTag();
        if(null != playId){
            TtsManager.getInstance().stop(playId,
                StatsParams.create().setCancelType("clickCancel"));
            btnBroadcast.setTag(null);
            binding.tvTextSpeech.setText("语音播报");
            binding.hornView.stopAnimation();
        } else if(this.weather != null){
            BroadcastStats.reportStart(scene,false);
            playId = TtsManager.getInstance().speak(getContext(),
                TtsRequest.create().setCityCode(cityCode).setScene(scene).setInterruptible(true).setRequestId("req_id_weather").setShowNotification(true)
                    .setStatsParams(StatsParams.create().setAutoPlay(false)), new OnTTSProgressListenerAdapter(){
                @Override
                public void onDone(@NonNull TtsItem ttsItem, boolean isInterrupt) {
                    btnBroadcast.setTag(null);
                    binding.tvTextSpeech.setText("语音播报");
                    binding.hornView.stopAnimation();

                    BroadcastStats.reportEnd(scene,true, isInterrupt ? "interrupted" : "done", null);
                }

                @Override
                public void onError(@NonNull TtsItem ttsItem, int errorCode) {
                    btnBroadcast.setTag(null);
                    binding.tvTextSpeech.setText("语音播报");
                    binding.hornView.stopAnimation();

                    BroadcastStats.reportEnd(scene,true, "error", errorCode);

                }

                @Override
                public void onStart(@NonNull TtsItem ttsItem) {
                    btnBroadcast.setTag(ttsItem.getId());
                    binding.tvTextSpeech.setText("停止播报");
                    binding.hornView.startAnimation();
                }
            });

            if(playId != null){ //成功
                btnBroadcast.setTag(playId);
                binding.tvTextSpeech.setText("停止播报");
                binding.hornView.startAnimation();
            }

        }
    }

    /**
     * Requires a non-null weather with a non-null current block. It also stores weather and
     * cityCode, which the broadcast and warning clicks read later.
     */
    @SuppressLint("SetTextI18n")
    public void setWeather(WeatherBean weather, String cityCode) {
        Logger.debugFormat(TAG, "setWeather %s", weather);
        this.weather = weather;
        this.cityCode = cityCode;
        WeatherBean.CurrentBean current = weather.getCurrent();
        binding.tvWeather.setText(current.getWeather());
        binding.tvTemperature.setText(current.getTemperature() + "°");

        WeatherBean.AqiInfoBean aqiInfo = weather.getAqiInfo();
        // Without AQI data the AQI views keep whatever a previous call put there.
        if(aqiInfo != null) {
            binding.aqiDescription.setText(aqiInfo.getQuality() + " " + aqiInfo.getAqi());
            binding.aqiDescription.setTextColor(getContext().getResources().getColor(AqiUtils.getColorRes(aqiInfo.getAqi())));
            binding.aqiImg.setImageResource(AqiUtils.getIconRes(aqiInfo.getAqi()));
        }

        // Direction and power are joined with no space. For example, heat index 30, direction "N",
        // power "2" and humidity "60%" give "体感 30°  N2  湿度 60%".
        String other = "体感 " + current.getHeatIndex() + "°  " + current.getWindDirection() + current.getWindPower()
            + "  湿度 " + current.getHumidity();
        binding.tvOther.setText(other);

        WeatherBean.TodayBean today = weather.getToday();
        // Defaults apply when today is missing or has no sunrise; once sunrise is present, sunset
        // is taken as given, even if empty.
        String sunUpTime = "06:00";
        String sunDownTime = "18:00";
        if(today != null && !TextUtils.isEmpty(today.getSunup())) {
            sunDownTime = today.getSunset();
            sunUpTime = today.getSunup();
        }
        DayNightUtils.isNight(sunDownTime, sunUpTime, DayNightUtils.currentTime());

        binding.tvRefreshTime.setText("上次更新 " + WeatherTextUtils.getRefreshTimeText(weather));
        // Switches the card to its loaded state: refresh time and broadcast button shown, error
        // text and progress bar hidden.
        binding.tvRefreshTime.setVisibility(View.VISIBLE);
        binding.tvError.setVisibility(View.GONE);
        binding.refreshProgressBar.setVisibility(View.GONE);
        binding.btnBroadcast.setVisibility(View.VISIBLE);

        // The warning button is shown only for a non-empty alarm list, and is hidden again when a
        // later weather has none.
        if(!CollectionUtils.isEmpty(weather.getAlarmList())){
            binding.btnWeatherWarning.setVisibility(View.VISIBLE);
            binding.btnWeatherWarning.setAlarmList(weather.getAlarmList());
        } else {
            binding.btnWeatherWarning.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v == binding.btnBroadcast){
            toggleBroadcast(v);
        } else if(v == binding.btnWeatherWarning) {
            // Reached only while the button is visible, which happens after setWeather with
            // alarms, so weather is set.
            WeatherWarningActivity.start(getContext(), weather.getAlarmList());
        }
    }

}
