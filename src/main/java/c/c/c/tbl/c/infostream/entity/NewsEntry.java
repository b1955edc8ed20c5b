/*
 * Feed item for a regular news entry that reports the infostream data type and a fixed display
 * code. It carries a content position id (serialized as "contentPosId", default 0), a count of
 * entries behind it, a recycle time and a refresh-view flag. @Keep keeps the class from being
 * removed or renamed by code shrinking, so reflection-based Gson can still reach its fields.
 */
package c.c.c.tbl.c.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NewsEntry extends InfoStreamNewsBean {
    public static final String CLASS_NAME = NewsEntry.class.getSimpleName();
    @SerializedName(value = "contentPosId")
    private long contentPosId = 0;
    private int numberBehind;
    private boolean supportRefreshView = false;
    private long recycledTime;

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

    public void setSupportRefreshView(boolean supportRefreshView) {
        this.supportRefreshView = supportRefreshView;
    }

    public boolean supportRefreshView() {
        return supportRefreshView;
    }

    @Override
    public String toString() {
        // The label reads KsNewsEntry, and only numberBehind and contentPosId are printed; the
        // recycle time and refresh flag are omitted.
        return "KsNewsEntry{" +
                "numberBehind=" + numberBehind +
                ", contentPosId=" + contentPosId + "}";
    }
}
