/*
 * A feed entry that reports the ITEM_TYPE_INFOSTREAM data type and display code -22. It carries a
 * content position id, a count stored as numberBehind, a recycle timestamp and a flag for whether
 * a refresh view is supported. @Keep stops code shrinking from removing or renaming the class,
 * which keeps its fields available by name.
 */
package f.f.f.tbl.f.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NewsEntry extends InfoStreamNewsBean {
    public static final String CLASS_NAME = NewsEntry.class.getSimpleName();

    private int numberBehind;

    /**
     * Serialized under "contentPosId"; it stays 0 until set or read from JSON.
     */
    @SerializedName("contentPosId")
    private long contentPosId = 0;

    private boolean supportRefreshView = false;

    private long recycledTime;

    @Override
    public int getDataType() {
        // This returns a fixed value whatever setDataType stored, so the inherited dataType field
        // is ignored.
        return ITEM_TYPE_INFOSTREAM;
    }

    /**
     * 快手视频流
     */
    @Override
    public int getDisplay() {
        return -22;
    }

    public long getContentPosId() {
        return contentPosId;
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
        // The label printed is KsNewsEntry, and only numberBehind and contentPosId are included.
        return "KsNewsEntry{"
                + "numberBehind=" + numberBehind
                + ", contentPosId=" + contentPosId
                + '}';
    }
}
