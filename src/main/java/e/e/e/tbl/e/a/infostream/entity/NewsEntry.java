/*
 * Feed entry item that carries a content position id, a numberBehind count, a recycle timestamp
 * and a refresh-view flag. Like NewsCardItemAd it pins its data type and returns its own fixed
 * display code, -22.
 */
package e.e.e.tbl.e.a.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 快手入口
 */
@Keep
public class NewsEntry extends InfoStreamNewsBean {
    public static final String CLASS_NAME = NewsEntry.class.getSimpleName();

    private int numberBehind;
    //回收时间
    private long recycledTime;
    /**
     * Off unless setSupportRefreshView(true) is called.
     */
    private boolean supportRefreshView = false;
    /**
     * Written under the JSON key "contentPosId"; 0 when never set.
     */
    @SerializedName("contentPosId")
    private long contentPosId = 0L;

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
        return this.supportRefreshView;
    }

    @Override
    public String toString() {
        return "KsNewsEntry{" +
                "numberBehind=" + numberBehind +
                ", contentPosId=" + contentPosId +
                '}';
    }
}
