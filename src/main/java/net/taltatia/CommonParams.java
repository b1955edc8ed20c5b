/*
 * Builds the common query parameters attached to HTTP requests: app version, device model and
 * brand, OS level, channel values, package name, ad and user record values, login ids and a
 * rolling request sequence number. Every public builder ends in buildParams, which fills a fresh
 * ParamMap, then merges the caller's extras and then the class-wide extras, so later maps
 * overwrite earlier keys. A simple mode skips four device entries. Each build advances the shared
 * sequence counter and notifies the app's params listener.
 */
package net.taltatia;

import android.app.Application;
import android.os.Build;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.commonlib.data.AdDataManager;
import com.smart.system.commonlib.data.ParamMap;
import com.smart.system.commonlib.util.NetWorkUtils;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import model.LoginInfoBean;

/**
 * http请求公共参数
 */
public class CommonParams {

    public static String navBaseUrl = "http://nav.example/";
    public static String pushBaseUrl = "https://push.example/";

    /**
     * Shared counter holding the value the next call to nextSequence returns, kept within 1..1000.
     */
    private final static AtomicInteger requestSeq = new AtomicInteger(1);
    /**
     * Class-wide extras merged into every built map after the caller's extras, so its keys win
     * over both.
     */
    private static Map<String, String> extraParams;

    public static Map<String, String> defaultParams() {
        return buildParamsAt(TimeUtils.currentTimeMillis(), null);
    }

    /**
     * Despite the name, the result is the full default set at the current time; only the
     * caller-extras map passed down is empty.
     */
    public static Map<String, String> emptyParams() {
        return buildParamsWith(new ParamMap<>());
    }

    /**
     * A compare-and-set loop reads the current value and computes its successor, retrying if
     * another thread changed the counter in between, so concurrent callers get distinct numbers.
     * Example: current 1000 gives next 1001, which wraps to 1; the call returns 1000 and the
     * following call returns 1. Any exception yields 0.
     */
    private static int nextSequence() {
        try {
            // 最小值: 1
            // 最大值: 1000
            AtomicInteger requestSeq = CommonParams.requestSeq;
            while (true) {
                int current = requestSeq.get();
                int next = current + 1;
                if (next > 1000) {
                    next = 1;
                }
                if (requestSeq.compareAndSet(current, next)) {
                    return current;
                }
            }
        } catch (Exception ignore) {
            return 0;
        }
    }

    /** 给定timestamp的通用参数 */
    public static Map<String, String> buildParamsAt(long timestamp, Map<String, String> extraParams) {
        // Full mode, so the four optional device entries are included.
        return buildParams(timestamp, extraParams, false);
    }

    public static Map<String, String> buildParamsWith(Map<String, String> extraParams) {
        return buildParamsAt(TimeUtils.currentTimeMillis(), extraParams);
    }

    /** @param simple 是否简洁模式，简洁模式不获取部分信息 */
    public static Map<String, String> buildParams(long timestamp, Map<String, String> extraParams, boolean simple) {
        ParamMap<String, String> params = new ParamMap<>();
        Application app = AppContext.getInstance().getApplication();
        String version = CommonUtils2.getVersionName(app, true);
        params.add("v", version);
        params.add("vn", version);
        params.add("vc", String.valueOf(CommonUtils2.getVersionCode(app)));
        String model = Build.MODEL;
        params.add("m", model);
        String brand = Build.BRAND;
        params.add("b", brand);
        params.add("model", model);
        params.add("brand", brand);
        // "t" carries the timestamp argument, while "ct" below always uses the device clock, so
        // the two differ when a caller passes another time.
        params.add("t", String.valueOf(timestamp));
        params.add("ch", AppContext.getInstance().getChannel());
        params.add("cha", AppContext.getInstance().getCha());
        params.add("chp", AppContext.getInstance().getChp());
        int sdkInt = Build.VERSION.SDK_INT;
        params.add("android_os", String.valueOf(sdkInt));
        params.add("d", String.valueOf(sdkInt));
        params.add("os", "0");
        params.add("osv", Build.VERSION.RELEASE);
        params.add("av", String.valueOf(sdkInt));
        params.add("pkg", app.getPackageName());
        params.add("ct", String.valueOf(System.currentTimeMillis()));
        // 非简洁模式才获取的参数集合
        if (!simple) {
            params.add("nser", CommonUtils2.getNser(app));
            params.add("lety", "");
            params.add("sedd", CommonUtils2.getSedd(app));
            params.add("net", String.valueOf(NetWorkUtils.getNetworkType(app)));
        }
        params.add("aid", AppContext.getInstance().getAid());
        params.add("cad", String.valueOf(AdDataManager.getAdRecord().getCad()));
        params.add("dstart", String.valueOf(AdDataManager.getAdRecord().getDstart()));
        params.add("tst", String.valueOf(AdDataManager.getUserRecord().getTst()));
        LoginInfoBean userInfo = AdDataManager.getUserRecord().getLoginInfo();
        if (userInfo != null) {
            //用户id
            params.add("uid", userInfo.getUserId());
            params.add("sch", userInfo.getSubChannel());
        }
        int dailyRequestCount = AdDataManager.getAdRecord().getDailyRequestCount();
        // "crd" is only sent for a positive count; zero or a negative value leaves the key out.
        if (dailyRequestCount > 0) {
            params.add("crd", String.valueOf(dailyRequestCount));
        }
        Date lastRequestDate = AdDataManager.getAdRecord().getLastRequestDate();
        if (lastRequestDate != null) {
            params.add("lrd", DateUtils.DATE_FORMAT.get().format(lastRequestDate));
        }
        //请求序号，取值范围 1-1000，循环递增
        params.add("glbsn", String.valueOf(nextSequence()));
        //表示进程ID
        params.add("glbpid", String.valueOf(android.os.Process.myPid()));
        // Caller extras go in after every built entry, so a key such as "t" given here replaces
        // the computed value.
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        if (CommonParams.extraParams != null && !CommonParams.extraParams.isEmpty()) {
            params.putAll(CommonParams.extraParams);
        }
        // The listener fires on every build, in both modes, before the map is returned.
        AppContext.getInstance().getParamsListener().onParamsBuilt();
        return params;
    }

}
