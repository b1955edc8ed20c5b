/*
 * Keeps the user's city, derived from an IP-to-region lookup, as a process-wide singleton. init()
 * loads the copy saved in preferences, then calls checkUpdateCity, which starts a background fetch
 * only when no region is held or the held one is at least a day old. The worker thread replaces
 * the shared region on success and writes it back to preferences, and the getters read whatever
 * region is current at that moment.
 */
package g.g.g.tbl.g.infostream;

import com.smart.system.commonlib.JsonUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core.sdk.tbl.news.infostream.common.debug.DebugLogUtil;
import app.core.sdk.tbl.news.infostream.common.network.NetException;
import g.g.g.tbl.g.infostream.entity.Ip2Region;
import app.core.sdk.tbl.news.infostream.network.BaseService;
import app.core.sdk.tbl.news.infostream.network.Ip2RegionGetService;

/**
 * 获取地址
 */
public class LocationManager {

    private static String TAG = "LocationManager";

    private boolean mInit;
    /**
     * Volatile so the worker thread's write is seen by getter threads. Each reader copies it into
     * a local first, so a null check and the later use see the same object.
     */
    private volatile Ip2Region mIp2Region;
    /**
     * Lets only one fetch run at a time. It is set by the compare-and-set on entry and cleared in
     * the finally block.
     */
    private final AtomicBoolean mRequesting = new AtomicBoolean(false);

    /**
     * Starts a new thread unless a request is already running. A NetException is swallowed, and
     * mIp2Region then keeps its previous value.
     */
    private void reqCity() {
        if (!mRequesting.compareAndSet(false, true)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseService<Ip2Region> ip2RegionIbaseService = new Ip2RegionGetService();
                    Ip2Region ip2Region = null;
                    try {
                        ip2Region = ip2RegionIbaseService.getData();
                    } catch (NetException ignored) {
                    }
                    if (ip2Region != null) {
                        // 时间维度校验
                        ip2Region.setLastReqTime(System.currentTimeMillis());
                        String city = ip2Region.getCity();
                        // "西安市"  此情况下才去掉市字
                        if (city != null && city.endsWith("市")) {
                            ip2Region.setCityName(city.substring(0, city.length() - 1));
                        }
                        mIp2Region = ip2Region;
                    }
                    // Reads the field again so that, after a failed fetch, the previous region
                    // (possibly null) is logged and saved again.
                    Ip2Region current = mIp2Region;
                    DebugLogUtil.d(TAG, "reqCity mIp2Region:" + current);
                    // 存储
                    String json = JsonUtils.toJson(current);
                    InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).setStringPreferences(InfoStreamPreferences.PREF_KEY_IP_2_REGION, json);
                } finally {
                    // Cleared even if saving throws, so a later checkUpdateCity can start a new
                    // fetch.
                    mRequesting.set(false);
                }
            }
        }).start();
    }

    /**
     * 添加定时更新机制
     *
     * @return true 发起更新流程；false 不更新
     */
    public boolean checkUpdateCity() {
        Ip2Region region = mIp2Region;
        // The limit is 24 × 3600 × 1000 = 86,400,000 ms, which fits in an int. Math.abs also
        // treats a stored time in the future, for example after the clock moved back, as fresh
        // while within a day.
        if (region != null && Math.abs(System.currentTimeMillis() - region.getLastReqTime()) < 24 * 3600 * 1000) {
            return false;
        }
        reqCity();
        // Returns true even when reqCity exits at once because a fetch is already in progress.
        return true;
    }

    public String getCity() {
        Ip2Region region = mIp2Region;
        if (region != null) {
            return region.getCity();
        }
        return null;
    }

    public String getCityName() {
        Ip2Region region = mIp2Region;
        if (region != null) {
            return region.getCityName();
        }
        return null;
    }

    public void init() {
        // Only the first call loads and checks. The flag is a plain field, so calls must not race.
        if (mInit) {
            return;
        }
        mInit = true;

        // 读取本地存储的地址信息
        String json = InfoStreamPreferences.getInstance(SmartInfoStream.getAppCtx()).getStringPreferences(InfoStreamPreferences.PREF_KEY_IP_2_REGION, null);
        mIp2Region = JsonUtils.fromJson(json, Ip2Region.class);
        DebugLogUtil.d(TAG, "init " + json + ", mIp2Region:" + mIp2Region);

        checkUpdateCity();
    }

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        /**
         * Built when Holder is first loaded, which happens on the first getInstance call. JVM
         * class initialisation makes sure it is built only once.
         */
        private static LocationManager instance = new LocationManager();
    }
}
