/*
 * Turns a JSON ad-config response into process-wide static state: a map from each slot id ("i") to
 * its ad sources sorted by priority, global limits and switches read from "conf", and three string
 * lists. parseConfig builds the new map without holding the lock. It then takes the AdConfigHelper
 * class lock to apply the global values and swap in the map and the lists as whole new objects,
 * and the getters read under that same lock. Once a non-empty string has parsed without throwing,
 * parseConfig posts two JJAdManager setup calls to the main thread.
 */
package com.smart.system.advertisement.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.advertisement.debug.AdDebugLog;
import com.smart.system.commonlib.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ad配置管理，负责收集广告配置，维护广告配置集合
 */
public class AdConfigHelper {
    /**
     * 配置刷新时间，默认15分钟
     */
    public static long requestInterval = 15 * 60 * 1000;
    /**
     * 广告本地缓存时间，默认15分钟;
     */
    public static long cacheInterval = 15 * 60 * 1000;
    /**
     * 最大预加载次数
     */
    public static int maxLoadCount = 5;
    /**
     * 广告库存阀值， 默认 4000， 广告库存最大存储量
     */
    public static int spotCount = 4000;

    /**
     * 广告源库存最大存储量 默认10000
     */
    public static int sdkSpotLimit = 10000;

    /**
     * 默认广告请求超时时间
     */
    public static int requestAdTimeout = 50 * 1000;

    /**
     * 启动应用开关
     */
    public static int startAppSwitch = 0;

    /**
     * topon多家源开关
     */
    public static boolean toponMultSwitch = true;
    /**
     * Upload switches, reassigned on every parse from the conf keys upload_ecpm_switch,
     * upload_click_ad_switch and upload_respon_adap_switch; each is true only when its value is
     * exactly 1, so a missing "conf" or key turns it off.
     */
    public static boolean uploadEcpmSwitch = false;
    public static boolean uploadClickAdSwitch = false;
    public static boolean uploadResponAdapSwitch = false;

    /**
     * 广告配置集合
     */
    public static HashMap<String, List<AdConfigData>> adConfigMap = new HashMap<>();

    /**
     * 统计的包名
     */
    private static List<String> statisticApps = new ArrayList<>();
    /**
     * 敏感词
     */
    private static List<String> sensWords = new ArrayList<>();
    /**
     * 智投应用包名
     */
    private static List<String> zhitouApps = new ArrayList<>();
    /**
     * 主线程handler
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Returns the shared map itself, not a copy. parseConfig replaces the field with a new map
     * rather than changing this instance.
     */
    public static HashMap<String, List<AdConfigData>> getAdConfigMap() {
        synchronized (AdConfigHelper.class) {
            return adConfigMap;
        }
    }

    /**
     * Returns the current list. parseConfig replaces it with a new list rather than changing it in place.
     */
    public static List<String> getStatisticApps() {
        synchronized (AdConfigHelper.class) {
            return statisticApps;
        }
    }

    /**
     * Holds only the non-empty words from conf.sensWords. parseConfig swaps in a new list rather
     * than editing this one, so a caller keeps the snapshot it fetched.
     */
    public static List<String> getSensWords() {
        synchronized (AdConfigHelper.class) {
            return sensWords;
        }
    }

    /**
     * Package names from conf.zt_n_app in array order; like the other lists it is replaced as a
     * whole whenever a "conf" object is present.
     */
    public static List<String> getZhitouApps() {

        synchronized (AdConfigHelper.class) {
            return zhitouApps;
        }
    }

    /**
     * Sorts ascending, so the smallest priority number comes first: priorities 3, 1, 2 become 1,
     * 2, 3. Collections.sort is stable, so equal priorities keep their order in the response.
     */
    private static int compareByPriority(AdConfigData a, AdConfigData b) {
        return a.getPriority() - b.getPriority();
    }

    /**
     * The JSONObject constructor throws on text that isn't a JSON object, and that exception
     * propagates. Every throwing step comes before the locked block, so a failed parse leaves all
     * shared state as it was. An empty or null string returns at once and posts nothing.
     */
    public static void parseConfig(String string) throws Exception {
        if (TextUtils.isEmpty(string)) {
            return;
        }

        // The whole map is filled before it is swapped in, so readers never see a half-built
        // config.
        HashMap<String, List<AdConfigData>> data = new HashMap<>();

        JSONObject jsonObject = new JSONObject(string);
        JSONArray dataArray = jsonObject.optJSONArray("data");
        // A missing "data" array counts as zero entries, which leaves data empty and so keeps the
        // old map.
        int dataCount = dataArray != null ? dataArray.length() : 0;
        for (int index = 0; index < dataCount; index++) {
            JSONObject o = dataArray.optJSONObject(index);

            String ai_id = o.optString("i");
            String ai_name = o.optString("n");
            int ai_type = o.optInt("t");
            int ai_open_mode = o.optInt("om");
            long td = o.optLong("td");  // 时间段优先

            int ploy = o.optInt("ploy", 1);  // 轮播方式

            long ei = o.optLong("ei");

            int adsr = o.optInt("rn", 0); //广告立返
            int val_day = o.optInt("vd", 0); //有效期天数
            int cnt_val_day = o.optInt("svd", 0);//连续有效天数

            // Defaults to -1 when "brt" is absent and is narrowed to int when it is stored as the
            // banner rotation time.
            long refresh_time = o.optLong("brt", -1);
            /** 横幅的宽高比*/
            String banner_ratio = o.optString("bratio", "600:90");
            // Absent keys default to max -1, rate 100 and pr 1.
            int max_numbers = o.optInt("max", -1);
            int rate = o.optInt("rate", 100);
            String max_hightwidth_ratio = o.optString("maxratio", "");
            int priorityrule = o.optInt("pr", 1);

            // An entry without sourceArr gets no map key at all, while an empty sourceArr still
            // produces a key with an empty list.
            JSONArray adSourceArray = o.optJSONArray("sourceArr");
            if (adSourceArray == null) {
                AdDebugLog.logDebug("AdDataHelper", "drop one data not sourceArr.");
                continue;
            }

            String adStyleV2Str = o.optString("styleV2", "");
            String adStyleStr = o.optString("style", "");

            int anim = o.optInt("anim", 0);
            List<NativeAdStyleBean> adStyles = null;

            // "styleV2" takes precedence over "style"; when both are absent or empty, the sources
            // get an empty style list.
            if (!TextUtils.isEmpty(adStyleV2Str)) {
                adStyles = JsonUtils.fromJson(adStyleV2Str, new TypeToken<List<NativeAdStyleBean>>() {
                }.getType());
            } else if (!TextUtils.isEmpty(adStyleStr)) {
                // Comma-separated form: "a,b" becomes two beans, each built with the arguments 100
                // and null.
                adStyles = new ArrayList<>();
                try {
                    String[] strings = adStyleStr.split(",");
                    for (String style : strings) {
                        adStyles.add(new NativeAdStyleBean(style, 100, null));
                    }
                } catch (Exception e) {
                }
            }

            // Guarantees that setAdStyle always receives a non-null list, even if the Gson parse
            // returns nothing.
            if (adStyles == null) {
                adStyles = new ArrayList<>();
            }

            List<AdConfigData> list = new ArrayList<>();
            int sourceArrayCount = adSourceArray.length();
            for (int index2 = 0; index2 < sourceArrayCount; index2++) {
                JSONObject sourceObject = adSourceArray.optJSONObject(index2);


                String ai_no = sourceObject.optString("ai");

                String key = sourceObject.optString("ak");

                String slot_id = sourceObject.optString("si");
                String ad_alias = sourceObject.optString("i");
                int type = sourceObject.optInt("t");  // 平台类型
                String ad_Channel = sourceObject.optString("ch");   // 对应的渠道
                int access_type = sourceObject.optInt("at"); // 接入方式
                int sid = sourceObject.optInt("sid"); // SID
                // 广告加载优先级
                int priority = sourceObject.optInt("priority");
                // Per-source defaults when a key is absent: count 30, weight 10, mod 30; sr, cs,
                // oc, cas, csc, mcc and cv default to 0.
                int reqCount = sourceObject.optInt("count", 30);
                int weight = sourceObject.optInt("weight", 10);
                int mod = sourceObject.optInt("mod", 30);
                int sr = sourceObject.optInt("sr", 0);//串行开关

                // 广告缓存开关
                int cacheSwitch = sourceObject.optInt("cs", 0);
                int only_cache = sourceObject.optInt("oc", 0); //只显示缓存 0或者不返回，默认为正常流程，1只显示缓存。
                int cas_cache = sourceObject.optInt("cas", 0);//0或者不返回表示不拉辅助，1表示拉辅助
                int smart_cache_switch = sourceObject.optInt("csc", 0);
                int max_cache_count = sourceObject.optInt("mcc", 0);

                // 缓存有效时间
                long cacheValid = sourceObject.optLong("cv", 0);
                int adsr2 = sourceObject.optInt("rn", 0); //单源广告立返
                int ecpm = sourceObject.optInt("p", 0);
                int ecpm_cof = sourceObject.optInt("pc", 100);
                int ecpm_show_max_interval = sourceObject.optInt("mi", 0);

                AdConfigData adConfigData = new AdConfigData(ai_no, slot_id, ai_id, ai_type);
                adConfigData.setAdName(ai_name);
                adConfigData.setAdOpenMode(ai_open_mode);
                adConfigData.partnerAppKey = key;

                adConfigData.setPartnerName(ad_alias);
                adConfigData.setPartnerType(type);
                adConfigData.setPartnerChannel(ad_Channel);
                adConfigData.setPartnerAccessType(access_type);
                adConfigData.setPartnerAdslotSid(sid);
                adConfigData.setPriority(priority);
                adConfigData.setRequestCount(reqCount);
                adConfigData.setPriorityTime(td);
                adConfigData.setAdPloy(ploy);

                adConfigData.setmAdWeight(weight);
                adConfigData.serialSwitch = sr;
                adConfigData.smartCacheSwitch = smart_cache_switch;

                adConfigData.onlyCache = only_cache == 1;

                adConfigData.adEcpmShowMaxInterval = ecpm_show_max_interval;

                // A zero or negative "p" skips the setter, so the AdConfigData keeps the ecpm it
                // was created with.
                if (ecpm > 0) {
                    adConfigData.setAdEcpm(ecpm);
                }

                // "pc" is a percentage: 100 gives a coefficient of 1.0 and 85 gives 0.85; zero or
                // less skips the setter.
                if (ecpm_cof > 0) {
                    adConfigData.setAdEcpmCoefficient(ecpm_cof / 100.0f);
                }

                // Everything before the final division is integer arithmetic, so the stored value
                // is mod / 100.0: mod 30 becomes 0.3.
                adConfigData.setmAdMod(Math.round((mod * 100) / 100) / 100.0);

                // 广告缓存
                adConfigData.setCacheSwitch(cacheSwitch == 1);

                adConfigData.setCacheAssistSwitch(cas_cache == 1);//0或者不返回表示不拉辅助，1表示拉辅助
                adConfigData.setMaxCahceCount(max_cache_count);

                // 广告缓存有效时间, 注意单位
                adConfigData.setCacheValid(cacheValid);

                // 广告立返
                adConfigData.setImmediateReturn(adsr == 1 || adsr2 == 1);

                // 广告间隔时间
                adConfigData.setShowIntervalTime(ei);
                // 广告的有效期
                adConfigData.setContinueEffectiveDays(cnt_val_day);
                // Flag-style values ("oc", "cs", "cas") count as on only when they equal 1; the
                // slot-level and source-level "rn" each enable immediate return by themselves.
                adConfigData.setEffectiveDays(val_day);
                // 最大展示次数
                adConfigData.setSplashShowedMaxCount(max_numbers);
                //设置展示百分比
                adConfigData.setSplashShowedRate(rate);
                //横幅轮播时间
                adConfigData.setBanner_rotation_time((int) refresh_time);
                // The same list instance is shared by every source of this entry, so changing it
                // through one AdConfigData affects all of them.
                adConfigData.setAdStyle(adStyles);

                adConfigData.setAnimPercent(anim);

                adConfigData.setCachePriorityRule(priorityrule);

                // "600:90" gives 90 / 600 = 0.15, that is height over width. A first part of 0
                // leaves the ratio unset, and non-numeric parts are swallowed by the catch.
                String[] ratios = banner_ratio.split(":");
                try {
                    if (ratios.length >= 2) {
                        int first = Integer.parseInt(ratios[0]);
                        int second = Integer.parseInt(ratios[1]);

                        if (first > 0) {
                            adConfigData.setBanner_ratio(((float) second / first));
                        }
                    }
                } catch (NumberFormatException e) {
                }

                // "w:h" gives w / h: "16:9" gives about 1.78. A zero second part or a non-numeric
                // value leaves it unset.
                if (!TextUtils.isEmpty(max_hightwidth_ratio)) {
                    String[] maxratios = max_hightwidth_ratio.split(":");
                    try {
                        if (maxratios.length >= 2) {
                            int w_maxratio = Integer.parseInt(maxratios[0]);
                            int h_maxratio = Integer.parseInt(maxratios[1]);
                            if (h_maxratio > 0) {
                                adConfigData.setInfostream_max_hightwidth_ratio((float) w_maxratio / h_maxratio);
                            }
                        }
                    } catch (NumberFormatException e) {
                    }
                }

                list.add(adConfigData);
                AdDebugLog.logDebug("AdDataHelper", "adConfigData = " + adConfigData);
            }

            // 根据优先级排序
            Collections.sort(list, (a, b) -> compareByPriority(a, b));

            // A later entry with the same "i" replaces an earlier one in the map.
            data.put(ai_id, list);
        }

        // 全局配置
        JSONObject jsonObject_conf = jsonObject.optJSONObject("conf");
        // Same lock as the getters, so the map, the lists and the limits change together as seen
        // by readers.
        synchronized (AdConfigHelper.class) {
            // These are the values used when "conf" is missing: intervals and load count keep their
            // previous values, spotCount is set to 4000, and sdkSpotLimit is left as it was.
            long ri = requestInterval;
            long li = cacheInterval;
            int lm = maxLoadCount;

            int spot = 4000;
            int sdkspot = 0;
            int mult_Swith = 1;
            int uploadePcmSwitch = 0;
            int clickAdSwitch = 0;
            int responAdapSwitch = 0;

            if (jsonObject_conf != null) {
                ri = jsonObject_conf.optLong("ri", ri);
                li = jsonObject_conf.optLong("li", li);
                lm = jsonObject_conf.optInt("lm", lm);
                // With no default, optInt gives 0 when "spot" is missing, and the spot > 0 check
                // below then keeps the current spotCount; "sdkspot" works the same way.
                spot = jsonObject_conf.optInt("spot");
                sdkspot = jsonObject_conf.optInt("sdkspot", 0);
                // Set only when "conf" exists; a "conf" without the key resets the timeout to
                // 50000.
                requestAdTimeout = jsonObject_conf.optInt("reqadtimeout", 50000);
                mult_Swith = jsonObject_conf.optInt("topon_mult_switch", 1);
                uploadePcmSwitch = jsonObject_conf.optInt("upload_ecpm_switch", 0);
                clickAdSwitch = jsonObject_conf.optInt("upload_click_ad_switch", 0);
                responAdapSwitch = jsonObject_conf.optInt("upload_respon_adap_switch", 0);
                // Resets to 0 whenever "conf" is present but lacks the key; a missing "conf"
                // leaves it unchanged.
                AdConfigHelper.startAppSwitch = jsonObject_conf.optInt("s_start_app_switch", 0);

                JSONArray appArray = jsonObject_conf.optJSONArray("statistic_app");
                // The list is replaced even when the array is missing, so a "conf" without it
                // leaves it empty. A missing "conf" keeps it.
                statisticApps = new ArrayList<>();
                if (appArray != null) {
                    int appArrayCount = appArray.length();

                    for (int i = 0; i < appArrayCount; i++) {
                        String pck_name = appArray.optString(i, "");

                        AdDebugLog.logDebug("AdDataHelper", "app_pck_name..." + pck_name);

                        statisticApps.add(pck_name);
                    }
                }

                JSONArray zhitouArray = jsonObject_conf.optJSONArray("zt_n_app");
                // Replaced even when the array is absent, the same as statisticApps.
                zhitouApps = new ArrayList<>();
                if (zhitouArray != null) {
                    int appArrayCount = zhitouArray.length();

                    for (int i = 0; i < appArrayCount; i++) {
                        String pck_name = zhitouArray.optString(i, "");

                        AdDebugLog.logDebug("AdDataHelper", "app_zhitou_pck_name..." + pck_name);

                        zhitouApps.add(pck_name);
                    }
                }

                JSONArray sensWordsArray = jsonObject_conf.optJSONArray("sensWords");
                sensWords = new ArrayList<>();
                if (sensWordsArray != null) {
                    int arraySize = sensWordsArray.length();

                    for (int i = 0; i < arraySize; i++) {
                        String word = sensWordsArray.optString(i, "");
                        // Empty words are dropped, so every stored word has at least one
                        // character.
                        if (!TextUtils.isEmpty(word)) {
                            sensWords.add(word);
                        }
                    }
                }
            }

            // Without "conf", mult_Swith stays 1, so toponMultSwitch becomes true.
            toponMultSwitch = mult_Swith == 1;

            uploadEcpmSwitch = uploadePcmSwitch == 1;

            uploadClickAdSwitch = clickAdSwitch == 1;

            uploadResponAdapSwitch = responAdapSwitch == 1;

            // Reassigned on every parse; without "conf" they get their own previous values back.
            requestInterval = ri; //单位毫秒
            cacheInterval = li; //单位毫秒
            maxLoadCount = lm;

            if (spot > 0) {
                spotCount = spot;
            }
            if (sdkspot > 0) {
                sdkSpotLimit = sdkspot;
            }
            // A response with no usable slots keeps the previous map. Otherwise the new map
            // replaces it.
            if (!data.isEmpty()) {
                // The old map object is only ever replaced, never modified, so a map a caller
                // already holds stays intact.
                adConfigMap = data;
            }
        }

        // Posted after the lock is released and runs on the main looper, whether or not the map
        // changed.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JJAdManager.getInstance().initTTGromoreSDKIfNeed();
                JJAdManager.getInstance().initHookIfNeed();
            }
        });
    }
}
