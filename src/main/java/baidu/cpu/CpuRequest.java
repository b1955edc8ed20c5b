/*
 * Mutable request options for BaiduNativeLoader, set through chained setters that each return the
 * same object. builder() only creates an instance and there is no build step, so the loader reads
 * this object directly and a retry changes its retryCount in place.
 */
package baidu.cpu;

import com.smart.system.infostream.entity.ChannelBean;

import java.util.List;

public class CpuRequest {
    private ChannelBean channel;
    private List<Integer> newsTypes;
    /**
     * Unset stays 0, which the loader raises to its minimum of 10.
     */
    private int pageSize;
    /**
     * Null means the loader's 10000 ms default.
     */
    private Integer timeoutMillis;
    /**
     * Null lets the loader choose: 5 retries on first load, otherwise none.
     */
    private Integer retryCount;
    private int position;
    private boolean includeBaiduAd = true; // 是否允许请求百度广告，默认允许
    private boolean autoFilter = false; // 自动过滤

    private String subChannelId;

    public static CpuRequest builder() {
        return new CpuRequest();
    }

    public ChannelBean getChannel() {
        return channel;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<Integer> getNewsTypes() {
        return newsTypes;
    }

    public Integer getTimeoutMillis() {
        return timeoutMillis;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public int getPosition() {
        return position;
    }

    public boolean isIncludeBaiduAd() {
        return includeBaiduAd;
    }

    public boolean isAutoFilter() {
        return autoFilter;
    }

    public CpuRequest setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
        return this;
    }

    public CpuRequest setChannel(ChannelBean channel) {
        this.channel = channel;
        return this;
    }

    public CpuRequest setIncludeBaiduAd(boolean includeBaiduAd) {
        this.includeBaiduAd = includeBaiduAd;
        return this;
    }

    public CpuRequest setAutoFilter(boolean autoFilter) {
        this.autoFilter = autoFilter;
        return this;
    }

    public CpuRequest setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public CpuRequest setTimeoutMillis(Integer timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public CpuRequest setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public CpuRequest setPosition(int position) {
        this.position = position;
        return this;
    }
}
