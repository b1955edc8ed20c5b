/*
 * Holds an entry point into a news feed: a content position id, a count of items behind it, a
 * recycle time and a refresh-view flag. Like the ad item, it has a fixed data type of 13 and a
 * display value of -22. @Keep keeps the class and its members through shrinking, which protects
 * its reflective Gson field names.
 */
package a.a.a.tbl.a.a.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 新闻入口实体
 */
@Keep
public class NewsEntry extends InfoStreamNewsBean {
    public static final String CLASS_NAME = NewsEntry.class.getSimpleName();

    private int numberBehind;
    @SerializedName("contentPosId")
    private long contentPosId = 0L;

    private long recycledTime;
    private boolean supportRefreshView = false;

    public long getContentPosId() {
        return contentPosId;
    }

    @Override
    public int getDataType() {
        return ITEM_TYPE_INFOSTREAM;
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

    public void setSupportRefreshView(boolean supportRefreshView) {
        this.supportRefreshView = supportRefreshView;
    }

    public boolean supportRefreshView() {
        return supportRefreshView;
    }

    @Override
    public String toString() {
        // Includes only numberBehind and contentPosId.
        return "KsNewsEntry{" +
                "numberBehind=" + numberBehind +
                ", contentPosId=" + contentPosId +
                '}';
    }
}
