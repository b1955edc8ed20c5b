/*
 * Holds one item of the info-stream feed as Gson maps it from JSON, with each public field bound
 * to a short key by @SerializedName. The fields from id through appDownloadUrl start at non-null
 * defaults: empty strings, empty lists, -1 or 0. When Gson builds the object through the
 * no-argument constructor, a key missing from the JSON leaves those defaults in place. Reference
 * fields declared later stay null when their key is absent. The copy constructor duplicates an
 * item field by field, and the list field lets an item carry nested items of the same type.
 */
package com.smart.system.infostream.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InfoNewsApiBean {

    @Expose
    @SerializedName("i")
    public String id = "";
    @Expose
    @SerializedName("t")
    public String title = "";
    @Expose
    @SerializedName("s")
    public String summary = "";
    @Expose
    @SerializedName("l")
    public String label = "";
    @Expose
    @SerializedName("o")
    public String origin = "";
    @Expose
    @SerializedName("cu")
    public String clickUrl = "";
    /**
     * Starts at -1, outside the 0/1 range in its comment, so -1 remains only when the JSON omitted
     * this key or sent -1 itself.
     */
    @Expose
    @SerializedName("d")
    public int display = -1;         // 是否显示，0-不显示，1-显示
    @Expose
    @SerializedName("tag")
    public List<String> tagList = new ArrayList<>();    //标签列表
    @Expose
    @SerializedName("v")
    public String video = "";
    @Expose
    @SerializedName("vd")
    public long videoDuration = 0;
    @Expose
    @SerializedName("img")
    public List<String> images = new ArrayList<>();
    @Expose
    @SerializedName("flag")
    public int flag = 0;
    //这里的at是一个信息流卡片中右上方消息，一般为"广告"或"热"
    //当at为空时，显示前端自己的ad_label或者hot_label
    @Expose
    @SerializedName("at")
    public String adText = "";
    @Expose
    @SerializedName("al")
    public String adLogo = "";
    @Expose
    @SerializedName("pm")
    public List<String> exposureMonitorList = new ArrayList<>();
    @Expose
    @SerializedName("cm")
    public List<String> clickMonitorList = new ArrayList<>();
    /**
     * Defaults to -1 rather than 0, so an absent key leaves -1; compare against -1, not 0, when
     * testing whether the key was sent.
     */
    @Expose
    @SerializedName("ac")
    public int cpId = -1;
    @Expose
    @SerializedName("cp")
    public int cpHint = 0;
    @Expose
    @SerializedName("dl")
    public String deepLink = "";
    @Expose
    @SerializedName("an")
    public String appName = "";
    @Expose
    @SerializedName("pn")
    public String packageName = "";
    @Expose
    @SerializedName("as")
    public long appSize = 0L;
    @Expose
    @SerializedName("du")
    public String appDownloadUrl = "";
    /**
     * From here on, reference fields have no initializer and are null when the JSON omits them,
     * unlike the fields above, so null-check them before use.
     */
    @Expose
    @SerializedName("vs")
    public String videoUrlSource; //视频播放地址来源
    @Expose
    @SerializedName("vse")
    public long videoUrlSourceExpiryDate;//用于缓存视频播放地址
    @Expose
    @SerializedName("dp")
    public int directPlay;//0否 1是是否为视频直播放 不展开落地页
    @SerializedName("type")
    @Expose
    public int newsType;
    @SerializedName("cpsrc")
    @Expose
    public String cpSrc;
    /**
     * These four download and install monitor lists are null when absent, unlike
     * exposureMonitorList and clickMonitorList, which start as empty lists.
     */
    @Expose
    @SerializedName("ds")
    public List<String> appDownloadStart;//开始下载监测 app_down_start
    @Expose
    @SerializedName("dc")
    public List<String> appDownloadSuccess;//下载完成监测 app_down_complete
    @Expose
    @SerializedName("is")
    public List<String> appInstallStart;//开始安装监测  app_install_start
    @Expose
    @SerializedName("ic")
    public List<String> appInstallSuccess;//安装完成监测 app_install_complete
    @Expose
    @SerializedName("pc")
    public int playCounts;//视频播放量 视频播放量的倍数展示
    @Expose
    @SerializedName("ou")
    public String iconUrl;//视频的icon 监测卡片的icon
    @Expose
    @SerializedName("it")
    public String customIntent;//自定义intent码流
    @Expose
    @SerializedName("vm")
    public List<String> reportUrlsVEnd;//视频播放完成时汇报URL video_end
    @Expose
    @SerializedName("pt")
    public long newsUpdateTime;//更新时间(毫秒)
    @Expose
    @SerializedName("sm")
    public List<String> monitorUrlsVideoStart;//上报链接，视频开始播放 video_start
    @Expose
    @SerializedName("em")
    public List<String> monitorUrlsDetailStayDur;//上报url ，详情页停留时长 video-duration
    /**
     * Null when absent; the copy constructor shares this same map instance with the original.
     */
    @Expose
    @SerializedName("mrh")
    public Map<String, String> monitorReqHeaders;//监测链接对应的header map
    @Expose
    @SerializedName("qte")
    public String quote;// 综艺节目所属剧集
    @Expose
    @SerializedName("rt")
    public int customCpLog;    // 自定义CP打点（1:不打点）
    @Expose
    @SerializedName("tid")
    public String cpNewsId;          // 资讯内容标识
    @Expose
    @SerializedName("tcid")
    public String cpNewsChannelId;   // 资讯频道标识
    @Expose
    @SerializedName("filters")
    public List<FeedbackOptionBean> feedbackOptions; // 来源于资讯流数据的反馈信息
    @Expose
    @SerializedName("alb")
    public String adKeyBefore;   // 广告 key
    @Expose
    @SerializedName("ala")
    public String adKeyAfter;    // 广告 key
    /**
     * A boxed Integer, like destination and replaceExposedEnabled below, so an absent key stays
     * null instead of 0; unboxing it into an int without a null check throws NullPointerException.
     */
    @Expose
    @SerializedName("vt")
    public Integer videoType;//视频类型 1-长视频 2-短视频
    @Expose
    @SerializedName("cpkey")
    public String cpKey; //广告 cp key
    @Expose
    @SerializedName("destination")
    public Integer destination;
    @Expose
    @SerializedName("rd")
    public Integer replaceExposedEnabled;
    @Expose
    @SerializedName("correlations")
    public List<String> relatedWords;//需要高亮显示的词语
    /**
     * Nested items of this same type, so one item can hold child items; null when absent, and the
     * copy constructor shares the list rather than copying the children.
     */
    @Expose
    @SerializedName("list")
    public List<InfoNewsApiBean> list;
    @Expose
    @SerializedName("hexLabel")
    public String hexLabel;

    /**
     * Leaves every field at its declared default; Gson uses this constructor when it creates
     * instances and then overwrites the fields found in the JSON.
     */
    public InfoNewsApiBean() {

    }

    /**
     * Copies every declared field from other, so any field added to the class must also be added
     * here or copies will drop it. The copy is shallow: lists, the header map and the nested items
     * are shared references, so mutating one of them through the copy also changes the original. A
     * null other throws NullPointerException at the first read.
     */
    public InfoNewsApiBean(InfoNewsApiBean other) {
        this.id = other.id;
        this.title = other.title;
        this.summary = other.summary;
        this.label = other.label;
        this.origin = other.origin;
        this.clickUrl = other.clickUrl;
        this.display = other.display;
        this.tagList = other.tagList;
        this.video = other.video;
        this.videoUrlSource = other.videoUrlSource;
        this.videoUrlSourceExpiryDate = other.videoUrlSourceExpiryDate;
        this.directPlay = other.directPlay;
        this.videoDuration = other.videoDuration;
        this.images = other.images;
        this.flag = other.flag;
        this.newsType = other.newsType;
        this.adText = other.adText;
        this.adLogo = other.adLogo;
        this.exposureMonitorList = other.exposureMonitorList;
        this.clickMonitorList = other.clickMonitorList;
        this.cpId = other.cpId;
        this.cpHint = other.cpHint;
        this.cpSrc = other.cpSrc;
        this.deepLink = other.deepLink;
        this.appName = other.appName;
        this.packageName = other.packageName;
        this.appSize = other.appSize;
        this.appDownloadUrl = other.appDownloadUrl;
        this.appDownloadStart = other.appDownloadStart;
        this.appDownloadSuccess = other.appDownloadSuccess;
        this.appInstallStart = other.appInstallStart;
        this.appInstallSuccess = other.appInstallSuccess;
        this.playCounts = other.playCounts;
        this.iconUrl = other.iconUrl;
        this.customIntent = other.customIntent;
        this.reportUrlsVEnd = other.reportUrlsVEnd;
        this.newsUpdateTime = other.newsUpdateTime;
        this.monitorUrlsVideoStart = other.monitorUrlsVideoStart;
        this.monitorUrlsDetailStayDur = other.monitorUrlsDetailStayDur;
        this.monitorReqHeaders = other.monitorReqHeaders;
        this.quote = other.quote;
        this.customCpLog = other.customCpLog;
        this.cpNewsId = other.cpNewsId;
        this.cpNewsChannelId = other.cpNewsChannelId;
        this.feedbackOptions = other.feedbackOptions;
        this.adKeyBefore = other.adKeyBefore;
        this.adKeyAfter = other.adKeyAfter;
        this.videoType = other.videoType;
        this.cpKey = other.cpKey;
        this.destination = other.destination;
        this.replaceExposedEnabled = other.replaceExposedEnabled;
        this.relatedWords = other.relatedWords;
        this.list = other.list;
        this.hexLabel = other.hexLabel;
    }
}
