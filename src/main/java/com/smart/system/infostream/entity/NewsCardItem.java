/*
 * Abstract base for the cards in the news list, holding the exposure and click counters, batch and
 * list position, and channel shared by every kind of card. Subclasses can override
 * getItemViewType, getId and getCpSrc, whose base versions return -1, null and null.
 * getRealItemViewType prefers a type set through setReadRenderItemViewType and otherwise falls
 * back to getItemViewType. Subclasses write one of the ClassName constants under the
 * JSON_CLASS_NAME key, so a serialized card records which kind it is.
 */
package com.smart.system.infostream.entity;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.util.CommonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 每一张新闻卡片
 */
public abstract class NewsCardItem {

    /**
     * Shared JSON key for each subclass's jsonClassName field, so both kinds of card store their
     * kind under the same name.
     */
    public static final String JSON_CLASS_NAME = "jsonClassName";
    /////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////       上报相关       ////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////

    /**
     * 曝光数量只是代表了此新闻卡片在列表中出现
     */
    @Expose
    @SerializedName("expCount")
    protected int expCount;
    /**
     * 强曝光一般是真正在可见区域内
     */
    @Expose
    @SerializedName("strictExpCount")
    protected int strictExpCount = 0;
    @Expose
    @SerializedName("clickCount")
    protected int clickCount;
    /**
     * When non-null, this value is returned by getRealItemViewType in place of getItemViewType;
     * null means no override.
     */
    @Nullable
    private Integer readRenderItemViewType;

    /**
     * Marked transient, so Java serialization and Gson's default settings skip it; it is set only
     * through setClickJumpPage.
     */
    private transient String clickJumpPage;

    @Nullable
    protected ChannelBean channelBean;

    // 第几次请求列表得到
    protected int batchIndex;
    //在当前列表的序号
    protected int listIndex = -1;//从0开始

    public void addClickCount() {
        clickCount++;
    }

    public void addExpCount() {
        expCount++;
    }

    public void addStrictExpCount() {
        this.strictExpCount++;
    }

    public final int getBatchIndex() {
        return batchIndex;
    }

    @Nullable
    public final ChannelBean getChannelBean() {
        return channelBean;
    }

    public int getClickCount() {
        return clickCount;
    }

    public String getClickJumpPage() {
        return clickJumpPage;
    }

    public String getCpSrc() {
        return null;
    }

    public int getExpCount() {
        return expCount;
    }

    public String getId() {
        return null;
    }

    public int getItemViewType() {
        return -1;
    }

    public int getListIndex() {
        return listIndex;
    }

    @Nullable
    public Integer getRealRenderItemViewType() {
        return readRenderItemViewType;
    }

    /**
     * Example: a NewsEntryBean with no override returns -22; after setReadRenderItemViewType(5) it
     * returns 5, and setting null again restores -22.
     */
    public int getRealItemViewType() {
        Integer realItemType = readRenderItemViewType;
        if (realItemType != null) {
            return realItemType;
        }
        return getItemViewType();
    }

    public int getStrictExpCount() {
        return strictExpCount;
    }

    public final void setBatchIndex(int batchIndex) {
        this.batchIndex = batchIndex;
    }

    public void setChannelBean(ChannelBean channelBean) {
        this.channelBean = channelBean;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setClickJumpPage(String clickJumpPage) {
        this.clickJumpPage = clickJumpPage;
    }

    public void setExpCount(int expCount) {
        this.expCount = expCount;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }

    public void setReadRenderItemViewType(Integer readRenderItemViewType) {
        this.readRenderItemViewType = readRenderItemViewType;
    }

    public void setStrictExpCount(int strictExpCount) {
        this.strictExpCount = strictExpCount;
    }

    @Override
    public String toString() {
        return "NewsCardItem{" +
                "expCount=" + expCount +
                ", strictExpCount=" + strictExpCount +
                ", clickCount=" + clickCount +
                ", readRenderItemViewType=" + readRenderItemViewType +
                '}';
    }

    /**
     * Logs each element's toString under tag, in list order. It does nothing when
     * CommonUtils.isEmpty reports the list empty, and a null element throws NullPointerException
     * on its toString call.
     */
    public static void print(String tag, List<?> itemList) {
        if (!CommonUtils.isEmpty(itemList)) {
            for (int i = 0; i < itemList.size(); i++) {
                final Object item = itemList.get(i);
                DebugLogUtil.d(tag, item.toString());
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////   Gson       ///////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    @StringDef({ClassName.InfoNewsBean, ClassName.InfoNewsAdPlace, ClassName.InfoNewsEntry})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClassName {
        // Values for jsonClassName: NewsCardItemAd writes InfoNewsAdPlace and NewsEntryBean writes
        // InfoNewsEntry, while @StringDef limits annotated String uses to these three at lint
        // time.
        String InfoNewsBean = "InfoNewsBean";
        String InfoNewsAdPlace = "InfoNewsAdPlace";
        String InfoNewsEntry = "InfoNewsEntry";
    }
}
