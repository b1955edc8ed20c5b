/*
 * Builds the 24-hour temperature chart. Each hourly entry becomes a point carrying its
 * temperature, its weather text, a day or night icon chosen against the sunrise and sunset times,
 * its time string, and a flag for the entry whose hour matches the device's current hour. One
 * Calendar is reused, first to read the current hour and then to read each entry's hour. Like the
 * 15-day holder, it reports a statistics scene once, on the first time the chart comes to rest
 * after a scroll.
 */
package weather.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.infostream.databinding.SmartInfoWeatherRvItemHour24Binding;
import com.smart.system.weather.bean.WeatherBean;
import com.smart.system.weather.ui.LineChart24View;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import adapter.ServerItemWrapper;
import weatherutil.WeatherIconHelper;
import weatherutil.WeatherTextHelper;
import recycler.BaseViewHolder;
import recycler.IdleScrollListener;
import recycler.ScrollState;
import stats.StatsReporter;

public class Weather24HoursViewHolder extends BaseViewHolder<ServerItemWrapper<WeatherBean>> {

    private boolean reported = false;

    private SmartInfoWeatherRvItemHour24Binding binding;

    /**
     * Shared scratch Calendar: bind resets it to now and reads the current hour, then overwrites
     * it for each entry, so the current hour must be captured before the loop.
     */
    private Calendar calendar;

    public Weather24HoursViewHolder(Context context, @NonNull SmartInfoWeatherRvItemHour24Binding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
        calendar = Calendar.getInstance();

        DrawableCreater.with(context)
                .setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                .setColors(new int[]{0xFFFCC19B, 0x00FFFFFF})
                .applyTo(this.binding.titleLine);

        RecyclerView lineChart = this.binding.lineChart;

        lineChart.addOnScrollListener(new IdleScrollListener(lineChart) {
            @Override
            protected void onScrollIdle(ScrollState state) {
                super.onScrollIdle(state);
                Logger.debug(tag, "onScrollStateIdle");
                if (!reported) {
                    StatsReporter.reportScene("24H");
                    reported = true;
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(ServerItemWrapper<WeatherBean> item, int position) {
        super.onBindViewHolder(item, position);
        WeatherBean weatherBean = item.getData();

        List<WeatherBean.Hour24ListBean> hours = weatherBean.getHour24List();
        // A null or empty hourly list ends the bind before the sunrise texts or the chart are
        // touched.
        if (CollectionUtils.isEmpty(hours)) {
            return;
        }
        WeatherBean.TodayBean todayBean = weatherBean.getToday();
        // Defaults used by the night test when there is no today entry; when today is present, its
        // values replace both.
        String sunset="18:00";
        String sunup="06:00";
        if (todayBean != null) {
            sunset = todayBean.getSunset();
            sunup = todayBean.getSunup();

            binding.sunriseText.setText(todayBean.getSunup());
            binding.sunsetText.setText(todayBean.getSunset());
        }


        // maxTemp starts at the lowest int, so an all-negative day reports its real maximum.
        int maxTemp = Integer.MIN_VALUE, minTemp = Integer.MAX_VALUE;
        List<LineChart24View.HourPoint> hourPoints = new ArrayList<>();
        // The current hour comes from wall-clock time, e.g. 14:35 gives 14.
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        for (int i = 0; i < hours.size(); i++) {
            LineChart24View.HourPoint hourPoint = new LineChart24View.HourPoint();
            WeatherBean.Hour24ListBean bean = hours.get(i);

            int temperature = CollectionUtils.parseIntOrDefault(bean.getTemperature(), 0);

            // Only the hour of day is compared, so an entry at 14:00 is marked current anywhere
            // from 14:00 to 14:59; an unparsable time leaves current false.
            Date date = parseTime(bean.getTime());
            if (date != null) {
                calendar.setTime(date);
                int itemHour = calendar.get(Calendar.HOUR_OF_DAY);
                if (currentHour == itemHour) {
                    hourPoint.current = true;
                }
            }
            hourPoint.temperature = temperature;
            if (temperature > maxTemp) {
                maxTemp = temperature;
            }
            if (temperature < minTemp) {
                minTemp = temperature;
            }


            hourPoint.weather = bean.getWeather();
            // isNightTime receives sunset first, then sunup, then the entry time; its result picks
            // the night or the day icon for the same weather code.
            hourPoint.iconRes = WeatherTextHelper.isNightTime(sunset, sunup,bean.getTime()) ?
                    WeatherIconHelper.getNightIcon(bean.getWeatherCode()) : WeatherIconHelper.getDayIcon(bean.getWeatherCode());

            hourPoint.time = bean.getTime();

            hourPoints.add(hourPoint);
        }

        // Unlike the 15-day chart, a single max/min pair covers the one temperature series.
        binding.lineChart.setData(hourPoints, maxTemp, minTemp);
    }

    /**
     * Parses with the formatter returned by DateUtils.formatter.get(); text that does not match
     * raises ParseException, which is swallowed, so null is returned.
     */
    Date parseTime(String timeStr) {

        Date time = null;
        try {
            time = DateUtils.formatter.get().parse(timeStr);
        } catch (ParseException e) {
        }
        return time;
    }
}
