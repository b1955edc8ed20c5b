/*
 * Lazily computes process-wide static values: device identifiers, screen metrics, storage paths,
 * app version and network settings. Each getter compares its field with a sentinel (INVALID_VALUE,
 * null, an empty string or a default version) and fills it on the first call from DeviceUtils,
 * DiskUtils, preferences or system resources. Later calls return the cached value. Setters let the
 * host preload or replace some of these fields. Nothing is synchronized, so concurrent first calls
 * may each compute the value.
 */
package com.smart.system.infostream.common.data;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;

import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.TelephonyUtils;
import com.smart.system.infostream.SmartInfoStream;
import com.smart.system.infostream.common.preference.SmartCommonPreferences;
import com.smart.system.advertisement.common.util.AppOperateUtils;
import com.smart.system.infostream.common.util.DecodeUtils;
import com.smart.system.infostream.common.util.DeviceUtils;
import com.smart.system.infostream.common.util.DiskUtils;

import java.io.File;

/**
 * 数据缓存
 */
public class DataCache {

    /**
     * Joins width and height in getDensityDpiSize.
     */
    private static final String DEFAULT_SCREEENSIZE_SIGN = "x";
    /**
     * Marks a value as not yet computed. A real result of -1 would therefore be fetched again on
     * every call.
     */
    protected static final int INVALID_VALUE = -1;

    public static final String TAG = "DataCache";
    public static final String DEFAULT_CURRENT_VERSIONNAME = "0";
    private static final int DEFAULT_CURRENT_VERSIONCODE = 0;
    private static int mVersionCode = DEFAULT_CURRENT_VERSIONCODE; // 当前版本号
    private static String mVersionName = DEFAULT_CURRENT_VERSIONNAME; // 当前版本名称
    private static String mMcc = String.valueOf(INVALID_VALUE); // 移动国家代码
    private static Client sClient;
    private static long sScreenOffEvokeDelay = INVALID_VALUE;
    private static String sNetSecret; //接口用的secret
    private static int mDensity = INVALID_VALUE; // 缓存屏幕密度

    private static float mDensityFloat = INVALID_VALUE; // 缓存屏幕密度

    private static String mDensityDpiSize = null;
    private static int mScreenWidth = INVALID_VALUE; // 缓存屏幕宽度
    private static int mScreenHeightExcludeVirtualKeyHeight = INVALID_VALUE; // 缓存排除虚拟导航键后的屏幕高度
    private static int mScreenHeightContainsVirtualKeyHeight = INVALID_VALUE; // 缓存包含虚拟导航键的屏幕高度

    private static int mHalfScreenWidth = INVALID_VALUE; // 缓存0.5倍屏幕宽度
    private static int mStatusBarHeight = INVALID_VALUE; // 缓存系统状态栏高度
    private static int mStatusNavigationBarHeight = INVALID_VALUE; // 缓存系统导航键高度
    private static int mMXSmartBarHeight = INVALID_VALUE;
    private static String mSDCardPath = null; // 缓存sd卡路径
    /**
     * Empty means not loaded, so a device that returns an empty IMSI is queried again on each
     * call.
     */
    private static String sIMSI = ""; // 缓存imsi号

    private static String mEncodedIMEI = null; // 缓存编码后的IMEI码

    private static String mDeviceModel = null; // 缓存设备模型

    private static String sDexVersion;
    private static String sAarVersion = "";
    private static String[] sSystemWakeUpApps = null;
    private static String sHostVersion = null;
    private static String sChannel = "";
    private static String sAppId = "";
    private static String sMac = "";

    private static String sCachePath = null;
    private static String sFilesPath = null;

    public static String getCachePath() {
        if (sCachePath == null) {
            sCachePath = DiskUtils.getCachePath(SmartInfoStream.getAppCtx());
        }
        return sCachePath;
    }

    /**
     * The cast truncates the fraction, so a density of 2.75 is cached as 2. getDensityFloat keeps
     * 2.75.
     */
    @Deprecated
    public static int getDensity(Context context) {
        if (mDensity == INVALID_VALUE) {
            mDensity = (int) DeviceUtils.getDensity(context);
        }

        return mDensity;
    }

    public static String getDensityDpiSize(Context context) {
        if (TextUtils.isEmpty(mDensityDpiSize)) {
            // Built from the cached shorter side and the full height: 1080 and 2340 give
            // "1080x2340".
            mDensityDpiSize = getScreenWidth(context) + DEFAULT_SCREEENSIZE_SIGN + getScreenHeightContainsVirtualKeyHeight(context);
        }
        return mDensityDpiSize;
    }

    public static float getDensityFloat(Context context) {
        if (mDensityFloat == INVALID_VALUE) {
            mDensityFloat = DeviceUtils.getDensity(context);
        }

        return mDensityFloat;
    }

    public static String getEncodedIMEI(Context context) {
        // Order of lookup: memory, then preferences, then the device. The encoded result is cached
        // in memory in every case, but it is persisted only when the plain IMEI differs from the
        // literal below, so that case is read again after a restart.
        if (TextUtils.isEmpty(mEncodedIMEI)) {
            mEncodedIMEI = SmartCommonPreferences.getInstance(context).getEncodedIMEI();
            if (TextUtils.isEmpty(mEncodedIMEI)) {
                String plainIMEI = TelephonyUtils.getIMEI(context);
                mEncodedIMEI = DecodeUtils.get(plainIMEI);

                //不把错误的ImeiNum保存起来
                if (!"00000000000000".equals(plainIMEI)) {
                    SmartCommonPreferences.getInstance(context).setEncodedIMEI(mEncodedIMEI);
                }
            }
        }
        return mEncodedIMEI;
    }

    public static String getFilesPath() {
        if (sFilesPath == null) {
            sFilesPath = DiskUtils.getFilesPath(SmartInfoStream.getAppCtx());
        }
        return sFilesPath;
    }

    public static int getHalfScreenWidth(Context context) {
        if (mHalfScreenWidth == INVALID_VALUE) {
            // Truncates: a width of 1081 gives 540.
            mHalfScreenWidth = (int) (getScreenWidth(context) * 0.5);
        }

        return mHalfScreenWidth;
    }

    public static String getIMSI(Context context) {
        if (TextUtils.isEmpty(sIMSI)) {
            sIMSI = DeviceUtils.getIMSI(context);
        }

        return sIMSI;
    }

    /** 获取魅族Flyme自带的高度*/
    public static int getMXSmartBarHeight() {
        // If the system has no such dimen, getIdentifier returns 0, the lookup throws
        // Resources.NotFoundException to the caller, and the cache stays unset.
        if (mMXSmartBarHeight == INVALID_VALUE) {
            //1.获取唯一id，规则为“包名:资源类型/资源名称”
            int pushId = Resources.getSystem().getIdentifier("mz_action_button_min_height", "dimen", "android");
            //2.调用系统内部资源获取规则，获取自己需要的值
            mMXSmartBarHeight = Resources.getSystem().getDimensionPixelSize(pushId);
        }

        return mMXSmartBarHeight;
    }

    public static String getMac(Context context) {
        if (TextUtils.isEmpty(sMac)) {

            // The device node is tried first and DeviceUtils.getMacAddress second. The fixed
            // address below counts the same as empty. If both sources fail, "" is stored, so the
            // next call retries.
            sMac = DeviceUtils.getMacAddressFromDevNode();
            if (TextUtils.isEmpty(sMac) || sMac.equals("02:00:00:00:00:00")) {
                sMac = DeviceUtils.getMacAddress(context);
                if (TextUtils.isEmpty(sMac) || sMac.equals("02:00:00:00:00:00")) {
                    sMac = "";
                }
            }
        }

        return sMac;
    }

    public static String getMcc(Context context) {
        // The sentinel is the string "-1". setMcc can preload the value, and setting "-1" forces a
        // device read on the next call.
        if (mMcc.equals(String.valueOf(INVALID_VALUE))) {
            mMcc = DeviceUtils.getMcc(context);
        }
        return mMcc;
    }

    public static int getNavigationBarHeight(Context context) {
        if (mStatusNavigationBarHeight == INVALID_VALUE) {
            mStatusNavigationBarHeight = DeviceUtils.getNavigationBarHeight(context);
        }

        return mStatusNavigationBarHeight;
    }

    /**
     * Uses the value from setNetSecret if it was called first. Otherwise the literal below is
     * assigned once.
     */
    public static String getNetSecret() {
        if (sNetSecret == null) {
            sNetSecret = "YOUR_NET_SECRET";
        }
        return sNetSecret;
    }

    public static String getSDCardPath() {
        if (mSDCardPath == null) {
            // A path such as /storage/emulated/0 is cached as /storage/emulated/0/. A null path
            // stays null and is retried.
            String path = Environment.getExternalStorageDirectory().getPath();
            if (path == null) {
                mSDCardPath = null;
            } else {
                mSDCardPath = path + File.separator;
            }
        }

        return mSDCardPath;
    }

    public static int getScreenHeightContainsVirtualKeyHeight(Context context) {
        if (mScreenHeightContainsVirtualKeyHeight == INVALID_VALUE) {
            mScreenHeightContainsVirtualKeyHeight = DeviceUtils.getScreenHeightContainsVirtualKeyHeight(context);
        }
        return mScreenHeightContainsVirtualKeyHeight;
    }

    public static int getScreenHeightExcludeVirtualKeyHeight(Context context) {
        if (mScreenHeightExcludeVirtualKeyHeight == INVALID_VALUE) {
            // Takes the longer side, and getScreenWidth takes the shorter. In landscape 2260x1080
            // this still gives width 1080 and height 2260, so both values are portrait-oriented.
            mScreenHeightExcludeVirtualKeyHeight = Math.max(
                    DeviceUtils.getScreenWidth(context),
                    DeviceUtils.getScreenHeightExcludeVirtualKeyHeight(context));
        }
        return mScreenHeightExcludeVirtualKeyHeight;
    }

    public static int getScreenWidth(Context context) {
        if (mScreenWidth == INVALID_VALUE) {
            mScreenWidth = Math.min(
                    DeviceUtils.getScreenWidth(context),
                    DeviceUtils.getScreenHeightExcludeVirtualKeyHeight(context));
        }
        return mScreenWidth;
    }

    public static int getStatusBarHeight(Context context) {
        if (mStatusBarHeight == INVALID_VALUE) {
            mStatusBarHeight = DeviceUtils.getStatusBarHeight();
        }

        return mStatusBarHeight;
    }

    public static int getVersionCode(Context context) {
        // 0 means not loaded, so setVersionCode(0) makes the next call read the code from the
        // package.
        if (mVersionCode == DEFAULT_CURRENT_VERSIONCODE) {
            mVersionCode = AppOperateUtils.getVersionCode(context);
        }
        return mVersionCode;
    }

    public static String getVersionName(Context context) {
        // The comparison is by reference, so only the default constant (or the same interned
        // literal) triggers loading. A value from setVersionName is kept even if it equals "0".
        if (mVersionName == DEFAULT_CURRENT_VERSIONNAME) {
            mVersionName = AppOperateUtils.getVersionName(context);
        }
        return mVersionName;
    }

    public static String getAppId() {
        // Empty until setAppId is called.
        return sAppId;
    }

    public static String getChannel() {
        // Not cached: reads the channel from the app config on every call.
        return AppContextHolder.getAppConfig().getChannel();
    }

    public static int getInfoZoneMarginTop(Context context) {
        // The info zone's top margin is exactly the status bar height.
        return getStatusBarHeight(context);
    }

    /**
     * 设置App标识
     */
    public static void setAppId(String id) {
        DataCache.sAppId = id;
    }

    public static void setMcc(String mcc) {
        DataCache.mMcc = mcc;
    }

    public static void setNetSecret(String key) {
        DataCache.sNetSecret = key;
    }

    public static void setVersionCode(int versionCode) {
        DataCache.mVersionCode = versionCode;
    }
    public static void setVersionName(String versionName) {
        DataCache.mVersionName = versionName;
    }
}
