/*
 * Gson-mapped reply to the config request: a ResponseBase carrying one Cfg object, which holds the
 * app's remote switches, ids and timings plus a nested SearchDTO of ad ids and search flags. Gson
 * builds these objects through their no-argument constructors, so a key missing from the JSON
 * leaves its field at the initializer written here: primitives keep their defaults and objects
 * stay null. getCfg and Cfg.getSearch create an empty object on first use so callers can chain
 * without null checks, while the other getters return their fields unchanged.
 */
package com.smart.app.jijia.xin.todayBigLook.network.resp;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.app.jijia.xin.todayBigLook.ui.ballwidget.BallBean;
import com.smart.system.commonlib.data.ResponseBase;

import java.util.List;
import java.util.Map;

import pushtime.PushTimeRange;

import config.DrawVideoConfig;

/**
 * 获取参数配置的响应
 */
@Keep
public class CfgGetResponse extends ResponseBase {
    /**
     * Null until the JSON holds a cfg key or getCfg fills it in; read it through getCfg, not
     * directly.
     */
    @Expose
    @SerializedName("cfg")
    private Cfg cfg;

    /**
     * No-argument constructor that Gson uses before filling fields from the JSON.
     */
    public CfgGetResponse() {
    }

    /** isDefault: a config made in place of one that could not be fetched. */
    public CfgGetResponse(boolean isDefault) {
        // Hands the flag to ResponseBase; cfg stays null here until getCfg fills in an
        // all-defaults Cfg.
        super(isDefault);
    }

    @NonNull
    public Cfg getCfg() {
        // Lazily replaces a missing cfg with an all-defaults Cfg and stores it, so later calls and
        // toString see the same object.
        if(cfg == null) {
            cfg = new Cfg();
        }
        return cfg;
    }

    @Override
    public String toString() {
        // Prints the raw cfg field, so it shows null if the key was absent and getCfg was never
        // called; the request fields come from ResponseBase.
        return "CfgGetResponse{" +
                "cfg=" + cfg +
                ", isDefault=" + isDefault +
                ", reqDate='" + reqDate + '\'' +
                ", reqTimeStamp=" + reqTimeStamp +
                ", reqVersion='" + reqVersion + '\'' +
                "} " + super.toString();
    }

    /**
     * Holds every remote setting; fields without an initializer stay null when their key is
     * missing, the rest keep the defaults given here.
     */
    @Keep
    public static class Cfg {
        /**
         * Read from the JSON key searchCfg, not search; may be null, so go through getSearch.
         */
        @Expose
        @SerializedName("searchCfg")
        private SearchDTO search;

        @Expose
        @SerializedName("qq")
        private String qq;

        @Expose
        @SerializedName("qqKey")
        private String qqKey;

        /**
         * Stays false when the key is absent.
         */
        @Expose
        @SerializedName("minorsModeAutoShow")
        private boolean minorsModeAutoShow = false;

        @Expose
        @SerializedName("feedbackUrl")
        private String feedbackUrl;

        /**
         * Kept raw, possibly null or empty; getWxAppId supplies the fallback.
         */
        @Expose
        @SerializedName("wxAppId")
        private String wxAppId;

        @Expose
        @SerializedName("wxCorpId")
        private String wxCorpId;

        @Expose
        @SerializedName("wxCustomerServiceUrl")
        private String wxCustomerServiceUrl;

        /**
         * 是否启用天气
         */
        @Expose
        @SerializedName("weatherEnable")
        private boolean weatherEnable = false;

        /**
         * 轮播的时间，默认5000毫秒
         */
        @Expose
        @SerializedName("ballCarouselDuration")
        private int ballsCarouselDuration = 5000;

        /**
         * 上报行为日志的第1天的配置数
         */
        @Expose
        @SerializedName("uploadCustomActiveFrequency")
        private int uploadCustomActiveFrequency = 2;
        /**
         * Paired with uploadCustomActiveFrequency for the first day; stays 30000 when the key is
         * absent.
         */
        @Expose
        @SerializedName("uploadCustomActiveDuration")
        private int uploadCustomActiveDuration = 30000;

        /**
         * 上报行为日志的第2天开始的配置数
         */
        @Expose
        @SerializedName("uploadCustomActiveNextDayFrequency")
        private int uploadCustomActiveNextDayFrequency = 2;
        /**
         * Next-day counterpart of the first-day duration above, with the same default of 30000.
         */
        @Expose
        @SerializedName("uploadCustomActiveNextDayDuration")
        private int uploadCustomActiveNextDayDuration = 30000;

        /**
         * No default: null when the key is absent, and getBalls returns it as is, so callers must
         * check.
         */
        @Expose
        @SerializedName("balls")
        private List<BallBean> balls;

        /**
         * Default traced: 2 * 60 * 60 = 7200, times 1000L gives 7,200,000 ms, two hours; the long
         * literal makes the result a long.
         */
        @Expose
        @SerializedName("uploadLogInterval")
        private long uploadLogInterval = 2 * 60 * 60 * 1000L;     // 数ms为单位， 上传日志的时间间隔

        /**
         * 是否启动极简模式
         */
        @Expose
        @SerializedName("solvolixEnable")
        private boolean solvolixEnable = false;

        // 推送请求的时间段
        @Expose
        @SerializedName("pushReqTimeRange")
        private List<PushTimeRange> pushReqTimeRange;

        //是否开启字体变大
        @Expose
        @SerializedName("fontScaleSwitchOn")
        private boolean fontScaleSwitchOn = true;

        //是否为审核模式
        @Expose
        @SerializedName("amam")
        private Boolean appMarketAuditMode;

        //JPush的SDK是否使用前台服务
        @Expose
        @SerializedName("jPushUseForegroundService")
        private boolean jPushUseForegroundService = true;

        /**
         * 当json解析报错时是否走兜底
         */
        @Expose
        @SerializedName("analysisMalformedJsonEnabled")
        private boolean analysisMalformedJsonEnabled = false;

        /**
         * Read from key drawVideoCfg; no default, so getDrawVideoConfigBean may return null.
         */
        @Expose
        @SerializedName("drawVideoCfg")
        private DrawVideoConfig drawVideoConfigBean;

        /**
         * 激活事件记录是否持久化
         */
        @Expose
        @SerializedName("activationEventRecordPersistence")
        private boolean activationEventRecordPersistence = false;

        // 是否比较OAID
        @Expose
        @SerializedName("compareOaid")
        private boolean compareOaid = false;

        /**
         * Same lazy fill as getCfg: an empty SearchDTO, with both flags off, replaces a missing
         * one and is kept.
         */
        public SearchDTO getSearch() {
            if(search == null) {
                search = new SearchDTO();
            }
            return search;
        }

        public String getWxAppId() {
            // Both null and an empty string count as unset, so an empty value from the server also
            // yields the fixed fallback id returned below.
            if (!TextUtils.isEmpty(wxAppId)) return wxAppId;
            return "WX_APP_ID_PLACEHOLDER";
        }

        /**
         * appMarketAuditMode is boxed and read from key amam, so an absent key leaves it null;
         * that case alone returns the caller's defaultValue. Example: no amam key with
         * defaultValue true gives true, while amam false gives false whatever the default.
         */
        public boolean isAppMarketAuditMode(boolean defaultValue) {
            return appMarketAuditMode != null ? appMarketAuditMode : defaultValue;
        }

        public List<BallBean> getBalls() {
            return balls;
        }

        public int getBallsCarouselDuration() {
            return ballsCarouselDuration;
        }

        public DrawVideoConfig getDrawVideoConfigBean() {
            return drawVideoConfigBean;
        }

        public String getFeedbackUrl() {
            return feedbackUrl;
        }

        /**
         * May be null, as this field has no default.
         */
        public List<PushTimeRange> getPushReqTimeRange() {
            return pushReqTimeRange;
        }

        public String getQq() {
            return qq;
        }

        public String getQqKey() {
            return qqKey;
        }

        public int getUploadCustomActiveDuration() {
            return uploadCustomActiveDuration;
        }

        public int getUploadCustomActiveFrequency() {
            return uploadCustomActiveFrequency;
        }

        public int getUploadCustomActiveNextDayDuration() {
            return uploadCustomActiveNextDayDuration;
        }

        public int getUploadCustomActiveNextDayFrequency() {
            return uploadCustomActiveNextDayFrequency;
        }

        public long getUploadLogInterval() {
            return uploadLogInterval;
        }

        public String getWxCorpId() {
            return wxCorpId;
        }

        public String getWxCustomerServiceUrl() {
            return wxCustomerServiceUrl;
        }

        public boolean isActivationEventRecordPersistence() {
            return activationEventRecordPersistence;
        }

        public boolean isSolvolixEnable() {
            return solvolixEnable;
        }

        public boolean isAnalysisMalformedJsonEnabled() {
            return analysisMalformedJsonEnabled;
        }

        public boolean isCompareOaid() { return compareOaid; }

        public boolean isFontScaleSwitchOn() {
            return fontScaleSwitchOn;
        }

        public boolean isMinorsModeAutoShow() {
            return minorsModeAutoShow;
        }

        public boolean isWeatherEnable() {
            return weatherEnable;
        }

        public boolean isjPushUseForegroundService() {
            return jPushUseForegroundService;
        }

        @Override
        public String toString() {
            // Uses the raw search field, so it prints null when searchCfg was absent and getSearch
            // has not run yet.
            return "Cfg{" +
                    "search=" + search +
                    ", qq='" + qq + '\'' +
                    ", qqKey='" + qqKey + '\'' +
                    ", minorsModeAutoShow=" + minorsModeAutoShow +
                    ", feedbackUrl='" + feedbackUrl + '\'' +
                    ", wxAppId='" + wxAppId + '\'' +
                    ", wxCorpId='" + wxCorpId + '\'' +
                    ", wxCustomerServiceUrl='" + wxCustomerServiceUrl + '\'' +
                    ", weatherEnable=" + weatherEnable +
                    ", ballsCarouselDuration=" + ballsCarouselDuration +
                    ", uploadCustomActiveFrequency=" + uploadCustomActiveFrequency +
                    ", uploadCustomActiveDuration=" + uploadCustomActiveDuration +
                    ", uploadCustomActiveNextDayFrequency=" + uploadCustomActiveNextDayFrequency +
                    ", uploadCustomActiveNextDayDuration=" + uploadCustomActiveNextDayDuration +
                    ", balls=" + balls +
                    ", uploadLogInterval=" + uploadLogInterval +
                    ", solvolixEnable=" + solvolixEnable +
                    ", pushReqTimeRange=" + pushReqTimeRange +
                    ", fontScaleSwitchOn=" + fontScaleSwitchOn +
                    ", appMarketAuditMode=" + appMarketAuditMode +
                    ", jPushUseForegroundService=" + jPushUseForegroundService +
                    ", analysisMalformedJsonEnabled=" + analysisMalformedJsonEnabled +
                    ", drawVideoConfigBean=" + drawVideoConfigBean +
                    ", activationEventRecordPersistence=" + activationEventRecordPersistence +
                    ", compareOaid=" + compareOaid +
                    '}';
        }

        /**
         * Ad ids and two search flags that arrive as integers; null ids mean the key was absent.
         */
        @Keep
        public static class SearchDTO {

            /**
             * Integer flag; only the value 1 means on, see getEnable.
             */
            @Expose
            @SerializedName("enable")
            private int enable = 0;

            @Expose
            @SerializedName("hotListEnable")
            private int hotListEnable = 0;

            /**
             * May be null; no empty map is put in its place.
             */
            @Expose
            @SerializedName("adConfig")
            private Map<String, String> adConfig;

            @Expose
            @SerializedName("portBarrageAdId")
            private String portBarrageAdId = null;

            @Expose
            @SerializedName("bottomAdId")
            private String bottomAdId;

            @Expose
            @SerializedName("landBarrageAdId")
            private String landBarrageAdId = null;

            @Expose
            @SerializedName("drawAdId")
            private String drawAdId = null;

            @Expose
            @SerializedName("rollAdId")
            private String rollAdId;

            public Map<String, String> getAdConfig() {
                return adConfig;
            }

            public String getBottomAdId() {
                return bottomAdId;
            }

            public String getDrawAdId() {
                return drawAdId;
            }

            /**
             * True only when enable equals 1; 0, 2 or a missing key (default 0) all give false.
             */
            public boolean getEnable() {
                return enable == 1;
            }

            public String getLandBarrageAdId() {
                return landBarrageAdId;
            }

            public String getPortBarrageAdId() {
                return portBarrageAdId;
            }

            public String getRollAdId() {
                return rollAdId;
            }

            /**
             * Same rule as getEnable: only the value 1 turns the hot list on.
             */
            public boolean isHotListEnable() {
                return hotListEnable == 1;
            }

            @Override
            public String toString() {
                return "SearchDTO{" +
                        "enable=" + enable +
                        ", hotListEnable=" + hotListEnable +
                        ", adConfig=" + adConfig +
                        ", portBarrageAdId='" + portBarrageAdId + '\'' +
                        ", bottomAdId='" + bottomAdId + '\'' +
                        ", landBarrageAdId='" + landBarrageAdId + '\'' +
                        ", drawAdId='" + drawAdId + '\'' +
                        ", rollAdId='" + rollAdId + '\'' +
                        '}';
            }
        }
    }

}
