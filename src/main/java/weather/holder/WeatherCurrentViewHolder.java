/*
 * Binds the current-weather card: the whole WeatherBean, plus an optional speakContent string from
 * the item's extras, goes to the card view in a single setWeather call. Besides binding, the class
 * offers a static helper that compares today's and tomorrow's day temperatures and picks one of a
 * fixed set of tip texts.
 */
package weather.holder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.infostream.databinding.SmartInfoWeatherRvItemCurWeatherBinding;
import com.smart.system.weather.bean.WeatherBean;

import adapter.ServerItemWrapper;
import recycler.BaseViewHolder;

public class WeatherCurrentViewHolder extends BaseViewHolder<ServerItemWrapper<WeatherBean>> {

    private SmartInfoWeatherRvItemCurWeatherBinding binding;

    public WeatherCurrentViewHolder(Context context, @NonNull SmartInfoWeatherRvItemCurWeatherBinding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
        // The scene is set once at construction and holds for every later bind.
        binding.curWeather.setScene("weather_detail");
    }



    @Override
    public void onBindViewHolder(ServerItemWrapper<WeatherBean> item, int position) {
        super.onBindViewHolder(item, position);

        WeatherBean data = item.getData();

        final WeatherBean.CurrentBean current = data.getCurrent();

        // The extra is cast to String, so an extra of another type would throw ClassCastException.
        String speakContent = (String) item.getExtra("speakContent");
        binding.curWeather.setWeather(data, speakContent);

        final WeatherBean.AqiBean aqi= data.getAqiInfo();
    }


    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
    }

    @Override
    public void onDetach() {
    }


    /**
     * Returns null when either day is null or either day temperature parses to 0 (missing or
     * unparsable text also becomes 0). Otherwise diffT = today - tomorrow picks the branch: zero
     * means no change, positive means tomorrow is cooler and negative means warmer, and tomorrow's
     * value then picks one of four bands: below 10, 10 to 24, 25 to 34, or 35 and up. E.g. today
     * 30 and tomorrow 22 give diffT 8 and the cooler text for the 10 to 24 band.
     */
    @Nullable
    public static String getTemperatureTip(@Nullable WeatherBean.TodayBean today, @Nullable WeatherBean.TomorrowBean tomorrowBean) {
        String tips = null;
        if( today != null && tomorrowBean != null) {
            int tempToday = CollectionUtils.parseIntOrDefault(today.getDayTemperature(), 0);
            if (tempToday != 0) {
                int tempTomorrow = CollectionUtils.parseIntOrDefault(tomorrowBean.getDayTemperature(), 0);
                if (tempTomorrow != 0) {
                    int diffT = tempToday - tempTomorrow;
                    if (diffT == 0) {
                        tips = "明天气温和今天没有明显变化，请继续关注未来天气。";
                    } else if (diffT > 0) {
                        // The bands use strict less-than, so exactly 10, 25 or 35 falls into the
                        // next band up.
                        if (tempTomorrow < 10) {
                            tips = "明天气温比今天有所降低，"
                                    + "感觉更加寒冷。";

                        } else if (tempTomorrow < 25) {
                            tips = "明天气温比今天有所降低，"
                                    + "温度相对清凉。";

                        } else if (tempTomorrow < 35) {
                            tips = "明天气温比今天有所降低，"
                                    + "相对比较凉爽。";

                        } else {
                            tips = "明天气温比今天有所降低，"
                                    + "感觉相对炎热。";

                        }
                    } else {
                        if (tempTomorrow < 10) {
                            tips = "明天气温比今天有所升高，"
                                    + "早晚仍需保暖。";
                        } else if (tempTomorrow < 25) {
                            tips = "明天气温比今天有所升高，"
                                    + "温度相对舒适。";

                        } else if (tempTomorrow < 35) {
                            tips = "明天气温比今天有所升高，"
                                    + "相对比较闷热。";
                        } else {
                            tips = "明天气温比今天有所升高，"
                                    + "感觉相对酷热。";

                        }
                    }
                }
            }
        }
        return tips;
    }

}
