/*
 * Builds the query-parameter maps sent with the feed network requests. Each request-specific
 * builder gathers its own entries in a ParamBuilder and hands them to getBaseQueryV2025. That
 * method runs them through CommonParams.build and then writes sdkv and sdkp. getBaseQuery is a
 * separate path that first adds device identity fields and an MD5 signature and only then calls
 * CommonParams.build. Device, cache and location values are read on every call, through
 * SmartInfoStream's app context and shared singletons.
 */
package com.smart.system.infostream.network;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppInfoUtils;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.data.ParamBuilder;
import com.smart.system.commonlib.network.CommonParams;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.data.DataCache;
import com.smart.system.commonlib.util.NetWorkUtils;
import com.smart.system.infostream.common.util.DeviceUtils;
import com.smart.system.infostream.common.util.MD5Util;
import com.smart.system.weather.location.WeatherLocationManager;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import location.LocationInfo;

public class Constants {
    static final String TAG = "Constants";

    /**
     * Maps the refresh kind to the numeric "refresh" value: "top_refresh" gives 1, "bottom_load"
     * gives 2, and anything else gives 0. refreshType must not be null, because equals is called
     * on it.
     */
    private static int convertRefreshType(String refreshType) {
        if (refreshType.equals("top_refresh")) {
            return 1;
        } else if (refreshType.equals("bottom_load")) {
            return 2;
        } else {
            return 0;
        }
    }

    public static Map<String, String> getBaseQuery() {
        return getBaseQuery(TimeUtils.currentTimeMillis(), null);
    }

    public static Map<String, String> getBaseQueryV2025() {
        return getBaseQueryV2025(TimeUtils.currentTimeMillis(), null);
    }

    /**
     * Adds draw-video paging and scene entries to the base query. A null ac is passed on as null
     * rather than turned into text.
     */
    public static Map<String, String> getDrawVideoBaseQuery(String scene, Integer ac, Integer page, String cci) {
        ParamBuilder<String, String> params = new ParamBuilder<>();
        params.putParam("page", String.valueOf(page));
        params.putParam("ac", ac == null ? null : String.valueOf(ac));
        params.putParam("scene", scene);
        params.putParam("cci", cci);
        return getBaseQueryV2025(TimeUtils.currentTimeMillis(), params);
    }

    /**
     * 版本号是否在 2.25.1(含) 到 2.49.5(不含) 之间
     */
    private static boolean useDefaultSdksParams(String version) {
        long versionCode = versionNameToCode(version);
        return versionCode >= 2025001 && versionCode < 2049005;
    }

    /**
     * Packs a three-part dotted version into one number as major*1000000 + minor*1000 + patch,
     * e.g. "2.25.1" gives 2000000 + 25000 + 1 = 2025001. Null, any other part count, or a
     * non-numeric part yields 0. The packed value keeps version order only while minor and patch
     * stay below 1000.
     */
    public static long versionNameToCode(String version) {
        if (version != null) {
            try {
                String[] items = version.split("\\.");
                if (items.length == 3) {
                    long[] nums = new long[items.length];
                    for (int i = 0; i < items.length; i++) {
                        // Integer.parseInt throws on parts like "1a" or values outside int range,
                        // and the catch below turns that into the 0 result.
                        nums[i] = Integer.parseInt(items[i]);
                    }
                    return nums[0] * 1000000 + nums[1] * 1000 + nums[2];
                }
            } catch (Exception e) {
                //ignore
            }
        }
        return 0;
    }

    public static Map<String, String> newGetSearchResultQuery() {
        ParamBuilder<String, String> params = new ParamBuilder<>();
        params.putParam("dsv", "1");
        return getBaseQueryV2025(TimeUtils.currentTimeMillis(), params);
    }

    public static Map<String, String> newGetChannelsQuery() {
        ParamBuilder<String, String> params = new ParamBuilder<>();
        params.putParam("sdks", "33,34,41,42,43,46,102");
        params.putParam("sm", "1");
        return getBaseQueryV2025(TimeUtils.currentTimeMillis(), params);
    }

    public static Map<String, String> getRelationBaseQuery(@Nullable String cci, String cid) {
        SmartInfoStream.getAppCtx();
        ParamBuilder<String, String> params = new ParamBuilder<>();
        params.putParam("dsv", "3");
        params.putParam("cid", cid);
        return getBaseQueryV2025(TimeUtils.currentTimeMillis(), params);
    }

    /**
     * Assembles the feed-list request. It adds paging, display size, device maker and model,
     * carrier, refresh kind, cache flag, already-exposed item ids and, when known, the location,
     * then wraps everything with getBaseQueryV2025.
     */
    public static Map<String, String> getNewsQuery(String pid,
                                                   String cid,
                                                   int ac,
                                                   String cci,
                                                   boolean fromCache,
                                                   int page,
                                                   int dpage,
                                                   int size,
                                                   int misPush,
                                                   String refreshType,
                                                   List<String> exposuredNewsList) {
        ParamBuilder<String, String> params = new ParamBuilder<>();
        Context context = SmartInfoStream.getAppCtx();
        params.putParam("pid", pid);
        params.putParam("cid", cid);
        params.putParam("page", String.valueOf(page));
        params.putParam("dpage", String.valueOf(dpage));
        params.putParam("size", String.valueOf(size));
        params.putParam("ss", DataCache.getDensityDpiSize(context));
        params.putParam("sv", "3");
        params.putParam("dsv", "8");
        int width = DeviceUtils.getScreenWidth(context);
        params.putParam("adw", String.valueOf(width));
        // Ad height comes from the screen width and is truncated to int, e.g. a width of 1080
        // gives 0.557047*1080 = 601.6, sent as "601".
        params.putParam("adh", String.valueOf((int) (0.557047f * width)));
        params.putParam("dmk", String.valueOf(DeviceUtils.getDeviceMaker()));
        params.putParam("dmd", String.valueOf(DeviceUtils.getDeviceModel()));
        params.putParam("dt", String.valueOf(1));
        params.putParam("ca", NetWorkUtils.getProvidersName(context));
        params.putParam("cci", cci);
        params.putParam("ac", String.valueOf(ac));
        // The misPush argument is what goes out under the "scene" key.
        params.putParam("scene", String.valueOf(misPush));
        params.putParam("refresh", String.valueOf(convertRefreshType(refreshType)));
        params.putParam("sf", fromCache ? "1" : "0");
        // hids is sent only when there are exposed ids, joined with commas, e.g. ["n1","n2"]
        // becomes "n1,n2". A null or empty list leaves the key out.
        if (!ListUtils.isEmpty(exposuredNewsList)) {
            String extraNewsIdAll = String.join(",", exposuredNewsList);
            params.putParam("hids", extraNewsIdAll);
        }

        // Province, city and district are added only when the location manager already holds a
        // location.
        LocationInfo location = WeatherLocationManager.getInstance().getLocation();
        if (location != null) {
            params.putParam("prov", location.getProvince());
            params.putParam("city", location.getCity());
            params.putParam("dist", location.getDistrict());
        }

        return getBaseQueryV2025(TimeUtils.currentTimeMillis(), params);
    }

    /**
     * Copies otherParams first and writes the identity entries after them, with t supplied by the
     * caller.
     */
    public static Map<String, String> getBaseQuery(long t, Map<String, String> otherParams) {
        ParamBuilder<String, String> params = new ParamBuilder<>();
        if (otherParams != null) {
            params.putAll(otherParams);
        }
        Context context = SmartInfoStream.getAppCtx();
        String aid = DataCache.getAppId();
        String u = DataCache.getEncodedIMEI(context);
        String v = AppInfoUtils.getVersionName(context, true);
        String m = DeviceUtils.getDeviceName();
        String d = String.valueOf(Build.VERSION.SDK_INT);
        params.putParam("aid", aid);
        params.putParam("u", u);
        params.putParam("v", v);
        params.putParam("m", m);
        params.putParam("d", d);
        params.putParam("t", String.valueOf(t));
        // The signature is the MD5 of u, v, m, d, t and aid joined with "&" in exactly this order.
        // Changing any of those values or the order changes s.
        params.putParam("s", getSign(u, v, m, d, String.valueOf(t), aid));
        params.putParam("sdkv", "2.70.10");
        params.putParam("sdkp", "com.smart.system.infostream");
        params.putParam("f", String.valueOf(8010000));
        params.putParam("lan", Locale.getDefault().getLanguage());
        params.putParam("mcc", DataCache.getMcc(context));
        return CommonParams.build(t, params);
    }

    /**
     * CommonParams.build produces the shared entries from otherParams first. They are copied into
     * a new builder, and sdkv and sdkp are written after them. The no-argument overloads pass
     * TimeUtils.currentTimeMillis() as t.
     */
    public static Map<String, String> getBaseQueryV2025(long t, Map<String, String> otherParams) {
        ParamBuilder<String, String> params = new ParamBuilder<>();
        Map<String, String> base = CommonParams.build(t, otherParams);
        params.putAll(base);
        SmartInfoStream.getAppCtx();
        params.putParam("sdkv", "2.70.10");
        params.putParam("sdkp", "com.smart.system.infostream");
        return params;
    }

    /**
     * String.join renders a null part as the text "null" before hashing.
     */
    private static String getSign(String... str) {
        return MD5Util.getMD5String(String.join("&", str));
    }
}
