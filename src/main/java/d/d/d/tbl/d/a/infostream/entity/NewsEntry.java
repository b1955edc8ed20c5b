/*
 * Info stream entry holding a content position id, a count, a recycled time and a flag for a
 * refresh view. It reports the fixed data type ITEM_TYPE_INFOSTREAM and display code -22. @Keep
 * marks the class to be kept by code shrinkers.
 */
package d.d.d.tbl.d.a.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NewsEntry extends InfoStreamNewsBean {
    public static final String CLASS_NAME = NewsEntry.class.getSimpleName();
    private int numberBehind;
    private long recycledTime;
    @SerializedName("contentPosId")
    private long contentPosId = 0L;
    /**
     * False until setSupportRefreshView(true); read back through supportRefreshView().
     */
    private boolean supportRefreshView = false;

    public long getContentPosId() {
        return contentPosId;
    }

    @Override
    public int getDataType() {
        // Always ITEM_TYPE_INFOSTREAM, whatever dataType was stored or deserialized.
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
        return "KsNewsEntry{" +
                "numberBehind=" + numberBehind +
                ", contentPosId=" + contentPosId +
                '}';
    }

}
