/*
 * Supplies rows for the weather-warning list: whatever the view type, each holder inflates the
 * warning item layout and wraps it in a WarningViewHolder.
 */
package com.smart.system.weather.ui.warning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.infostream.databinding.SmartInfoWeatherWarningItemBinding;

import warning.WarningViewHolder;

import recycler.AdEventTracker;

public class WarningAdapter extends BaseMultiItemAdapter {
    public WarningAdapter(Context context) {
        super(context);
    }

    @Override
    protected AdEventTracker createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false leaves adding the row to the RecyclerView; attaching it to the parent here
        // would make the later add fail because the view would already have a parent.
        SmartInfoWeatherWarningItemBinding binding = SmartInfoWeatherWarningItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new WarningViewHolder(context, binding);
    }
}
