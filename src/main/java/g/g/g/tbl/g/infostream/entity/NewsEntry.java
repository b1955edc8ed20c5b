/*
 * Info-stream entry holding a content position id, a count of items behind it, a recycled time and
 * a flag for whether a refresh view is supported; it returns the info-stream data type and display
 * code -22.
 */
package g.g.g.tbl.g.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NewsEntry extends InfoStreamNewsBean
{
    public final static String CLASS_NAME = NewsEntry.class.getSimpleName();

    /**
     * Serialized as "contentPosId" and 0 until set.
     */
    @SerializedName(value = "contentPosId")
    private long contentPosId = 0;
    private int numberBehind;
    private long recycledTime;
    /**
     * 是否支持刷新视图
     */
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
        return "KsNewsEntry{" +
                "numberBehind=" + numberBehind +
                ", contentPosId=" + contentPosId +
                '}';
    }
}
