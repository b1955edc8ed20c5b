/*
 * Builds the query-parameter maps the feed API expects. buildBaseParams is the shared tail: it
 * runs a given map through CommonParams.buildParamsAt with a timestamp and then appends the SDK
 * version and package, and each endpoint-specific builder fills a ParamMap and finishes through it
 * with the current time. buildCommonParams is a separate path that adds device fields and a hashed
 * signature before its own CommonParams call.
 */
package app.infostream.request;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.data.ParamMap;
import com.smart.system.infostream.ChannelType;
import com.smart.system.weather.location.LocationManager2;

import location.LocationBean;

import com.smart.system.commonlib.ScreenUtils;

import network.NetworkUtils;

import util.DeviceUtils;
import util.HashUtils;

import net.taltatia.CommonParams;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InfoStreamParams {

    /**
     * "top_refresh" gives 1, "bottom_load" gives 2, anything else 0; fetchType must not be null
     * because equals is called on it.
     */
    private static int refreshType(String fetchType) {
        if (fetchType.equals("top_refresh")) {
            return 1;
        } else if (fetchType.equals("bottom_load")) {
            return 2;
        }
        return 0;
    }

    /**
     * 通用参数
     */
    public static Map<String, String> buildCommonParams(long time, Map<String, String> headers) {
        // Caller headers go in first, then the device fields are added after them.
        ParamMap<String, String> paramMap = new ParamMap<>();
        if (headers != null) {
            paramMap.putAll(headers);
        }
        Context context = ChannelType.getContext();
        String aid = ScreenUtils.getAid();
        String deviceId = ScreenUtils.getDeviceId(context);
        String version = CommonUtils2.getVersionName(context, true);
        String model = DeviceUtils.getModel();
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);

        paramMap.add("aid", aid);
        paramMap.add("u", deviceId);
        paramMap.add("v", version);
        paramMap.add("m", model);
        paramMap.add("d", sdkInt);
        paramMap.add("t", String.valueOf(time));
        // s is the hash of u, v, m, d, t and aid joined with "&" in that order, so values u1, 1.0,
        // M, 33, 1000, a hash the string "u1&1.0&M&33&1000&a"; the same time feeds both t and the
        // hash.
        paramMap.add("s", buildSignature(deviceId, version, model, sdkInt, String.valueOf(time), aid));

        //资讯SDK的版本号和包名
        paramMap.add("sdkv", "3.0.20");
        paramMap.add("sdkp", "com.smart.system.infostream");
        paramMap.add("f", String.valueOf(8010000));
        paramMap.add("lan", Locale.getDefault().getLanguage());
        paramMap.add("mcc", ScreenUtils.getMcc(context));

        // The same time value is passed on, keeping it consistent with t and the signature.
        return CommonParams.buildParamsAt(time, paramMap);
    }

    public static Map<String, String> buildBaseParams(long time, Map<String, String> headers) {
        ParamMap<String, String> paramMap = new ParamMap<>();
        // Common fields come first and the SDK version and package are added after them.
        paramMap.putAll(CommonParams.buildParamsAt(time, headers));

        //资讯SDK的版本号和包名
        Context context = ChannelType.getContext();
        paramMap.add("sdkv", "3.0.20");
        paramMap.add("sdkp", "com.smart.system.infostream");
        return paramMap;
    }

    public static Map<String, String> buildSceneParams(String scene, Integer ac, Integer page, String cci) {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.add("page", String.valueOf(page));
        // A null ac is passed on as null rather than converted to text.
        paramMap.add("ac", ac != null ? String.valueOf(ac) : null);
        paramMap.add("scene", scene);
        paramMap.add("cci", cci);
        return InfoStreamParams.buildBaseParams(TimeUtils.now(), paramMap);
    }

    public static Map<String, String> buildListParams(String pid, String cid, int ac, String cci, boolean autoRefresh, int page, int dpage, int size, int scene, String refresh, List<String> hids, String tibns) {
        ParamMap<String, String> paramMap = new ParamMap<>();
        Context context = ChannelType.getContext();
        paramMap.add("pid", pid);
        paramMap.add("cid", cid);

        paramMap.add("page", String.valueOf(page));
        paramMap.add("dpage", String.valueOf(dpage));
        paramMap.add("size", String.valueOf(size));
        paramMap.add("ss", ScreenUtils.getScreenSize(context));

        paramMap.add("sv", "3");
        paramMap.add("dsv", "8");

        //广告的宽高
        int adw = DeviceUtils.getScreenWidth(context);
        // Ad height is the screen width times 0.557047, truncated toward zero; a 1080-pixel width
        // gives 601.
        int adh = (int) (0.557047F * adw);
        paramMap.add("adw", String.valueOf(adw));
        paramMap.add("adh", String.valueOf(adh));


        paramMap.add("dmk", String.valueOf(DeviceUtils.getMakerId()));
        paramMap.add("dmd", String.valueOf(DeviceUtils.getModelId()));
        paramMap.add("dt", String.valueOf(1));
        paramMap.add("ca", NetworkUtils.getCarrier(context));
        paramMap.add("cci", cci);
        paramMap.add("ac", String.valueOf(ac));

        paramMap.add("scene", String.valueOf(scene));
        // Sends the numeric code from refreshType, not the fetch type name.
        paramMap.add("refresh", String.valueOf(refreshType(refresh)));
        paramMap.add("sf", autoRefresh ? "1" : "0");
        paramMap.add("tibns", tibns);
        // hids is sent only when there are history ids, as one comma-separated value such as
        // "a,b,c".
        if (!CollectionUtils.isEmpty(hids)) {
            paramMap.add("hids", String.join(",", hids));
        }

        //位置信息
        LocationManager2 manager = LocationManager2.getInstance();
        LocationBean locationBean = manager.getLastLocation();
        // Province, city and district are added only when a last location is known; otherwise
        // those keys are left out.
        if (locationBean != null) {
            paramMap.add("prov", locationBean.getProvince());
            paramMap.add("city", locationBean.getCity());
            paramMap.add("dist", locationBean.getDistrict());
        }

        //资讯SDK的版本号和包名
        return InfoStreamParams.buildBaseParams(TimeUtils.now(), paramMap);
    }

    public static Map<String, String> buildTopicParams(@Nullable String cid, String cci) {
        Context context = ChannelType.getContext();
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.add("dsv", "3");
        paramMap.add("cid", cci);
        return InfoStreamParams.buildBaseParams(TimeUtils.now(), paramMap);
    }

    public static Map<String, String> buildSdkParams() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        // Fixed values sent unchanged with every call of this builder.
        paramMap.add("sdks", "33,34,41,42,43,46,102");
        paramMap.add("sm", "1");
        return InfoStreamParams.buildBaseParams(TimeUtils.now(), paramMap);
    }

    public static Map<String, String> buildHomeParams() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.add("dsv", "1");
        return InfoStreamParams.buildBaseParams(TimeUtils.now(), paramMap);
    }

    /**
     * Uses the current time and no caller headers.
     */
    public static Map<String, String> defaultCommonParams() {
        return buildCommonParams(TimeUtils.now(), null);
    }

    public static Map<String, String> defaultBaseParams() {
        return buildBaseParams(TimeUtils.now(), null);
    }

    /**
     * Joins all values with "&" in argument order and hashes the result with HashUtils.
     */
    private static String buildSignature(String... paramsList) {
        String join = String.join("&", paramsList);
        return HashUtils.hash(join);
    }

}
