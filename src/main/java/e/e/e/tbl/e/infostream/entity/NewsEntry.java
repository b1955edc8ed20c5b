/*
 * Spacer entry in the feed with display code -22 and the infostream data type. It stores the
 * minimum number of items since the previous spacer, a recycle time, a content position id
 * (default 0) and a refresh-view flag. @Keep keeps the class under code shrinking, so its field
 * names stay readable by reflection-based serialization.
 */
package e.e.e.tbl.e.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 间隔条目
 */
@Keep
public class NewsEntry extends InfoStreamNewsBean {


    public static final String CLASS_NAME = NewsEntry.class.getSimpleName();

    /**
     * 距离上一个间隔条目的最小间隔，单位：条、个等
     */
    private int numberBehind;

    /**
     * 间隔条目在列表中出现的时间点。
     * 若超过xx时间，该条目在列表中消失
     */
    private long recycledTime;

    /**
     * 内容位ID
     */
    @SerializedName("contentPosId")
    private long contentPosId = 0;

    /**
     * Off by default; read through supportRefreshView().
     */
    private boolean supportRefreshView = false;


    @Override
    public int getDataType() {
        return ITEM_TYPE_INFOSTREAM;
    }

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

    /**
     * The text includes only numberBehind and contentPosId.
     */
    @Override
    public String toString() {
        return "KsNewsEntry{" +
                "numberBehind=" + numberBehind +
                ", contentPosId=" + contentPosId +
                '}';
    }
}
