/*
 * Current-weather card whose broadcast button starts or stops a spoken weather report through
 * TtsManager. The button's tag holds the play id of the running broadcast. A click when a tag is
 * set stops playback; a click without a tag starts a new request for the stored city code. The TTS
 * progress callbacks keep the tag, the label and the horn animation in step. setWeather only
 * stores data, and a non-null weather must be set before a click can start anything.
 */
package com.smart.system.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.module.tts.OnTTSProgressListenerAdapter;
import com.smart.system.commonlib.module.tts.StatsParams;
import com.smart.system.infostream.databinding.SmartInfoWeatherCurWeatherBinding;
import com.smart.system.weather.bean.WeatherBean;

import tts.TtsItem;
import tts.TtsRequest;
import tts.TtsManager;

import stats.BroadcastStats;

public class CurrentWeatherView extends RelativeLayout implements View.OnClickListener{

    private String scene;
    private WeatherBean weather;
    private String cityCode;
    private boolean autoPlay = true;

    private SmartInfoWeatherCurWeatherBinding binding;

    public CurrentWeatherView(@NonNull Context context) {
        this(context, null);
    }

    public CurrentWeatherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        binding = SmartInfoWeatherCurWeatherBinding.inflate(LayoutInflater.from(context), this);

        binding.btnBroadcast.setOnClickListener(this);
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Stores data only; nothing on screen changes here.
     */
    public void setWeather(WeatherBean weather, String cityCode) {
        this.weather = weather;
        this.cityCode = cityCode;
    }

    /**
     * The tag is set from speak's return value right away and again from onStart, so the button
     * shows the stop state once either one supplies an id. onDone and onError clear it, so the
     * next click speaks again. Stats: reportStart on each start attempt, and reportEnd with "done"
     * or "interrupted" from onDone, or with "error" and the code from onError. A stop by click
     * passes the cancel type clickCancel instead.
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
            // A null id leaves the idle label until onStart, if it comes, switches it.
            if(playId != null){ //成功
                btnBroadcast.setTag(playId);
                binding.tvTextSpeech.setText("停止播报");
                binding.hornView.startAnimation();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The constructor registers only the broadcast button, so other views never reach here.
        if(v == binding.btnBroadcast){
            toggleBroadcast(v);
        }
    }



}
