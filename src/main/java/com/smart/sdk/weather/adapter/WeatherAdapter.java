/*
 * Turns a mixed list of WeatherItem and AdItem objects into rows, and a WeatherItem's own type
 * picks its view. Anything that is not a WeatherItem becomes an ad row. Type 1 gets a
 * current-weather card, and other weather types get a plain TextView filled by todayText (type 2)
 * or hoursText (any other type). Ad rows get an empty FrameLayout that loadAd fills from the ad
 * manager. Taps and ad load results go to the WeatherAdapterListener when one is set.
 */
package com.smart.sdk.weather.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.sdk.weather.bean.AdItem;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.weather.bean.WeatherBean;
import com.smart.system.weather.ui.CurrentWeatherView2;

import forecast.DayForecastBean;

import java.util.ArrayList;
import java.util.List;

import weather2.WeatherTextUtils;

/**
 * The weather screen's rows: the current-weather card (type 1), today and tomorrow (2), the next 24 hours (3), and
 * the ad places under the sections (AdItem).
 */
public class WeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Lies outside the weather types 1 to 3, so ad rows never reuse a recycled weather view.
     */
    private static final int TYPE_AD = 100;
    private final Context context;
    /**
     * Replaced whole by setItems, and adapter positions index straight into it.
     */
    private final List<Object> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private WeatherAdapterListener listener;

    public WeatherAdapter(Context context) {
        this.context = context;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setListener(WeatherAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * only show after another setItems.
     */
    public void setItems(List<Object> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Anything that is not a WeatherItem gets TYPE_AD, and onCreateViewHolder then makes an
        // empty FrameLayout for it.
        return item instanceof WeatherItem ? ((WeatherItem) item).getType() : TYPE_AD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            CurrentWeatherView2 card = new CurrentWeatherView2(context);
            card.setScene("weather_detail");
            view = card;
        } else if (viewType == TYPE_AD) {
            view = new FrameLayout(context);
        } else {
            // Every weather type other than 1 shares this text row.
            TextView text = new TextView(context);
            text.setTextSize(16);
            text.setTextColor(0xFF333333);
            text.setLineSpacing(0, 1.3f);
            // 16 dp in pixels: at density 3 this gives 48 px on the sides and 24 px at the top and
            // bottom.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad / 2, pad, pad / 2);
            text.setGravity(Gravity.START);
            view = text;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // An anonymous subclass because ViewHolder is abstract, and all binding reads
        // holder.itemView directly.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        int type = getItemViewType(position);
        if (item instanceof WeatherItem) {
            WeatherBean weather = ((WeatherItem) item).getWeather();
            // Rows whose type is not 1 are bound as text: type 2 gets todayText and any other type
            // gets hoursText.
            if (type == 1) {
                ((CurrentWeatherView2) holder.itemView).setWeather(weather, WeatherTextUtils.getSpeakContent(weather, true));
            } else {
                ((TextView) holder.itemView).setText(type == 2 ? todayText(weather) : hoursText(weather));
            }
        } else if (item instanceof AdItem) {
            // Ad rows are bound through loadAd, which skips the request when this view already
            // holds the same ad id.
            loadAd((FrameLayout) holder.itemView, (AdItem) item);
        }
        // The click listener is set again on each bind, so a recycled view always reports the item
        // and type of the row it now shows.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item, type);
            }
        });
    }

    /** Fills an ad row with the section's feed ad (once per row view); the listener hears whether one came. */
    private void loadAd(FrameLayout container, AdItem item) {
        // The container's tag holds the ad id it last requested. Binding the same ad id again, for
        // example after scrolling back, keeps the loaded view instead of asking again.
        if (item.adId.equals(container.getTag())) {
            return;
        }
        // The tag is set before the request, so a rebind while the ad is still loading does not
        // start a second request.
        container.setTag(item.adId);
        // Removes any ad left from another ad id when a recycled container is reused.
        container.removeAllViews();
        JJAdManager.getInstance().getFeedAdView(context, item.plateId, item.adId, 1, new JJAdManager.ADUnifiedListener() {
            @Override
            public void loadAdSuccess(List<AdBaseView> adViews) {
                // Only the first view in the list is shown, and a null or empty list is reported
                // to the listener as a failure.
                boolean loaded = adViews != null && !adViews.isEmpty();
                if (loaded) {
                    container.addView(adViews.get(0));
                }
                if (listener != null) {
                    listener.onItemChanged(loaded, item, TYPE_AD);
                }
            }

            @Override
            public void removeView(AdBaseView adView) {
                // After the ad removes itself, the row is reported as failed. The tag stays, so
                // binding the same ad id again makes no new request.
                container.removeView(adView);
                if (listener != null) {
                    listener.onItemChanged(false, item, TYPE_AD);
                }
            }
        });
    }

    /** "今天  晴  6~14°", the same for tomorrow, then the 15-day forecast a day a line. */
    static String todayText(WeatherBean weather) {
        // Each part is added only when its data is present, so a weather with no today, no
        // tomorrow and no 15-day list gives an empty string.
        StringBuilder text = new StringBuilder();
        WeatherBean.TodayBean today = weather.getToday();
        if (today != null) {
            // The night temperature comes first as the low end of the range, for example 6~14°.
            text.append("今天  ").append(today.getDayWeather()).append("  ").append(today.getNightTemperature())
                    .append("~").append(today.getDayTemperature()).append("°");
        }
        WeatherBean.TomorrowBean tomorrow = weather.getTomorrow();
        if (tomorrow != null) {
            text.append("\n明天  ").append(tomorrow.getDayWeather()).append("  ").append(tomorrow.getNightTemperature())
                    .append("~").append(tomorrow.getDayTemperature()).append("°");
        }
        List<DayForecastBean> days = weather.getDay15List();
        if (days != null && !days.isEmpty()) {
            // A blank line separates the 15-day list from the two summary lines, and the list
            // appears only when it has entries.
            text.append("\n\n15日预报");
            for (DayForecastBean day : days) {
                text.append('\n').append(day.getDateLabel()).append("  ").append(day.getDayWeather()).append("  ")
                        .append(day.getMinTemp()).append("~").append(day.getMaxTemp()).append("°");
            }
        }
        return text.toString();
    }

    /** One line an hour: "09:00  12°  晴". */
    static String hoursText(WeatherBean weather) {
        // Unlike todayText this does not check for null, so getHour24List must return a list. An
        // empty list leaves only the heading.
        StringBuilder text = new StringBuilder("24小时预报");
        for (WeatherBean.Hour24ListBean hour : weather.getHour24List()) {
            // Null or empty weather text becomes an empty string, so that line ends after the
            // temperature.
            text.append('\n').append(hour.getTime()).append("  ").append(hour.getTemperature()).append("°  ")
                    .append(TextUtils.isEmpty(hour.getWeather()) ? "" : hour.getWeather());
        }
        return text.toString();
    }
}
