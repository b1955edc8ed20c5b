/*
 * Lazily reads device facts and identifiers and caches each in a static field: root and test-keys
 * signals, the WebView user agent, Android ID, IMEI, IMSI, MAC address, MCC and kernel boot id.
 * Each getter checks its field for null, calls a reader once and stores the result. Most readers
 * catch their own exceptions and return an empty string, so a failed read is cached and not
 * retried. getUniqueId merges three of these identifiers with an encrypted JSON record kept in
 * PreferenceStore, fills only the empty fields from live reads, and writes the record back only
 * when a field was newly filled.
 */
package com.smart.system.commonlib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.smart.system.commonlib.util.oaid.OAIdUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import model.UniqueId;
import util.AppLogger;
import util.CipherUtils;

public class DeviceUtils {
    private static final String TAG = "DeviceUtils";
    /**
     * Tri-state caches: null means not yet computed; once set, the value is kept for the rest of
     * the process.
     */
    private static Boolean rootPrivilege;
    private static Boolean debuggable;
    private static Boolean panguiteDevice;
    /**
     * hasRootPrivilege treats the device as rooted if any one of these paths exists.
     */
    private static final String suPaths[] = new String[]{"/su", "/su/bin/su", "/sbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su", "/system/xbin/su", "/system/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su"
            , "/system/bin/cufsdosck", "/system/xbin/cufsdosck", "/system/bin/cufsmgr", "/system/xbin/cufsmgr", "/system/bin/cufaevdd", "/system/xbin/cufaevdd", "/system/bin/conbb", "/system/xbin/conbb"};


    /**
     * androidId holds "" after a failed read, which is non-null, so the read is not repeated.
     */
    private static String androidId;
    private static String imei;
    private static String userAgent;

    /**
     * 是否存在 su 等 root 相关文件
     */
    @Keep
    public static boolean hasRootPrivilege() {
        // Return the cached answer so the filesystem is probed only once.
        if (rootPrivilege != null) {
            return rootPrivilege;
        }
        boolean rooted = false;
        // Stops at the first existing path; if none exists, false is cached.
        for (String path : suPaths) {
            File file = new File(path);
            if (file.exists()) {
                rooted = true;
                break;
            }
        }
        rootPrivilege = rooted;
        return rooted;
    }

    /**
     * 系统是否为 test-keys 签名
     */
    @Keep
    public static boolean isDebuggable() {
        if (debuggable == null) {
            // A null Build.TAGS is treated as not signed with test-keys.
            debuggable = Build.TAGS != null && Build.TAGS.contains("test-keys");
        }
        return debuggable;
    }

    /**
     * UserAgent 中是否包含 panguite Build/
     */
    @Keep
    public static boolean isPanguiteDevice(Context context) {
        if (panguiteDevice == null) {
            // getDefaultUserAgent returns "" when WebView cannot supply a value, which yields
            // false here.
            String userAgent = getDefaultUserAgent(context);
            panguiteDevice = userAgent != null && userAgent.contains("panguite Build/");
        }
        return panguiteDevice;
    }

    @Keep
    public static String getDefaultUserAgent(Context context) {
        // On an exception or a null result the field becomes "", so later calls return "" without
        // calling WebSettings again.
        if (userAgent == null) {
            String userAgent = null;
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                AppLogger.error(TAG, "getDefaultUserAgent", e);
            }
            if (userAgent != null) {
                DeviceUtils.userAgent = userAgent;
            } else {
                DeviceUtils.userAgent = "";
            }
        }
        // This reads the static field, because the local userAgent exists only inside the if
        // block.
        return userAgent;
    }

    public static String getCpuAbi() {
        // The first entry of SUPPORTED_ABIS is the device's most preferred ABI.
        return Build.SUPPORTED_ABIS[0];
    }

    @Keep
    @Nullable
    public static String getDeviceId(Context context) {
        // The device id is the Android ID with the "" default from getAndroidId(Context).
        return getAndroidId(context);
    }

    /**
     * The context is not used; the value comes entirely from OAIdUtils.
     */
    public static String getOaid(Context context) {
        return OAIdUtils.getOaid();
    }

    public static String getAndroidId(Context context) {
        // An empty default means callers get "" rather than null when no Android ID is available.
        return getAndroidId(context, "");
    }

    @Keep
    @Nullable
    public static String getAndroidId(Context context, @Nullable String defaultValue) {
        // Only the first call reads Settings; a failed read caches "" and is never retried.
        if (androidId == null) {
            androidId = readAndroidId(context);
        }
        // An empty cached value returns defaultValue, which may itself be null.
        if (TextUtils.isEmpty(androidId)) {
            return defaultValue;
        } else {
            return androidId;
        }
    }

    private static synchronized String readAndroidId(Context context) {
        String androidId = "";
        try {
            // A null value or an exception leaves the result as "".
            String value = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (value != null) {
                androidId = value;
            }
        } catch (Exception e) {
            Log.e(TAG, "getAndroidId error", e);
        }
        return androidId;
    }

    @Keep
    @Nullable
    public static String getImei(Context context) {
        if (imei == null) {
            // Whatever ImeiUtils returns is cached; only a null result causes a new read on the
            // next call.
            imei = ImeiUtils.readImei(context);
        }
        return imei;
    }


    private static String imsi;

    public static String getImsi(Context context) {
        // The cached value is logged before the lookup, so the first call logs null.
        AppLogger.debugFormat(TAG, "getIMSI IMSI[%s]", imsi);
        if (imsi == null) {
            imsi = readImsi(context);
        }
        return imsi;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static synchronized String readImsi(Context context) {
        String imsi = "";
        try {
            // Without the permission the result is "", and getImsi caches it.
            if (hasReadPhonePermission(context)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    // Any exception from getSubscriberId is caught below and leaves "".
                    String value = telephonyManager.getSubscriberId();
                    if (value != null) {
                        imsi = value;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getImsiImpl", e);
        }
        return imsi;
    }

    private static String deviceId;

    private static String macAddress;

    public static String getMac(Context context) {
        AppLogger.debugFormat(TAG, "getMac MAC_ADDRESS[%s]", macAddress);
        if (macAddress == null) {
            macAddress = resolveMacAddress(context);
        }
        return macAddress;
    }


    @NonNull
    private static synchronized String resolveMacAddress(Context context) {
        // 02:00:00:00:00:00 为系统屏蔽真实 MAC 时返回的默认值，视为无效
        String macAddress = readMacAddressFromDevNode();
        // The dev-node value is preferred. WifiManager is consulted only when that value is empty
        // or the placeholder address.
        if (TextUtils.isEmpty(macAddress) || "02:00:00:00:00:00".equals(macAddress)) {
            String wifiMacAddress = readWifiMacAddress(context);
            if (TextUtils.isEmpty(wifiMacAddress) || "02:00:00:00:00:00".equals(wifiMacAddress)) {
                // Both sources gave nothing usable, so "" is returned and the method never returns
                // null.
                macAddress = "";
            } else {
                macAddress = wifiMacAddress;
            }
        }

        return macAddress;
    }

    private static String simSerial;

    protected static String readMacAddressFromDevNode() {
        AppLogger.debug(TAG, "getMacAddressFromDevNode");
        String macAddress = "";
        Process process = null;
        LineNumberReader input = null;
        try {
            // Runs cat as a child process and reads the interface address from its standard
            // output.
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            input = new LineNumberReader(ir);
            String line;
            while ((line = input.readLine()) != null) {
                // Lines are trimmed and joined, so "aa:bb:cc:dd:ee:ff\n" becomes
                // "aa:bb:cc:dd:ee:ff" before the upper-casing below.
                macAddress += line.trim();
            }
            input.close();
        } catch (Throwable e) {
            AppLogger.error(TAG, "getMacAddressFromDevNode", e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
            if (process != null) {
                // The child process is destroyed whether or not the read succeeded.
                process.destroy();
            }
        }
        // Upper-casing makes this value match the form returned by readWifiMacAddress.
        return macAddress.toUpperCase(Locale.getDefault());
    }

    @SuppressLint("HardwareIds")
    protected static String readWifiMacAddress(Context context) {
        AppLogger.debug(TAG, "getMacAddress");
        String mac = "";
        try {
            // The application context is used to obtain WIFI_SERVICE.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    String value = info.getMacAddress();
                    if (value != null) {
                        mac = value.toUpperCase(Locale.getDefault());
                    }
                }
            }
        } catch (Exception ex) {
            AppLogger.error(TAG, "getMacAddress", ex);
        }
        return mac;
    }


    private static String mcc;

    public static String getMcc(Context context) {
        AppLogger.debugFormat(TAG, "getMcc MOBILE_COUNTRY_CODE[%s]", mcc);
        if (mcc == null) {
            mcc = readMcc(context);
        }
        return mcc;
    }

    private static String readMcc(Context context) {
        String mcc = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager throws a NullPointerException here, which is caught and
            // yields "".
            String networkOperator = tm.getNetworkOperator();
            // The network operator string is MCC followed by MNC, so "310260" gives "310"; shorter
            // strings leave "".
            if (networkOperator != null && networkOperator.length() >= 3) {
                mcc = networkOperator.substring(0, 3);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getMccImpl", e);
        }
        return mcc;
    }

    private static String serialNumber;


    private static String bootId;
    public static String getBootId() {
        if (bootId == null) {
            String value = null;
            try {
                value = readBootIdFile();
            } catch (Exception e) {
            }
            // The trimmed text, or "" on failure, is cached, so the file is read at most once.
            bootId = value == null ? "" : value.trim();
        }
        // An empty cached value is reported as null.
        return bootId.isEmpty() ? null : bootId;
    }

    public static String readBootIdFile() {
        File file = new File( "/proc/sys/kernel/random/boot_id" );
        if(!file.exists()){
            return null ;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // boot_id holds a 36-character UUID, so a single read of at most 36 bytes takes the
            // UUID and leaves out the trailing newline.
            byte[] bytes = new byte[36];
            int count = in.read(bytes);
            if (count > 0) {
                return new String(bytes, 0, count, StandardCharsets.UTF_8).trim();
            } else {
                return null ;
            }
        } catch (Exception e) {
            // Read failures are logged only in debug builds.
            if (AppLogger.isDebug) {
                AppLogger.error(TAG, "getBootIdImpl failed", e);
            }
        }
        return null ;
    }


    @NonNull
    public static UniqueId getUniqueId(Context context) {
        AppLogger.debug(TAG, "getUniqueId <start>");

        //读取缓存的配置信息并解密
        String encryptString = PreferenceStore.getInstance().getString(context, "unique_id", null, true);
        // The stored record is decrypted with the key from CommonUtils2 before it is parsed.
        String configString = CipherUtils.decrypt(encryptString, CommonUtils2.getCipherKey(context));

        //解析配置信息
        UniqueId uniqueId = new UniqueId();
        // Malformed JSON leaves all fields empty; optString gives "" for any missing key.
        if (!TextUtils.isEmpty(configString)) {
            JSONObject json;
            try {
                json = new JSONObject(configString);
                uniqueId.imei = json.optString( "imei" );
                uniqueId.oaid = json.optString( "oaid" );
                uniqueId.androidId = json.optString( "androidId" );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        boolean hasChanged = false ;

        //能重新读取的，就重新读取。
        if(TextUtils.isEmpty( uniqueId.imei )){
            uniqueId.imei = getImei(context);
            if(!TextUtils.isEmpty( uniqueId.imei )){
                hasChanged = true ;
            }
        }

        if(TextUtils.isEmpty( uniqueId.oaid )){
            uniqueId.oaid = OAIdUtils.getOaid();
            if(!TextUtils.isEmpty( uniqueId.oaid )){
                hasChanged = true ;
            }
        }

        if(TextUtils.isEmpty( uniqueId.androidId )){
            uniqueId.androidId = getAndroidId(context);
            if(!TextUtils.isEmpty( uniqueId.androidId )){
                hasChanged = true ;
            }
        }

        //有变化，则重新组装
        if(hasChanged){
            JSONObject json = new JSONObject();
            try {
                json.put("imei", uniqueId.imei);
                json.put("oaid", uniqueId.oaid);
                json.put("androidId",uniqueId.androidId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String string = json.toString();
            // The same key used for decryption encrypts the new record, so the next call can read
            // it back.
            String encrypt = CipherUtils.encrypt(string, CommonUtils2.getCipherKey(context));
            PreferenceStore.getInstance().putString(context, "unique_id", encrypt);
        }
        AppLogger.debugFormat(TAG, "getUniqueId <end> %s", uniqueId);
        return uniqueId;
    }

    public static boolean hasReadPhonePermission(Context context) {
        // From Android Q onward the privileged phone-state permission is checked; on older
        // versions READ_PHONE_STATE is checked.
        return ContextCompat.checkSelfPermission( context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? "android.permission.READ_PRIVILEGED_PHONE_STATE" : Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
