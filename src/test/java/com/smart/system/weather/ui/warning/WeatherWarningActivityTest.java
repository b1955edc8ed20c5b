/*
 * Covers the weather warning screen and the warning badge, using two alarms that setUp builds from
 * JSON through WeatherBean.fromJson: a blue 大风 alarm followed by a red 暴雨 alarm. The activity test
 * starts the screen through its static start helper, replays the captured intent into a
 * Robolectric activity and reads the second list row. The badge test checks the count and which
 * icon the image switcher shows before and after three seconds of main-looper time.
 */
package com.smart.system.weather.ui.warning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.AppContext;
import com.smart.system.infostream.R;
import com.smart.system.weather.bean.WeatherBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherWarningActivityTest {
    /**
     * Parsed afresh before each test, in JSON order, so index 1 is always the 暴雨 alarm.
     */
    private List<WeatherBean.AlarmList> alarms;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication(), "test");
        JSONObject weather = new JSONObject().put("alarmList", new JSONArray()
                .put(new JSONObject().put("issueContent", "预计今天白天有4级左右偏北风。").put("signalLevel", "蓝色").put("signalType", "大风"))
                .put(new JSONObject().put("issueContent", "预计有强降水。").put("signalLevel", "红色").put("signalType", "暴雨")));
        alarms = WeatherBean.fromJson(weather).getAlarmList();
    }

    @Test
    public void listsEachWarningWithItsTextAndMeaning() {
        Application app = RuntimeEnvironment.getApplication();
        // Starting from the application lets its shadow capture the intent. The activity built
        // from that intent must then find both alarms in it.
        WeatherWarningActivity.start(app, alarms);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        WeatherWarningActivity activity = Robolectric.buildActivity(WeatherWarningActivity.class, started).setup().get();

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Measured and laid out by hand at 1080 by 4000 px so holders exist for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // The title joins signal type, level and 预警: 暴雨 with 红色 gives 暴雨红色预警.
        assertEquals("暴雨红色预警", ((TextView) second.findViewById(R.id.warning_title)).getText().toString());
        assertEquals("预计有强降水。", ((TextView) second.findViewById(R.id.wraning_des)).getText().toString());
        // The explainer title is the rainstorm string resource, chosen for the 暴雨 type.
        assertEquals(app.getString(R.string.weather_warning_title_rainstorm),
                ((TextView) second.findViewById(R.id.xiaobaike_title)).getText().toString());
    }

    /** The icons the badge's image switcher holds. */
    private static List<Integer> icons(WeatherWarningView badge) {
        android.widget.ImageSwitcher switcher = badge.findViewById(R.id.imageSwitcher);
        List<Integer> ids = new java.util.ArrayList<>();
        // An ImageSwitcher holds at most two image views, and the loop reads the drawable of each
        // one.
        for (int i = 0; i < switcher.getChildCount(); i++) {
            android.graphics.drawable.Drawable drawable = ((ImageView) switcher.getChildAt(i)).getDrawable();
            // Children with no drawable are skipped, so the list holds only icons that have been
            // set; the drawable shadow gives back each icon's resource id.
            if (drawable != null) {
                ids.add(shadowOf(drawable).getCreatedFromResId());
            }
        }
        return ids;
    }

    @Test
    public void badgeShowsTheCountAndCyclesTheAlarmsEveryThreeSeconds() {
        WeatherWarningView badge = new WeatherWarningView(RuntimeEnvironment.getApplication(), null);
        badge.setAlarmList(alarms);
        // The count text is the number of alarms, 2 here, and at first only the blue icon of the
        // first alarm is set.
        assertEquals("2", ((TextView) badge.findViewById(R.id.weatherWarningText)).getText().toString());
        assertEquals(java.util.Collections.singletonList(R.drawable.weather_warning_blue), icons(badge));

        // Advancing the main looper by 3000 ms runs the timed switch to the next alarm, after
        // which the red icon of the 暴雨 alarm is the only one found.
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(java.util.Collections.singletonList(R.drawable.weather_warning_red), icons(badge));
    }
}
