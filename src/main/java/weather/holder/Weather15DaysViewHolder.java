/*
 * Turns a list of daily forecasts into points for a horizontally scrolling 15-day chart, and logs
 * one statistics event the first time that chart comes to rest after a scroll. The constructor
 * styles the title line and attaches the scroll listener once per holder. Each bind rebuilds every
 * point and hands them, with the extremes of the highs and of the lows, to the chart in a single
 * setData call.
 */
package weather.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.Logger;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.util.DrawableCreater;
import com.smart.system.infostream.databinding.SmartInfoWeatherRvItemDay15Binding;
import com.smart.system.weather.ui.LineChart15DaysWeatherView;

import java.util.ArrayList;
import java.util.List;

import forecast.DayForecastBean;
import adapter.ServerItemWrapper;
import weatherutil.WeatherIconHelper;
import weatherutil.WeatherTextHelper;
import recycler.BaseViewHolder;
import recycler.IdleScrollListener;
import recycler.ScrollState;
import stats.StatsReporter;

public class Weather15DaysViewHolder extends BaseViewHolder<ServerItemWrapper<List<DayForecastBean>>> {

    private SmartInfoWeatherRvItemDay15Binding binding;

    /**
     * Set after the first idle report and never cleared in this class, so one holder reports the
     * 15d scene at most once, across rebinds too.
     */
    private boolean reported = false;

    public Weather15DaysViewHolder(Context context, @NonNull SmartInfoWeatherRvItemDay15Binding binding) {
        super(context, binding.getRoot());
        this.binding = binding;

        // Paints the title line with a left-to-right gradient between the two ARGB colours given
        // below.
        DrawableCreater.with(context)
                .setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                .setColors(new int[]{0xFFFCC19B, 0x00FFFFFF})
                .applyTo(this.binding.titleLine);

        RecyclerView lineChart = this.binding.lineChart;

        // The listener is added in the constructor rather than on bind, so a holder rebound many
        // times still has only this one listener.
        lineChart.addOnScrollListener(new IdleScrollListener(lineChart) {
            @Override
            protected void onScrollIdle(ScrollState state) {
                super.onScrollIdle(state);
                Logger.debug(tag, "onScrollStateIdle");
                if (!reported) {
                    StatsReporter.reportScene("15d");
                    reported = true;
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(ServerItemWrapper<List<DayForecastBean>> item, int position) {
        super.onBindViewHolder(item, position);
        List<DayForecastBean> data = item.getData();


        // The maxima start at Integer.MIN_VALUE and the minima at Integer.MAX_VALUE; both stay
        // there for an empty list. E.g. highs [3,7,5] and lows [-2,1,0]
        // give 7, 3, 1 and -2.
        int maxMaxTemp = Integer.MIN_VALUE, minMaxTemp = Integer.MAX_VALUE, maxMinTemp = Integer.MIN_VALUE, minMinTemp = Integer.MAX_VALUE;
        List<LineChart15DaysWeatherView.DayPoint> dayPoints = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            LineChart15DaysWeatherView.DayPoint dayPoint = new LineChart15DaysWeatherView.DayPoint();
            DayForecastBean d = data.get(i);

            // A missing or unparsable temperature becomes 0, and that 0 then takes part in the
            // extreme scan below like any real value.
            int maxTemp = CollectionUtils.parseIntOrDefault(d.getMaxTemp(), 0);
            int minTemp = CollectionUtils.parseIntOrDefault(d.getMinTemp(), 0);
            dayPoint.maxTemp = maxTemp;
            dayPoint.minTemp = minTemp;

            // Four separate checks rather than else-if, because the first point must set both the
            // maximum and the minimum of each series at once.
            if (maxTemp > maxMaxTemp) {
                maxMaxTemp = maxTemp;
            }
            if (maxTemp < minMaxTemp) {
                minMaxTemp = maxTemp;
            }
            if (minTemp > maxMinTemp) {
                maxMinTemp = minTemp;
            }
            if (minTemp < minMinTemp) {
                minMinTemp = minTemp;
            }
            // Colour and label come from the day weather text, while the two icons come from the
            // separate day and night weather codes.
            dayPoint.dayWeatherColor = WeatherTextHelper.getWeatherColor(d.getDayWeather());
            dayPoint.dayWeatherLabel = WeatherTextHelper.getWeatherLabel(d.getDayWeather());
            dayPoint.dateLabel = d.getDateLabel();
            dayPoint.dayIconRes = WeatherIconHelper.getDayIcon(d.getDayWeatherCode());
            dayPoint.nightIconRes = WeatherIconHelper.getNightIcon(d.getNightWeatherCode());
            dayPoint.rainProb = d.getRainProb();
            dayPoint.dayWindPower = d.getDayWindPower();
            dayPoint.nightWindPower = d.getNightWindPower();
            dayPoints.add(dayPoint);
        }

        // The extremes go in the order max high, min high, max low, min low; for the example above
        // that is 7, 3, 1, -2.
        binding.lineChart.setData(dayPoints, maxMaxTemp, minMaxTemp, maxMinTemp, minMinTemp);
    }
}
