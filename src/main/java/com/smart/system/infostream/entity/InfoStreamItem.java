/*
 * A plain data holder that Gson fills from one item of the server's list responses, with no logic
 * of its own. Missing keys leave Java defaults: null for objects and lists, 0 for numbers.
 * Annotated fields take short JSON keys, while unannotated fields use their own names. The "list"
 * key nests further items of the same type, so one item can carry a tree of child items.
 */
package com.smart.system.infostream.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One item of the server's news lists (list.do, relation.do, topic.do), read by Gson. The short keys
 * are the ones {@link InfoNewsApiBean} reads; the others are named as the fields.
 */
public class InfoStreamItem {
    @Expose @SerializedName("i") public String id;
    @Expose @SerializedName("t") public String title;
    @Expose @SerializedName("s") public String summary;
    @Expose @SerializedName("l") public String label;
    @Expose @SerializedName("cu") public String clickUrl;
    @Expose @SerializedName("dl") public String deepLink;
    @Expose @SerializedName("it") public String customIntent;
    /**
     * Read from the key "type", while "t" holds the title; apiType and adType below are read under
     * their own names.
     */
    @Expose @SerializedName("type") public int newsType;
    @Expose @SerializedName("pt") public long newsUpdateTime;
    @Expose @SerializedName("tag") public List<String> tagList;
    @Expose @SerializedName("img") public List<String> imageUrls;
    @Expose @SerializedName("v") public String videoUrl;
    @Expose @SerializedName("vd") public long vDuration;
    @Expose @SerializedName("dp") public int vDirectPlay;
    /**
     * videoType and cpId are boxed, so a missing key stays null instead of 0;
     * InfoStreamNewsBean.setCpId turns a null cp id into -1.
     */
    @Expose @SerializedName("vt") public Integer videoType;
    @Expose @SerializedName("pc") public int playCounts;
    @Expose @SerializedName("ac") public Integer cpId;
    /**
     * The key "cp" fills cpHint, not cpId, which comes from "ac".
     */
    @Expose @SerializedName("cp") public int cpHint;
    @Expose @SerializedName("cpsrc") public String cpSrc;
    @Expose @SerializedName("cpkey") public String cpKey;
    @Expose @SerializedName("at") public String adText;
    @Expose @SerializedName("al") public String adLogoUrl;
    @Expose @SerializedName("an") public String appName;
    @Expose @SerializedName("pn") public String appPackageName;
    @Expose @SerializedName("as") public long appSize;
    @Expose @SerializedName("du") public String appDownloadUrl;
    @Expose @SerializedName("alb") public String adKeyBefore;
    @Expose @SerializedName("ala") public String adKeyAfter;
    /**
     * Each monitor URL list is null when its key is absent and empty when the key holds an empty
     * array.
     */
    @Expose @SerializedName("pm") public List<String> exposureMonitorList;
    @Expose @SerializedName("cm") public List<String> clickMonitorList;
    @Expose @SerializedName("vm") public List<String> reportUrlsVEnd;
    @Expose @SerializedName("ds") public List<String> appDownloadStart;
    @Expose @SerializedName("dc") public List<String> appDownloadSuccess;
    @Expose @SerializedName("is") public List<String> appInstallStart;
    @Expose @SerializedName("ic") public List<String> appInstallSuccess;
    /**
     * Same type as the enclosing class, so Gson parses children recursively with the same key
     * mapping; null when the key is absent.
     */
    @Expose @SerializedName("list") public List<InfoStreamItem> childList;
    @Expose public int apiType;
    @Expose public int adType;
    @Expose public String author;
    @Expose public String authorIconUrl;
    @Expose public int videoWidth;
    @Expose public int videoHeight;
    @Expose public String shareUrl;
    @Expose public String shareTitle;
    @Expose public String shareSummary;
    @Expose public String shareImageUrl;
    @Expose public int likeCount;
    @Expose public int collectCount;
    @Expose public int commentCount;
    @Expose public int nodeType;
    @Expose public String category;
    @Expose public String source;
    @Expose public String templateId;
    @Expose public int videoConfigType;
    @Expose public List<String> videoBarrageList;
    @Expose public int videoTimeGap;
    @Expose public List<String> clickTracking;
    @Expose public String titleKey;
}
