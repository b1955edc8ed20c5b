package com.smart.system.infostream.entity;

/**
 * What the channel list needs from the content SDKs, gathered channel by channel
 * (ChannelUtils.fillAnalysisFields): the Baidu app ids, the Douyin app key and extra, and whether TT
 * content is used, with its app id.
 */
public class ChannelAnalysisBean {
    private String cpuAppSid;
    private String novelAppSid;
    private String cpuSubChannelId;
    private String douYinParams;
    private String douYinExtras;
    private boolean ttContentEnabled;
    private boolean ttNovelEnabled;
    private String ttAppId;
    private boolean needLocation;

    public String getCpuAppSid() {
        return cpuAppSid;
    }

    public void setCpuAppSid(String cpuAppSid) {
        this.cpuAppSid = cpuAppSid;
    }

    public String getNovelAppSid() {
        return novelAppSid;
    }

    public void setNovelAppSid(String novelAppSid) {
        this.novelAppSid = novelAppSid;
    }

    public String getCpuSubChannelId() {
        return cpuSubChannelId;
    }

    public void setCpuSubChannelId(String cpuSubChannelId) {
        this.cpuSubChannelId = cpuSubChannelId;
    }

    public String getDouYinParams() {
        return douYinParams;
    }

    public void setDouYinParams(String douYinParams) {
        this.douYinParams = douYinParams;
    }

    public String getDouYinExtras() {
        return douYinExtras;
    }

    public void setDouYinExtras(String douYinExtras) {
        this.douYinExtras = douYinExtras;
    }

    public boolean isTtContentEnabled() {
        return ttContentEnabled;
    }

    public void setTtContentEnabled(boolean ttContentEnabled) {
        this.ttContentEnabled = ttContentEnabled;
    }

    public boolean isTtNovelEnabled() {
        return ttNovelEnabled;
    }

    public void setTtNovelEnabled(boolean ttNovelEnabled) {
        this.ttNovelEnabled = ttNovelEnabled;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public void setTtAppId(String ttAppId) {
        this.ttAppId = ttAppId;
    }

    /** A location channel is in the list, so the location is fetched. */
    public boolean needLocation() {
        return needLocation;
    }

    public void setNeedLocation(boolean needLocation) {
        this.needLocation = needLocation;
    }
}
