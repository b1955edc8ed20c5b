/*
 * Stand-in for the Baidu content ("CPU") SDK, which no registry serves: called members only.
 * A content item built from the list request: its channel, page and position make its title and urls.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds every field from the channel, page and position it was made with. The key joins them with
 * hyphens, so channel 3, page 1, index 4 gives "3-1-4". Every fifth item (index 4, 9, …) is a
 * 30-second video. The title is the request keyword, or a fixed default when there is none,
 * followed by the key. Impressions and clicks only set flags, and no download is ever needed.
 */
public class NativeCPUAdData implements IBasicCPUData {
    private final int channelId;
    private final int page;
    private final int index;
    private final String keyword;
    private CpuNativeStatusCB statusListener;
    private boolean impressed;
    private boolean clicked;

    NativeCPUAdData(int channelId, int page, int index, String keyword) {
        this.channelId = channelId;
        this.page = page;
        this.index = index;
        this.keyword = keyword;
    }

    private String key() {
        return channelId + "-" + page + "-" + index;
    }

    @Override
    public String getType() {
        return index % 5 == 4 ? "video" : "news";
    }

    @Override
    public String getTitle() {
        return (keyword == null || keyword.isEmpty() ? "百度资讯" : keyword) + " " + key();
    }

    @Override
    public String getDesc() {
        return getTitle();
    }

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public String getAuthor() {
        return "baidu-cpu";
    }

    @Override
    public String getContentClickUrl() {
        return "http://cpu.example/content/" + key();
    }

    @Override
    public List<String> getImageUrls() {
        List<String> urls = new ArrayList<>();
        urls.add("http://cpu.example/img/" + key() + ".jpg");
        return urls;
    }

    @Override
    public List<String> getSmallImageUrls() {
        return new ArrayList<>();
    }

    @Override
    public String getThumbUrl() {
        return "http://cpu.example/thumb/" + key() + ".jpg";
    }

    @Override
    public String getVUrl() {
        return "video".equals(getType()) ? "http://cpu.example/video/" + key() + ".mp4" : "";
    }

    @Override
    public int getDuration() {
        return "video".equals(getType()) ? 30 : 0;
    }

    @Override
    public int getPlayCounts() {
        return 0;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getUpdateTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    @Override
    public String getChannelId() {
        return String.valueOf(channelId);
    }

    @Override
    public String getChannelName() {
        return "channel-" + channelId;
    }

    @Override
    public String getAdLogoUrl() {
        return "";
    }

    @Override
    public String getBrandName() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public String getAppPackageName() {
        return "";
    }

    @Override
    public String getAppPublisher() {
        return "";
    }

    @Override
    public String getAppPrivacyUrl() {
        return "";
    }

    @Override
    public String getAppPermissionUrl() {
        return "";
    }

    @Override
    public boolean isNeedDownloadApp() {
        return false;
    }

    @Override
    public int getDownloadStatus() {
        return -1;
    }

    @Override
    public void setStatusListener(CpuNativeStatusCB listener) {
        this.statusListener = listener;
    }

    @Override
    public void onImpression(View view) {
        impressed = true;
    }

    @Override
    public void handleClick(View view) {
        clicked = true;
    }

    @Override
    public void handleCreativeView(View view) {
        clicked = true;
    }

    @Override
    public void pauseAppDownload() {
    }

    void handleCanClickView(View view) {
        clicked = true;
    }
}
