/*
 * Builds a WeatherBean from JSON and shows it on CurrentWeatherView2, together with speech text
 * from WeatherTextUtils. The test then follows the broadcast button through the shared TtsManager.
 * The first tap starts reading aloud and swaps the label. The test runs main-looper tasks until
 * TtsManager reports a current item. A second tap, made after moving the clock on, stops the
 * speech and restores the label.
 */
package com.smart.system.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.R;
import com.smart.system.weather.bean.WeatherBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import tts.TtsManager;
import weather2.WeatherTextUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CurrentWeatherView2Test {

    @Test
    public void showsTheWeatherAndReadsItAloudUntilStopped() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), "test");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON carries current conditions, an AQI, the city and one alarm, and the non-empty
        // alarm list is expected to show the warning button.
        WeatherBean weather = WeatherBean.fromJson(new JSONObject(
                "{\"current\":{\"temperature\":\"12\",\"weather\":\"晴\",\"heatIndex\":\"11\",\"windDirection\":\"北风\","
                        + "\"windPower\":\"3级\",\"humidity\":\"45\"},\"aqiInfo\":{\"aqi\":\"56\",\"quality\":\"良\"},"
                        + "\"areaInfo\":{\"city\":\"北京市\"},\"alarmList\":[{\"issueContent\":\"大风\",\"signalLevel\":\"蓝色\",\"signalType\":\"大风\"}]}"));
        CurrentWeatherView2 card = new CurrentWeatherView2(activity);
        card.setScene("weather_detail");
        String speech = WeatherTextUtils.getSpeakContent(weather, true);
        card.setWeather(weather, speech);

        assertEquals("12°", ((TextView) card.findViewById(R.id.tvTemperature)).getText().toString());
        // The AQI label joins quality and value: 良 and 56 give 良 56.
        assertEquals("良 56", ((TextView) card.findViewById(R.id.aqiDescription)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.btnWeatherWarning).getVisibility());

        card.findViewById(R.id.btnBroadcast).performClick();
        TextView label = card.findViewById(R.id.tvTextSpeech);
        assertEquals("停止播报", label.getText().toString());
        // The button's tag holds the id of this playback, which is used at the end to ask
        // TtsManager whether it is still speaking.
        String playId = (String) card.findViewById(R.id.btnBroadcast).getTag();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (engine != null) { // a new engine: it gets ready (an earlier test may have made the one TtsManager keeps)
            // The shadow engine's init listener is called with SUCCESS by hand so the queued text
            // can start.
            shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
        // Runs at most 20 main-looper tasks, one at a time, and stops as soon as TtsManager has
        // picked up the text.
        for (int i = 0; i < 20 && TtsManager.getInstance().getCurrent() == null; i++) {
            looper.runOneTask();
        }
        assertEquals(speech, TtsManager.getInstance().getCurrent().getText());
        assertTrue(speech.startsWith("北京市今天晴，当前气温12度"));

        // Advancing the clock 1 s moves past the 800 ms window, so the second tap is taken as a
        // new tap rather than ignored.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1)); // one tap in 800 ms
        card.findViewById(R.id.btnBroadcast).performClick();
        assertEquals("语音播报", label.getText().toString());
        // The second tap must stop this playback by its id and restore the label to 语音播报.
        assertFalse(TtsManager.getInstance().isSpeaking(playId));
    }
}
