/*
 * Shows a full-screen list of weather warnings handed over by another screen. start serialises the
 * alarm list to JSON in an intent extra, and onCreate parses it back. Only when parsing yields a
 * list does onCreate set up the RecyclerView and back button, then turn each alarm into a
 * WarningItem with a localized title and description for WarningAdapter. initView must run before
 * showAlarms because showAlarms uses the adapter that initView creates.
 */
package com.smart.system.weather.ui.warning;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.infostream.databinding.SmartInfoActivityWeatherWarningBinding;
import com.smart.system.weather.bean.WeatherBean;

import warning.WarningItem;
import warning.WarningHelper;

import java.util.ArrayList;
import java.util.List;

public class WeatherWarningActivity extends BaseActivity {
    private SmartInfoActivityWeatherWarningBinding binding;
    /**
     * Parsed from the intent extra in onCreate; when JsonUtils.fromJson returns null, no views are
     * set up and the screen shows only its inflated layout.
     */
    private List<WeatherBean.AlarmList> alarmList;
    private WarningAdapter adapter;

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView recyclerview = binding.recyclerview;
        RecyclerView.ItemAnimator itemAnimator = recyclerview.getItemAnimator();
        // Turning off change animations makes items reported as changed redraw in place instead of
        // cross-fading.
        if (itemAnimator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        adapter = new WarningAdapter(this);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);

        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeatherWarningActivity.this.finish();
            }
        });
    }

    private void showAlarms() {
        List<WarningItem> items = new ArrayList<>();
        for (WeatherBean.AlarmList alarm : alarmList) {
            // The title and description are looked up as string resources by the ids WarningHelper
            // picks for this alarm, while the issue content is passed through unchanged.
            WarningItem item = new WarningItem(alarm.getIssueContent(), getResources().getString(WarningHelper.getTitleRes(alarm)), getResources().getString(WarningHelper.getDescriptionRes(alarm)));
            item.setSignalLevel(alarm.getSignalLevel());
            item.setSignalType(alarm.getSignalType());
            item.setIconRes(WarningHelper.getIconRes(alarm));
            items.add(item);
        }
        adapter.setData(items);
    }

    /**
     * The list travels as a JSON string under the key alarmList, which must match the key read
     * back in onCreate.
     */
    public static void start(Context context, List<WeatherBean.AlarmList> alarmList) {
        Intent intent = new Intent(context, WeatherWarningActivity.class);
        intent.putExtra("alarmList", JsonUtils.toJson(alarmList));
        CollectionUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar icons and a white navigation bar are set before the content view, and
        // fitsSystemWindows keeps the layout from sitting under the system bars.
        ImmersionBar.with(getActivity())
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .navigationBarColorInt(Color.WHITE)
                .init();
        binding = SmartInfoActivityWeatherWarningBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The anonymous TypeToken subclass keeps the generic element type, so Gson can rebuild
        // WeatherBean.AlarmList objects instead of generic maps.
        alarmList = JsonUtils.fromJson(getIntent().getStringExtra("alarmList"), new TypeToken<List<WeatherBean.AlarmList>>() {
        }.getType());
        if (alarmList != null) {
            initView();
            showAlarms();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
