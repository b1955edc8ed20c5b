/*
 * Feed entry item with display code -22 and the infostream data type. It carries a content
 * position id serialized as "contentPosId", a flag for whether a refresh view is supported, how
 * many places after the current page it sits, and a recycle time. @Keep stops code shrinking from
 * removing or renaming the class, which Gson's reflection-based field mapping relies on.
 */
package c.c.c.tbl.c.a.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NewsEntry extends InfoStreamNewsBean {
    public static final String CLASS_NAME = NewsEntry.class.getSimpleName();
    @SerializedName("contentPosId")
    private long contentPosId = 0;
    /**
     * False by default; only setSupportRefreshView turns it on.
     */
    private boolean supportRefreshView = false;
    private int numberBehind;//当前页面后面第几个位置
    private long recycledTime;//回收时间

    public long getContentPosId() {
        return contentPosId;
    }

    @Override
    public int getDataType() {
        return NewsCardItem.ITEM_TYPE_INFOSTREAM;
    }

    @Override
    public int getDisplay() {
        return -22;
    }

    public int getNumberBehind() {
        return numberBehind;
    }

    public long getRecycledTime() {
        return recycledTime;
    }

    public void setContentPosId(long contentPosId) {
        this.contentPosId = contentPosId;
    }

    public void setNumberBehind(int numberBehind) {
        this.numberBehind = numberBehind;
    }

    public void setRecycledTime(long recycledTime) {
        this.recycledTime = recycledTime;
    }

    public void setSupportRefreshView(boolean support) {
        this.supportRefreshView = support;
    }

    public boolean supportRefreshView() {
        return supportRefreshView;
    }

    @Override
    public String toString() {
        // The label printed here differs from the class name, so search logs for this label rather
        // than "NewsEntry".
        return "KsNewsEntry{" +
                "numberBehind=" + numberBehind +
                ", contentPosId=" + contentPosId +
                "}";
    }
}
