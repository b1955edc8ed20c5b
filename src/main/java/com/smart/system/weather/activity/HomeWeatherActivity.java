/*
 * Shows weather for one selected region in a swipe-to-refresh list and drives loading, location
 * permission and promotional UI around it. onCreate finds the views, wires listeners and, through
 * loadCachedRegion, shows any weather JSON cached on the stored region. onResume calls
 * refreshWeather when a refresh is forced, has never happened, or is older than five minutes. With
 * location permission, refreshWeather goes through onPermissionGranted and fetchWeather, which
 * either requests by region or asks LocationHelper for a location. Without permission, it clears
 * the region code and calls loadSelectedRegionWeather directly. Every response ends in
 * showLoadResult, which turns the shared fields selectedRegion and nowWeather into list rows, an
 * error page or a toast.
 */
package com.smart.system.weather.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.smart.sdk.weather.PrefUtils;
import com.smart.sdk.weather.ad.SDKInterstitialAdWrapper;
import com.smart.sdk.weather.adapter.WeatherAdapter;
import com.smart.sdk.weather.adapter.WeatherAdapterListener;
import com.smart.sdk.weather.adapter.WeatherItem;
import com.smart.sdk.weather.bean.AdItem;
import com.smart.sdk.weather.bean.AddedRegion;
import com.smart.sdk.weather.bean.PlateAdConfigBean;
import com.smart.sdk.weather.dialog.PermissionDeniedDialog;
import com.smart.sdk.weather.location.LocationHelper;
import com.smart.sdk.weather.manager.ConfigManager;
import com.smart.sdk.weather.manager.RegionWeatherManager;
import com.smart.sdk.weather.network.resp.ApiResponse;
import com.smart.sdk.weather.stat.StatHelper;
import com.smart.sdk.weather.stat.StatParams;
import com.smart.sdk.weather.util.IntentUtils;
import com.smart.sdk.weather.util.NetworkUtils;
import com.smart.sdk.weather.widget.CustomRecyclerView;
import com.smart.sdk.weather.widget.ErrorPageView;
import com.smart.sdk.weathere.R;
import com.smart.system.advertisement.AdBaseView;
import com.smart.system.commonlib.CommonUtils;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.weather.bean.WeatherBean;

import app.log.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the SwipeRefreshLayout listener, so a pull-down goes through onRefresh into
 * refreshWeather.
 */
public class HomeWeatherActivity extends BaseWeatherActivity implements SwipeRefreshLayout
        .OnRefreshListener {
    private CustomRecyclerView weatherRecycler;//天气列表

    private SwipeRefreshLayout refreshLayout;//下拉刷新布局
    private WeatherAdapter weatherAdapter;//天气列表适配器
    /**
     * Created in loadCachedRegion during onCreate and released in onDestroy; requestLocation
     * relies on it being non-null.
     */
    private LocationHelper locationHelper;
    /**
     * The same fine-location permission is used for the check, the system request and the
     * rationale query.
     */
    String locationPermission = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * Matched in onRequestPermissionsResult; results carrying any other code are ignored after the
     * tip overlay is removed.
     */
    private static int permissionRequestCode = 1001;
    /**
     * Non-null only while the tip overlay is attached to the window root; showPermissionTips sets
     * it and removePermissionTips clears it.
     */
    @Nullable
    private View permissionTipView;

    /**
     * Stays null until the cache or a request supplies a region; loadSelectedRegionWeather creates
     * an empty one if needed.
     */
    AddedRegion selectedRegion = null;
    private boolean isLoading;//是否正在请求数据
    /**
     * Whether this is null decides how showLoadResult handles a failure: a full error page when
     * there is nothing to show, a toast over the old list otherwise.
     */
    private WeatherBean nowWeather = null;//当日天气信息
    /**
     * Keeps the Page_sliding event to a single report per activity instance.
     */
    private boolean firstPageSlide = true;//首次滑动标志
    /**
     * 0 means no response has arrived yet; it is set after every response, success or failure, and
     * onResume compares it with a five-minute window.
     */
    private Long lastRefreshTime = 0L;//上次刷新时间
    /**
     * Set when the forever-denied dialog is confirmed, so the next onResume refreshes regardless
     * of the time window.
     */
    private boolean forceRefresh = false;//下次 onResume 时强制刷新一遍数据
    /**
     * Cleared after the first touch-triggered permission request; this stops repeat requests from
     * scrolling and switches the hint wording in updateAlarmText.
     */
    private boolean showAreaHint = true;//显示添加地区提示

    private TextView titleView;//头部区域地区提示
    private TextView alarmTextView;//添加地区提示文本
    private TextView getWeatherButton;//获取权限点击按钮
    ErrorPageView errorPageView;
    private TextView startAppButton;//底部按钮

    /**
     * Builds up to three weather rows, types 1, 2 and 3 for current, today and 24-hour data, each
     * followed by the ads configured for its plate. Example: if current and 24-hour data exist but
     * today is null, the list is the type-1 row, its now_weather ads, the type-3 row, then its
     * weather_24 ads. It reads selectedRegion.updateTime, so it needs a non-null selectedRegion;
     * showLoadResult only calls it after checking that.
     */
    private List<Object> buildWeatherItems() {
        List<Object> weatherItemList = new ArrayList<>();
        if (nowWeather != null && nowWeather.getCurrent() != null) {
            WeatherItem weatherItem = new WeatherItem();
            weatherItem.setWeather(nowWeather);
            weatherItem.setUpdateTime(selectedRegion.updateTime);
            weatherItem.setType(1);
            weatherItemList.add(weatherItem);
            addAdItems(weatherItemList, "now_weather");
        }
        if (nowWeather != null && nowWeather.getToday() != null) {
            WeatherItem weatherItem = new WeatherItem();
            weatherItem.setWeather(nowWeather);
            weatherItem.setUpdateTime(selectedRegion.updateTime);
            weatherItem.setType(2);
            weatherItemList.add(weatherItem);
            addAdItems(weatherItemList, "today_weather");
        }
        // The 24-hour row is skipped for an empty list as well as for a null one.
        if (nowWeather != null && nowWeather.getHour24List() != null && nowWeather.getHour24List
                ().size() > 0) {
            WeatherItem weatherItem = new WeatherItem();
            weatherItem.setWeather(nowWeather);
            weatherItem.setUpdateTime(selectedRegion.updateTime);
            weatherItem.setType(3);
            weatherItemList.add(weatherItem);
            addAdItems(weatherItemList, "weather_24");
        }
        return weatherItemList;
    }

    /**
     * On API 23 and above, flips only the light-status-bar bit and keeps the other flags. Below
     * that it does nothing. onCreate calls it after setTransparentStatusBar, so it edits the flags
     * set there instead of being overwritten by them.
     */
    @Override
    public void setLightStatusBar(boolean isLight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (isLight) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }
        }
    }

    /**
     * Throttles the home interstitial using a time stored in prefs. A load is allowed when the
     * config has an ad id, the interval is not negative, and either no ad has been shown or more
     * than the interval has passed. Example: interval 600000, last shown 1000000, now 1500000
     * gives diff 500000, which is not more than the interval, so it returns false. The time is
     * stored only on exposure, so a load that never shows does not start a new interval. A true
     * result means a load was started, not that an ad appeared.
     */
    private boolean showHomeInterstitialAd() {
        long lastShowAdTime = PrefUtils.getLong(this, "last_show_home_inter_ad_time", 0L);
        long currentTime = System.currentTimeMillis();
        // The absolute value keeps the difference positive even when the stored time is later than
        // the clock.
        long diff = Math.abs(lastShowAdTime - currentTime);
        boolean canLoad = false;
        if (ConfigManager.getInstance().getConfig() != null && !TextUtils.isEmpty(
                ConfigManager.getInstance().getConfig().interAdId)) {
            long interval = ConfigManager.getInstance().getConfig().getInterAdInterval();
            Logger.logFormat("HomeWeatherActivity", "showHomeInterstitialAd " +
                            "canLoad[%s], " +
                            "lastShowTime[%d]-curTime[%d]=[%d], interval[%d]", canLoad,
                    lastShowAdTime, currentTime, diff,
                    interval);
            if (interval >= 0 && (lastShowAdTime == 0 || diff > interval)) {
                canLoad = true;
            }
        }
        if (!canLoad) {
            return false;
        }
        // The config is known to be non-null here, because canLoad can only be true after that
        // check.
        SDKInterstitialAdWrapper.loadAndShow(this, "home_inter_ad",
                ConfigManager.getInstance().getConfig().interAdPosId,
                ConfigManager.getInstance().getConfig().interAdId, new SDKInterstitialAdWrapper
                .InterstitialAdListenerAdapter() {
                    @Override
                    public void onADExposure() {
                        Logger.log("HomeWeatherActivity",
                                "showHomeInterstitialAd" +
                                        ".onADExposure");
                        PrefUtils.putLong(HomeWeatherActivity.this,
                                "last_show_home_inter_ad_time",
                                System.currentTimeMillis());
                    }

                    @Override
                    public void onAdLoaded(AdBaseView adBaseView) {
                    }

                }
        );

        return true;

    }

    /**
     * Inflates the tip layout with attachToRoot true, so inflate returns the root and findViewById
     * pulls the tip view out of it. The null guard stops a second overlay being stacked on top if
     * this runs again.
     */
    private void showPermissionTips() {
        if (permissionTipView == null) {
            permissionTipView = LayoutInflater.from(HomeWeatherActivity.this).inflate(R.layout.weather_req_permission_tips,
                    (ViewGroup) getWindow().getDecorView().getRootView(),
                    true).findViewById(R.id.reqPer);
        }
    }

    /**
     * The single place where every load outcome reaches the UI. Code 0 with data shows the list
     * and enables swipe. With no weather at all it hides the list and shows an error page: being
     * offline comes first, then code 2001, and any other code gets a message with a retry click.
     * When data exists but the result failed, the old list stays and a toast appears. Example: a
     * null response becomes 1000, which gives a toast if cached weather exists and otherwise the
     * retry page.
     */
    private void showLoadResult(int errorState) {
        updateAdBanner();
        // Falls back to a generic local-weather label while no region exists.
        titleView.setText(selectedRegion != null ? selectedRegion.name : "本地天气");
        // A code-0 call without a region but with weather falls through to the final toast branch.
        if (errorState == 0 && selectedRegion != null && nowWeather != null) {
            if (errorPageView.getVisibility() == View.VISIBLE) {
                errorPageView.hide();
            }
            weatherRecycler.setVisibility(View.VISIBLE);
            List<Object> weatherItemList = buildWeatherItems();
            weatherAdapter.setItems(weatherItemList);
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        } else if (nowWeather == null) {
            weatherRecycler.setVisibility(View.GONE);
            refreshLayout.setEnabled(false);
            // The offline page has no click listener; the user retries by refreshing after
            // reconnecting.
            if (NetworkUtils.getNetworkType(this.getApplicationContext()) == -1) {
                String errorMessage = "网络未连接，请检查网络设置";
                errorPageView.showError(errorMessage,
                        R.drawable.sdk_ic_noweather, null);
            }
            else if (errorState == 2001) {
                String errorMessage = "暂时无法获取当前地区天气";
                errorPageView.showError(errorMessage,
                        R.drawable.sdk_ic_noweather, null);
            } else {
                String errorMessage = "获取当前地区天气信息失败，点击重试";
                errorPageView.showError(errorMessage,
                        R.drawable.sdk_ic_noweather, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshWeather();
                            }
                        });
            }

        } else {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
            Toast.makeText(this, "获取数据失败，请下拉重试", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Hands this activity to a LocationCallback; whatever happens next is up to that callback and
     * locationHelper.
     */
    private void requestLocation() {
        locationHelper.requestLocation(this, new LocationCallback(this));
    }

    /**
     * Appends one AdItem for each config entry whose plate id matches, in config order, so two
     * matching entries yield two ads. Nothing is added when the config is null or has no plate
     * entries.
     */
    private void addAdItems(List<Object> items, String plateId) {
        if (ConfigManager.getInstance().getConfig() != null
                && ConfigManager.getInstance().getConfig().plateAdConfigs.size() > 0) {
            for (PlateAdConfigBean.PlateAdCofig adConfig : ConfigManager.getInstance().getConfig().plateAdConfigs) {
                if (adConfig.getPlateId().equals(plateId)) {
                    AdItem adItem = new AdItem(adConfig.getAdId(), 2, plateId);
                    items.add(adItem);
                }
            }
        }
    }

    /**
     * In bottomBoxMode 0 with the switch at 1, the button shows deep-link text when an app can
     * open the link, or else web-URL text when a web URL is set. Every other case, including a
     * null config, hides it. Each visible case returns early so that the final hide does not undo
     * it.
     */
    private void updateAdBanner() {
        if (ConfigManager.getInstance().getConfig() != null
                && ConfigManager.getInstance().getConfig().bottomBoxMode == 0) {
            String schemeUrl = ConfigManager.getInstance().getConfig().deepLink;
            if (!TextUtils.isEmpty(schemeUrl) && IntentUtils.canOpenDeepLink(this,
                    schemeUrl) && ConfigManager.getInstance().getConfig().bottomBoxSwitch == 1) {
                startAppButton.setVisibility(View.VISIBLE);
                startAppButton.setText(ConfigManager.getInstance().getConfig().deepLinkText);
                return;
            } else if (!TextUtils.isEmpty(ConfigManager.getInstance().getConfig().webUrl) &&
                    ConfigManager.getInstance().getConfig().bottomBoxSwitch == 1) {
                startAppButton.setVisibility(View.VISIBLE);
                startAppButton.setText(ConfigManager.getInstance().getConfig().webUrlText);
                return;
            }
        }
        startAppButton.setVisibility(View.GONE);
    }

    /**
     * Removes the overlay from the same root that showPermissionTips inflated it into, then nulls
     * the field so the tip can be shown again later.
     */
    private void removePermissionTips() {
        if (permissionTipView != null) {
            ((ViewGroup) getWindow().getDecorView().getRootView()).removeView(permissionTipView);
            permissionTipView = null;
        }
    }

    /**
     * Hides the hint when permission is granted. Otherwise it shows underlined text whose wording
     * depends on showAreaHint: tap anywhere before the first touch-triggered request, tap here
     * after it. The span covers the whole string.
     */
    private void updateAlarmText() {
        if (hasLocationPermission()) {
            alarmTextView.setVisibility(View.GONE);
        } else {
            SpannableString addregion;
            if (showAreaHint) {
                addregion = new SpannableString("点击任意区域查看更精准天气>>");
                addregion.setSpan(new UnderlineSpan(), 0, addregion.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                addregion = new SpannableString("点击此处获取更精准天气>>");
                addregion.setSpan(new UnderlineSpan(), 0, addregion.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            alarmTextView.setText(addregion);
            alarmTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty hook, called just before the system permission request.
     */
    public void onPermissionRequested() {
    }

    public void onPermissionDenied() {
        Logger.log("HomeWeatherActivity", "onPermissionDenied...");
    }

    /**
     * Runs instead of a system request once the denied-forever flag is set. Confirming the dialog
     * only sets forceRefresh, so the reload happens on the next onResume.
     */
    public void onPermissionDeniedForever() {
        Logger.log("HomeWeatherActivity", "onPermissionDeniedForever...");
        PermissionDeniedDialog dialog = new PermissionDeniedDialog(HomeWeatherActivity.this,
                new PermissionDeniedDialog.Callback() {
            @Override
            public void onConfirm() {
                forceRefresh = true;
            }
        });
        dialog.show();
    }

    /**
     * requestIfNeed true means a user action that may prompt for permission; false only renders
     * the current state. The stored denied-forever flag is checked before the system, so once it
     * is set no system request is made again; in this class the flag is only ever set to true.
     * Below API 23 permissions are granted at install, so the code goes straight to loading.
     */
    private void checkLocationPermission(boolean requestIfNeed) {
        boolean denyLocationPermissionForever = PrefUtils.getBoolean(getApplicationContext(),
                "deny_location_permission_forever",
                false);
        if (denyLocationPermissionForever) {
            if (requestIfNeed) {
                onPermissionDeniedForever();
            } else {
                showLoadResult(0);
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted = ContextCompat.checkSelfPermission(this, locationPermission) ==
                    PackageManager.PERMISSION_GRANTED;
            Logger.log("HomeWeatherActivity", "checkPermission " +
                    "ACCESS_FINE_LOCATION granted:" + granted + "shouldShowRequestPermissionRationale(permission)" +
                    shouldShowRequestPermissionRationale(locationPermission));
            if (granted) {
                onPermissionGranted();
            } else {
                if (requestIfNeed) {
                    // A failing permission request is swallowed; because showPermissionTips comes
                    // after it, no overlay is left behind.
                    try {
                        StatHelper.onEventWithParams(getApplicationContext(), "permission_s",
                                new StatParams().put("state", "request"));
                        onPermissionRequested();
                        requestPermissions(new String[]{locationPermission}, permissionRequestCode);
                        // The tip is shown while the system dialog is up and is removed in
                        // onRequestPermissionsResult.
                        showPermissionTips();
                    } catch (ActivityNotFoundException ignored) {
                    }
                } else {
                    showLoadResult(0);
                }
            }
        } else {
            onPermissionGranted();
        }
    }

    /**
     * Same check as checkLocationPermission but without side effects; it treats anything below API
     * 23 as granted.
     */
    private boolean hasLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted = ContextCompat.checkSelfPermission(this, locationPermission) ==
                    PackageManager.PERMISSION_GRANTED;
            Logger.log("HomeWeatherActivity", "checkPermission ACCESS_FINE_LOCATION granted:" + granted);
            if (granted) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * With regionMode 1 it requests by region through loadSelectedRegionWeather; otherwise,
     * including when the config is null, it asks for a location.
     */
    private void fetchWeather(boolean refresh) {
        if (ConfigManager.getInstance().getConfig() != null
                && ConfigManager.getInstance().getConfig().regionMode == 1) {
            loadSelectedRegionWeather();
        } else {
            requestLocation();
        }
    }

    /**
     * Picks the loading UI before fetching: a full-page loader with swipe disabled when there is
     * nothing to show, or the swipe spinner over the current list. Both the permission result and
     * refreshWeather enter the fetch path here.
     */
    public void onPermissionGranted() {
        Logger.log("HomeWeatherActivity", "onPermissionGranted...");
        if (nowWeather == null) {
            String errorMessage = getResources().getString(R.string.error_message_loading);
            errorPageView.showLoading(errorMessage, R.drawable.sdk_ic_noweather, null);
            getWeatherButton.setVisibility(View.GONE);
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(true);
        }
        fetchWeather(false);
    }

    /**
     * On API 30 and above the decor is set to fit system windows. On Lollipop and above the status
     * bar is made transparent with layout-fullscreen flags. The visibility flags are replaced, not
     * combined with the old ones, which is why setLightStatusBar must run afterwards.
     */
    protected void setTransparentStatusBar() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int visibility = View.SYSTEM_UI_FLAG_VISIBLE;
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(visibility);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setLightStatusBar(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
        setContentView(R.layout.home_weather);
        refreshLayout = findViewById(R.id.swipe_layout);
        weatherRecycler = findViewById(R.id.weather_recycler);

        errorPageView = findViewById(R.id.error_page);
        startAppButton = findViewById(R.id.button_start_app);
        titleView = findViewById(R.id.title_view);
        alarmTextView = findViewById(R.id.weather_alarm);
        getWeatherButton = findViewById(R.id.button_get_weather);

        // Everything starts hidden with swipe disabled, so nothing can trigger a refresh or show
        // empty views before the first result.
        weatherRecycler.setVisibility(View.GONE);
        errorPageView.setVisibility(View.GONE);
        startAppButton.setVisibility(View.GONE);
        getWeatherButton.setVisibility(View.GONE);
        refreshLayout.setEnabled(false);

        getWeatherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Logger.log("HomeWeatherActivity", "onCreate");
        LinearLayoutManager llmanager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL,
                false);
        // The adapter is given the recycler before being attached to it.
        weatherAdapter = new WeatherAdapter(this);
        weatherAdapter.setRecyclerView(weatherRecycler);
        weatherRecycler.setAdapter(weatherAdapter);
        weatherRecycler.setLayoutManager(llmanager);
        refreshLayout.setOnRefreshListener(this);
        weatherAdapter.setListener(new WeatherAdapterListener() {
            @Override
            public void onItemClick(Object itemData, int weatherType) {
            }

            @Override
            public void onItemChanged(boolean success, Object itemData, int weatherType) {
            }
        });
        // Tries a deep link first. Failing that it tries the app store; CommonUtils.openAppStore
        // returning an empty string is treated as failure and leads to the web URL. Each path that
        // opens something records BottomBox_click with its own scence value. With a null config
        // the click does nothing.
        startAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConfigManager.getInstance().getConfig() != null) {
                    String schemeUrl = ConfigManager.getInstance().getConfig().deepLink;
                    if (!TextUtils.isEmpty(schemeUrl) && IntentUtils.canOpenDeepLink
                            (HomeWeatherActivity.this, schemeUrl)) {
                        StatHelper.onEventWithParams(HomeWeatherActivity.this
                                        .getApplicationContext(),
                                "BottomBox_click", new StatParams()
                                        .put("scence", "dplink"));
                        IntentUtils.openDeepLink(schemeUrl, HomeWeatherActivity
                                .this);
                    } else {
                        String storePackage = ConfigManager.getInstance().getConfig().storePackage;
                        String url = CommonUtils.openAppStore(HomeWeatherActivity
                                        .this,
                                storePackage,
                                ConfigManager.getInstance().getConfig().storeParams);
                        if (!TextUtils.isEmpty(url)) {
                            StatHelper.onEventWithParams
                                    (HomeWeatherActivity
                                            .this.getApplicationContext(), "BottomBox_click",
                                            new StatParams().put("scence", "enterstore"));
                        }
                        if (TextUtils.isEmpty(url)) {
                            if (!TextUtils.isEmpty(ConfigManager.getInstance().getConfig().webUrl)) {
                                StatHelper.onEventWithParams
                                        (HomeWeatherActivity
                                                .this.getApplicationContext(), "BottomBox_click",
                                                new StatParams().put("scence", "url"));
                                IntentUtils.openUrl(HomeWeatherActivity.this,
                                        ConfigManager.getInstance().getConfig().webUrl);
                            }
                        }
                    }

                }


            }
        });
        // Only touchAction 1 counts for the one-time Page_sliding event. Any move while permission
        // is missing and the hint is active triggers one permission request, after which
        // showAreaHint stays false.
        weatherRecycler.setTouchMoveListener(new CustomRecyclerView.TouchMoveListener() {
            @Override
            public void onTouchMove(int touchAction) {
                Logger.log("HomeWeatherActivity", "weatherRecycler..move" + touchAction);
                if (firstPageSlide && touchAction == 1) {
                    StatHelper.onEvent(getApplicationContext(),
                            "Page_sliding");
                    firstPageSlide = false;
                }
                if (!hasLocationPermission() && showAreaHint) {
                    StatHelper.onEventWithParams(HomeWeatherActivity.this
                                    .getApplicationContext(),
                            "all_area_click", new StatParams()
                                    .put("permission_s", "check"));
                    checkLocationPermission(true);
                    showAreaHint = false;
                }
            }
        });
        // The title and the hint text behave the same way: without permission they record a check
        // event and may prompt; with permission they only record a granted event.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasLocationPermission()) {
                    StatHelper.onEventWithParams(HomeWeatherActivity.this
                                    .getApplicationContext(),
                            "all_area_click", new StatParams()
                                    .put("permission_s", "check"));
                    checkLocationPermission(true);
                } else {
                    StatHelper.onEventWithParams(HomeWeatherActivity.this
                                    .getApplicationContext(),
                            "all_area_click", new StatParams()
                                    .put("permission_s", "granted"));
                }
            }
        });
        alarmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasLocationPermission()) {
                    StatHelper.onEventWithParams(HomeWeatherActivity.this
                                    .getApplicationContext(),
                            "all_area_click", new StatParams()
                                    .put("permission_s", "check"));
                    checkLocationPermission(true);
                } else {
                    StatHelper.onEventWithParams(HomeWeatherActivity.this
                                    .getApplicationContext(),
                            "all_area_click", new StatParams()
                                    .put("permission_s", "granted"));
                }
            }
        });
        // Must run after all views are found, because it may call showLoadResult, which touches them.
        // It also creates locationHelper, which onDestroy uses.
        loadCachedRegion();
    }

    /**
     * Creates locationHelper first, so onDestroy and requestLocation can rely on it even when
     * there is no cache. Cached weather is shown at once with code 0. Without a cache nothing is
     * shown yet, and onResume then refreshes because lastRefreshTime is still 0.
     */
    private void loadCachedRegion() {
        locationHelper = new LocationHelper();
        selectedRegion = RegionWeatherManager.getInstance().getSelectedRegion(getApplicationContext());
        if (selectedRegion != null && !TextUtils.isEmpty(selectedRegion.weatherJson)) {
            Gson gson = new GsonBuilder().create();
            Type type = new TypeToken<WeatherBean>() {
            }.getType();
            String json = selectedRegion.weatherJson;
            nowWeather = gson.fromJson(json, type);
            if (nowWeather != null) {
                showLoadResult(0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Never null here, because onCreate always runs loadCachedRegion.
        locationHelper.release();
    }

    @Override
    public void onRefresh() {
        refreshWeather();
    }

    /**
     * The tip is removed for any result, before the code checks. Results with an unexpected number
     * of entries, such as the empty array returned when the dialog is interrupted, are ignored. A
     * grant starts loading. A denial while the rationale is still shown counts as a plain deny. A
     * denial without the rationale is taken as do-not-ask-again, and the flag is stored that makes
     * checkLocationPermission skip future system requests. A denial does not reload anything.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        removePermissionTips();
        if (requestCode != permissionRequestCode) return;
        if (grantResults.length != 1) return;

        for (int i = 0; i < grantResults.length; i++) {
            Logger.log("HomeWeatherActivity", "onRequestPermissionsResult..." + grantResults[i]);
        }
        boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (permissionGranted) {
            StatHelper.onEventWithParams(getApplicationContext(), "permission_s",
                    new StatParams().put("state", "granted"));
            onPermissionGranted();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.log("HomeWeatherActivity", "checkPermission ACCESS_FINE_LOCATION " +
                        "shouldShowRequestPermissionRationale(permission)" +
                        shouldShowRequestPermissionRationale
                                (locationPermission));
                if (shouldShowRequestPermissionRationale(locationPermission)) {
                    StatHelper.onEventWithParams(getApplicationContext(), "permission_s",
                            new StatParams().put("state", "deny"));
                } else {
                    StatHelper.onEventWithParams(getApplicationContext(), "permission_s",
                            new StatParams().put("state", "denyForever"));
                    PrefUtils.putBoolean(getApplicationContext(), "deny_location_permission_forever", true);
                }
            } else {
                StatHelper.onEventWithParams(getApplicationContext(), "permission_s",
                        new StatParams().put("state", "denyForever"));
                PrefUtils.putBoolean(getApplicationContext(), "deny_location_permission_forever", true);
            }
            onPermissionDenied();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("HomeWeatherActivity", "onResume");
        // 5 * 60 * 1000 is 300000 ms. Example: a refresh at T followed by a resume at T + 200000
        // does not refresh. forceRefresh is reset first, so a refresh that fails is not forced
        // again.
        if (forceRefresh || lastRefreshTime == 0L || ((System.currentTimeMillis() -
                lastRefreshTime) > 5 * 60 * 1000)) {
            forceRefresh = false;
            refreshWeather();
        }
        // Run on every resume, because permission may have changed while the activity was in the
        // background.
        updateAlarmText();
        StatHelper.onEventWithParams(getApplicationContext(), "localweather_exp",
                new StatParams().put
                        ("scence", selectedRegion == null ? "noarea" : "area"));
        // The interstitial is only tried once a region exists.
        if (selectedRegion != null) {
            showHomeInterstitialAd();
        }
    }

    /**
     * Creates an empty region when none exists. An empty idCode selects request type 1 and a
     * non-empty one selects type 0. In regionMode 1 the code is first set to empty through setCode
     * before the type is chosen.
     */
    final void loadSelectedRegionWeather() {
        if (selectedRegion == null) {
            selectedRegion = new AddedRegion();
        }
        if (ConfigManager.getInstance().getConfig() != null
                && ConfigManager.getInstance().getConfig().regionMode == 1) {
            selectedRegion.setCode("");
        }
        // 1: 按当前定位请求，0: 按地区编码请求
        final int requestType = TextUtils.isEmpty(selectedRegion.idCode) ? 1 : 0;
        RegionWeatherManager.getInstance().requestWeather(getApplicationContext(),
                selectedRegion, requestType, new FnRunnable<ApiResponse<WeatherBean>>() {
                    @Override
                    public void call(@Nullable ApiResponse<WeatherBean> response) {
                        // Runs for success and failure alike, so lastRefreshTime and showLoadResult are
                        // always updated.
                        isLoading = false;
                        // A response counts as success only when it carries current weather.
                        // Without that the cached nowWeather and the region stay unchanged.
                        if (response != null && response.data != null && response
                                .data.getCurrent
                                        () !=
                                null) {
                            selectedRegion.requestTime = System.currentTimeMillis();
                            selectedRegion.updateTime = System.currentTimeMillis();
                            nowWeather = response.data;
                            // Only a request without a region code takes its name from the
                            // response district, and only if a district is present.
                            if (TextUtils.isEmpty(selectedRegion.idCode) && nowWeather
                                    .getAreaInfo() != null && !TextUtils
                                    .isEmpty(nowWeather.getAreaInfo().getDistrict())) {
                                selectedRegion.name = nowWeather.getAreaInfo().getDistrict();
                            }
                            Type type = new TypeToken<WeatherBean>() {
                            }.getType();
                            Gson gson = new GsonBuilder().create();
                            String json = gson.toJson(response.data, type);
                            Logger.log
                                    ("HomeWeatherActivity", "getSelectedRegionWeather..."
                                            + json);
                            // Storing the serialized response on the region and saving it is what
                            // lets loadCachedRegion show it on the next launch. The save callback
                            // does nothing.
                            selectedRegion.setWeatherJson(json);
                            RegionWeatherManager.getInstance().saveRegion
                                    (getApplicationContext(),
                                            selectedRegion, new FnRunnable() {
                                                @Override
                                                public void call(@Nullable Object arg) {
                                                }
                                            });

                        }
                        // Set on failure too, so a failed load also holds back the automatic
                        // onResume refresh for five minutes.
                        lastRefreshTime = System.currentTimeMillis();
                        int error = response != null ? response.code : 1000;
                        showLoadResult(error);
                    }
                });
    }

    /**
     * With permission this defers to onPermissionGranted, and the request mode comes from the
     * config. Without permission it shows the same loading UI, clears the region's idCode and
     * calls loadSelectedRegionWeather, which therefore always uses request type 1.
     */
    final void refreshWeather() {
        if (hasLocationPermission()) {
            onPermissionGranted();
        } else {
            if (nowWeather == null) {
                String errorMessage = getResources().getString(R.string.error_message_loading);
                errorPageView.showLoading(errorMessage, R.drawable.sdk_ic_noweather, null);
                refreshLayout.setEnabled(false);
            } else {
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(true);
            }
            if (selectedRegion != null) {
                selectedRegion.idCode = "";
            }
            loadSelectedRegionWeather();
        }
    }

}
