/*
 * A news-list card identified by its entryCp string. It records where in the list it is inserted
 * (numberBehind), which content position id was expected and which one came back, and a start
 * time. It also holds UI flags for load failure and refresh support. getCpSrc turns entryCp into a
 * source string, and getItemViewType always returns -22, apart from the ad default of -21 and the
 * base -1.
 */
package com.smart.system.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.infostream.constants.EntryCpId;

import java.util.List;

@Keep
public class NewsEntryBean extends NewsCardItem {

    @EntryCpId
    private String entryCp;
    /**
     * Stored as given by setContentPosIds without copying, so later changes to the caller's list
     * show up here.
     */
    private List<Long> contentPosIds;
    // 在新闻列表中插入的位置
    private int numberBehind;
    // 期望获取的内容 id
    private long expectContentPosId;
    // 可能返回的内容id
    private long realContentPosId;
    //占位开始时间
    private long recycledTime;

    /**
     * Both flags start false and change only through their setters.
     */
    private boolean supportRefreshView = false;
    private boolean hasLoadFailure = false;


    /////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////   Gson       ///////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    @Expose
    @SerializedName(JSON_CLASS_NAME)
    private String jsonClassName = ClassName.InfoNewsEntry;

    /////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////   Gson       ///////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////

    public String getChannelName() {
        // Falls back to an empty string, not null, when no ChannelBean is set.
        if (channelBean != null) {
            return channelBean.getName();
        }
        return "";
    }

    public List<Long> getContentPosIds() {
        return contentPosIds;
    }

    @EntryCpId
    public String getEntryCp() {
        return entryCp;
    }

    public long getExpectContentPosId() {
        return this.expectContentPosId;
    }

    @Override
    public int getItemViewType() {
        return -22;
    }

    public int getNumberBehind() {
        return numberBehind;
    }

    public long getRealContentPosId() {
        return this.realContentPosId;
    }

    /**
     * Example: entryCp "douyin" gives "douyin-xiaoshipin". Matching is exact and case-sensitive,
     * and any other value, including null, returns null, the same as the base class.
     */
    @Override
    public String getCpSrc() {
        if ("kuaishou".equals(entryCp)) {
            return "ks_small_video";
        }
        if("chuanshanjia".equals(entryCp)){
            return "chuanshanjia-xiaoshipin";
        }
        if("douyin".equals(entryCp)){
            return "douyin-xiaoshipin";
        }
        return null;
    }

    public long getRecycledTime() {
        return recycledTime;
    }

    /**
     * UI 获取此位置失败, 只能刷新试试
     */
    public boolean isHasLoadFailure() {
        return this.hasLoadFailure;
    }

    public void setContentPosIds(List<Long> contentPosIds) {
        this.contentPosIds = contentPosIds;
    }

    public void setEntryCp(String entryCp) {
        this.entryCp = entryCp;
    }

    public void setExpectContentPosId(long expectContentPosId) {
        this.expectContentPosId = expectContentPosId;
    }

    public void setHasLoadFailure(boolean hasLoadFailure) {
        this.hasLoadFailure = hasLoadFailure;
    }

    public void setNumberBehind(int numberBehind) {
        this.numberBehind = numberBehind;
    }

    public void setRealContentPosId(long realContentPosId) {
        this.realContentPosId = realContentPosId;
    }

    public void setRecycledTime(long recycledTime) {
        this.recycledTime = recycledTime;
    }

    public void setSupportRefreshView(boolean supportRefreshView) {
        this.supportRefreshView = supportRefreshView;
    }

    /**
     * UI 是否支持展示刷新视图
     */
    public boolean supportRefreshView() {
        return supportRefreshView;
    }

    /**
     * The log labels differ from the field names: expectCodeId shows expectContentPosId,
     * readCodeId shows realContentPosId and contentCodeIds shows contentPosIds.
     */
    @Override
    public String toString() {
        return "NewsEntry{" +
                Integer.toHexString(hashCode()) +
                ", numberBehind=" + numberBehind +
                ", expectCodeId=" + expectContentPosId +
                ", readCodeId=" + realContentPosId +
                ", recycledTime=" + recycledTime +
                ", supportRefreshView=" + supportRefreshView +
                ", hasLoadFailure=" + hasLoadFailure +
                ", entryCp='" + entryCp + '\'' +
                ", contentCodeIds=" + contentPosIds +
                '}';
    }
}
