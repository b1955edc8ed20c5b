/*
 * Feed entry that holds a content position id, serialized under "contentPosId" and 0 until set,
 * plus a number-behind count, a recycled time and a refresh-view flag that callers set. It reports
 * data type 13, the same value as NewsCardItem.ITEM_TYPE_INFOSTREAM, and display -22. @Keep marks
 * the class to be retained by code shrinking.
 */
package a.a.a.tbl.a.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NewsEntry extends InfoStreamNewsBean {
    public static final String CLASS_NAME = NewsEntry.class.getSimpleName();

    private int numberBehind;

    private long recycledTime;

    @SerializedName("contentPosId")
    private long contentPosId = 0L;

    public long getContentPosId() {
        return contentPosId;
    }

    public void setContentPosId(long contentPosId) {
        this.contentPosId = contentPosId;
    }

    public int getNumberBehind() {
        return numberBehind;
    }

    public void setNumberBehind(int numberBehind) {
        this.numberBehind = numberBehind;
    }

    public long getRecycledTime() {
        return recycledTime;
    }

    public void setRecycledTime(long recycledTime) {
        this.recycledTime = recycledTime;
    }

    private boolean supportRefreshView = false;

    public void setSupportRefreshView(boolean supportRefreshView) {
        this.supportRefreshView = supportRefreshView;
    }

    /**
     * False unless setSupportRefreshView(true) has been called.
     */
    public boolean supportRefreshView() {
        return supportRefreshView;
    }

    @Override
    public int getDataType() {
        return 13;
    }

    @Override
    public int getDisplay() {
        return -22;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // The printed prefix is "KsNewsEntry", and only numberBehind and contentPosId are shown.
        sb.append("KsNewsEntry{");
        sb.append("numberBehind=").append(numberBehind);
        sb.append(", contentPosId=").append(contentPosId);
        sb.append('}');
        return sb.toString();
    }
}
