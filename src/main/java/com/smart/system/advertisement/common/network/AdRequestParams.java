/*
 * Builds the query maps sent with ad server requests. buildBaseQuery adds device, SDK and locale
 * fields plus an MD5 signature, then hands the map to CommonParams.buildParamsAt. buildSimpleQuery
 * adds a shorter field set with its own signature and returns the map directly. Both copy the
 * caller's map first, read device data through the application context, and read the clock once so
 * the signature and the sent time agree.
 */
package com.smart.system.advertisement.common.network;

import android.content.Context;
import android.os.Build;

import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.util.DeviceUtils2;
import com.smart.system.advertisement.common.util.Md5Utils;
import com.smart.system.advertisement.common.util.NetworkUtils;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.DeviceUtils;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.commonlib.data.ParamMap;

import net.taltatia.CommonParams;

import java.util.Locale;
import java.util.Map;

public class AdRequestParams {

    /**
     * http请求基本参数
     */
    public static Map<String, String> buildBaseQuery(Map<String, String> params) {
        // Caller entries go in first and the fixed keys below are added afterwards with putParam;
        // a null map is allowed and yields only the fixed keys.
        ParamMap<String, String> parameters = new ParamMap<>();
        if (params != null) {
            parameters.putAll(params);
        }
        Context context = AppContext.getContext();
        String smartApiKey = JJAdManager.getInstance().getSmartLibsAppID();
        String uid = DeviceInfo.getDeviceId(context);
        String netWorkInfo = CommonUtils2.getNetworkInfo(context, true);
        String dn = DeviceUtils2.getDeviceModel();
        int sdkv_v = Build.VERSION.SDK_INT;
        // Read once: the same t goes into the signed string and into buildParamsAt, so the
        // signature covers the instant the map is built for.
        long t = System.currentTimeMillis();
        AdDebugLog.logDebug("sdkdebug", "getBaseQuery...." + t);
        // Fields are joined with '&' in a fixed order, e.g. uid u1, network n, model M, SDK 30, t
        // 1000 and key k give u1&n&M&30&1000&k; changing the order or any field changes the
        // signature.
        String strForSign = uid + "&" + netWorkInfo + "&" + dn + "&" + sdkv_v + "&" + t + "&" + smartApiKey;
        String sign = Md5Utils.md5String(strForSign);


        AdDataManager.getDataStore().getWebViewUaPreference();

        parameters.putParam("u", uid);
        parameters.putParam("shv", "6.6.24");
        parameters.putParam("sdkv", "6.6.24");
        parameters.putParam("sdkp", "com.smart.system.advertisement");
        parameters.putParam("sv", String.valueOf(2));
        parameters.putParam("dsv", String.valueOf(2));
        parameters.putParam("ploy", "1");
        // Comma-separated list of supported provider codes, sent under the key sdks.
        String sdks = "TT" + "," + "ZK" + "," + "GN" + "," + "YLH" + "," + "SG" +
                "," + "PAD" + "," + "MOBGI" + "," + "PLB" + "," + "BD" +
                "," + "DN" + "," + "BMOB" + "," + "JD" +
                "," + "JJ" + "," + "SM" + "," + "TTGM" + "," + "OPPO" +
                "," + "VIVO" + "," + "XIAOMI" + "," + "UM" + ","
                + "TopOn"
                + "," + "JJZT" + ","

                + "Tobid" + "," + "KJ";


        parameters.putParam("sdks", sdks);
        // The hex digest is sent upper-cased.
        parameters.putParam("s", sign.toUpperCase());
        parameters.putParam("oscs", String.valueOf(1));
        parameters.putParam("dn", DeviceUtils2.getDeviceModel());
        parameters.putParam("d", String.valueOf(sdkv_v));
        parameters.putParam("lan", Locale.getDefault().getLanguage());    //语言编码
        parameters.putParam("mcc", DeviceUtils.getMcc(context)); //	mcc
        parameters.putParam("f", String.valueOf(8020000));

        // The result is whatever CommonParams builds from these parameters at time t, not the
        // local map itself.
        return CommonParams.buildParamsAt(t, parameters);
    }

    public static Map<String, String> buildSimpleQuery(Map<String, String> params) {
        ParamMap<String, String> parameters = new ParamMap<>();
        if (params != null) {
            parameters.putAll(params);
        }
        Context context = AppContext.getContext();
        long t = System.currentTimeMillis();
        String strForSign;
        String netWorkInfo = CommonUtils2.getNetworkInfo(context, true);
        String version = DeviceInfo.getVersion();
        // Unlike the base query, only network info, time and version are signed, e.g. n&1000&v1,
        // and t is also put into the map directly.
        strForSign = netWorkInfo + "&" + t + "&" + version;
        String sign = Md5Utils.md5String(strForSign);


        parameters.putParam("v", netWorkInfo);
        parameters.putParam("shv", "6.6.24");
        parameters.putParam("t", String.valueOf(t));
        parameters.putParam("s", sign.toUpperCase());
        parameters.putParam("n", String.valueOf(NetworkUtils.getNetworkType(context)));
        parameters.putParam("cad", String.valueOf(AdDataManager.getInstance().getCadValue()));
        parameters.putParam("dn", DeviceUtils2.getDeviceModel());
        parameters.putParam("d", String.valueOf(Build.VERSION.SDK_INT));
        parameters.putParam("ch", JJAdManager.getInstance().getSmartLibsChannel()); //渠道号
        parameters.putParam("lan", Locale.getDefault().getLanguage());    //语言编码
        parameters.putParam("mcc", DeviceUtils.getMcc(context));    // MOBILE_COUNTRY_CODE 	mcc
        parameters.putParam("f", String.valueOf(8020000));

        // Returned as is, without passing through CommonParams.
        return parameters;
    }
}
