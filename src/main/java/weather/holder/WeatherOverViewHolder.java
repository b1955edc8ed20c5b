/*
 * Row holder for a String item that displays nothing from it: bind only runs the base behaviour,
 * and the row is the root of the inflated binding.
 */
package weather.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.infostream.databinding.SmartInfoWeatherRvOverBinding;

import adapter.ServerItemWrapper;
import recycler.BaseViewHolder;

public class WeatherOverViewHolder extends BaseViewHolder<ServerItemWrapper<String>> {

    private SmartInfoWeatherRvOverBinding binding;

    public WeatherOverViewHolder(Context context, @NonNull SmartInfoWeatherRvOverBinding binding) {
        super(context, binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void onBindViewHolder(ServerItemWrapper<String> item, int position) {
        super.onBindViewHolder(item, position);


    }
}
