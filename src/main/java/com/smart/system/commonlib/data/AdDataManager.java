package com.smart.system.commonlib.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.TimeUtils;

import java.util.Date;

import model.LoginInfoBean;

/**
 * The user's login record (user id from the login server, kept in prefs) and the app's usage
 * record (first start, active days, requests per day). Each {@code fetch}-style call names its
 * scene, makes sure a login is known (asking the {@link Login} hook when there is none, or when
 * {@code force}) and hands the login record to the callback, null when none could be had. Calls
 * made while a login runs each ask for their own.
 */
public class AdDataManager {

    /** Performs the login request; by default the nav server's (net.taltatia.NavLogin). */
    public interface Login {
        void login(String scene, Callback<LoginInfoBean> callback);
    }

    private static final String PREFS = "commonlib_ad_data";
    private static final AdDataManager INSTANCE = new AdDataManager();

    private final UserRecord userRecord = new UserRecord();
    private final AdRecord adRecord = new AdRecord();
    private final AdDataStore dataStore = new AdDataStore();
    private boolean loaded;
    @Nullable
    private Login login = new net.taltatia.NavLogin();

    public static AdDataManager getInstance() {
        INSTANCE.loadIfNeeded();
        return INSTANCE;
    }

    public static UserRecord getUserRecord() {
        return getInstance().userRecord;
    }

    public static AdRecord getAdRecord() {
        return getInstance().adRecord;
    }

    public static AdDataStore getDataStore() {
        return getInstance().dataStore;
    }

    public void setLogin(@Nullable Login login) {
        this.login = login;
    }

    @Nullable
    public LoginInfoBean getLoginInfo() {
        return userRecord.loginInfo;
    }

    /** Days the app has been installed, counting the first day as 1. */
    public int getAliveDays() {
        return adRecord.getAliveDays();
    }

    public int getCadValue() {
        return adRecord.getCad();
    }

    public void fetch(String scene, boolean force, @Nullable Callback<LoginInfoBean> callback) {
        LoginInfoBean info = userRecord.loginInfo;
        if ((!force && info != null && info.hasUserId()) || login == null) {
            Callback.call(callback, info);
            return;
        }
        login.login(scene, new Callback<LoginInfoBean>() {
            @Override
            public void call(LoginInfoBean result) {
                if (result != null && result.hasUserId()) {
                    userRecord.loginInfo = result;
                    save();
                }
                Callback.call(callback, userRecord.loginInfo);
            }
        });
    }

    public void requestLoginInfo(String scene, boolean force, @Nullable Callback<LoginInfoBean> callback) {
        fetch(scene, force, callback);
    }

    public void checkUserInfo(String scene, boolean force, @Nullable Callback<LoginInfoBean> callback) {
        fetch(scene, force, callback);
    }

    public void submit(String scene, boolean force, @Nullable Callback<LoginInfoBean> callback) {
        fetch(scene, force, callback);
    }

    public void put(String scene, boolean force, @Nullable Callback<LoginInfoBean> callback) {
        fetch(scene, force, callback);
    }

    public void putBoolean(String scene, boolean force, @Nullable Callback<LoginInfoBean> callback) {
        fetch(scene, force, callback);
    }

    public void checkLogin(String scene, boolean force, @Nullable Callback<LoginInfoBean> callback) {
        fetch(scene, force, callback);
    }

    public void check(String scene) {
        fetch(scene, false, null);
    }

    @Nullable
    private static SharedPreferences prefs() {
        Context context = AppContext.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized void loadIfNeeded() {
        if (loaded) {
            return;
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        loaded = true;
        userRecord.loginInfo = JsonUtils.fromJson(prefs.getString("login_info", null), LoginInfoBean.class);
        AdRecord saved = JsonUtils.fromJson(prefs.getString("ad_record", null), AdRecord.class);
        if (saved != null) {
            adRecord.copyFrom(saved);
        }
        adRecord.markActive();
        save();
    }

    private void save() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString("login_info", JsonUtils.toJson(userRecord.loginInfo))
                    .putString("ad_record", JsonUtils.toJson(adRecord)).apply();
        }
    }

    /** The login record. */
    public static class UserRecord {
        @Nullable
        LoginInfoBean loginInfo;

        @Nullable
        public LoginInfoBean getLoginInfo() {
            return loginInfo;
        }

        /** The traffic source type the login server gave, 0 before the first login. */
        public int getTst() {
            Integer tst = loginInfo == null ? null : loginInfo.getTrafficSourceType();
            return tst == null ? 0 : tst;
        }
    }

    /** The usage record: first start day, active days, and today's request count. */
    public static class AdRecord {
        long firstStart;
        String lastActiveDay;
        int activeDays;
        int dailyRequestCount;
        long lastRequestTime;

        void copyFrom(AdRecord other) {
            firstStart = other.firstStart;
            lastActiveDay = other.lastActiveDay;
            activeDays = other.activeDays;
            dailyRequestCount = other.dailyRequestCount;
            lastRequestTime = other.lastRequestTime;
        }

        void markActive() {
            long now = TimeUtils.currentTimeMillis();
            if (firstStart == 0) {
                firstStart = now;
            }
            String today = DateUtils.DATE_FORMAT.get().format(new Date(now));
            if (!today.equals(lastActiveDay)) {
                lastActiveDay = today;
                activeDays++;
            }
        }

        /** Count of days on which the app was used. */
        public int getCad() {
            return activeDays;
        }

        /** First start day as yyyy-MM-dd, empty before the first start. */
        public String getDstart() {
            return firstStart == 0 ? "" : DateUtils.DATE_FORMAT.get().format(new Date(firstStart));
        }

        public int getDailyRequestCount() {
            return dailyRequestCount;
        }

        @Nullable
        public Date getLastRequestDate() {
            return lastRequestTime == 0 ? null : new Date(lastRequestTime);
        }

        public int getAliveDays() {
            if (firstStart == 0) {
                return 1;
            }
            return DateUtils.getIntervalDays(firstStart, TimeUtils.currentTimeMillis()) + 1;
        }
    }
}
