/*
 * A content-position entry in the info stream, kept from shrinking by @Keep. It reports
 * ITEM_TYPE_INFOSTREAM and display code -22, and carries a content position id, a numberBehind
 * count, a recycled time and a refresh-view flag.
 */
package g.g.g.tbl.g.a.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NewsEntry extends InfoStreamNewsBean {

    public static final String CLASS_NAME=NewsEntry.class.getSimpleName();

    /**
     * Serialized under "contentPosId" and starts at 0 until set.
     */
    @SerializedName(value = "contentPosId")
    private long contentPosId = 0;

    private int numberBehind;


    @Override
    public int getDataType() {
        return ITEM_TYPE_INFOSTREAM;
    }

    public long getContentPosId() {
        return contentPosId;
    }

    public void setContentPosId(long contentPosId) {
        this.contentPosId = contentPosId;
    }

    @Override
    public int getDisplay() {
        return -22;
    }

    public int getNumberBehind() {
        return numberBehind;
    }

    public void setNumberBehind(int numberBehind) {
        this.numberBehind = numberBehind;
    }

    private long recycledTime;

    public long getRecycledTime() {
        return recycledTime;
    }

    public void setRecycledTime(long recycledTime) {
        this.recycledTime = recycledTime;
    }

    /**
     * Off by default; only setSupportRefreshView changes it.
     */
    private boolean supportRefreshView=false;

    public void setSupportRefreshView(boolean supportRefreshView) {
        this.supportRefreshView = supportRefreshView;
    }

    public boolean supportRefreshView() {
        return supportRefreshView;
    }

    @Override
    public String toString() {
        // Log output is prefixed "KsNewsEntry", not the class name, so log searches must use that
        // prefix.
        return "KsNewsEntry{" +
                "numberBehind=" + numberBehind +
                ", contentPosId=" + contentPosId +
                '}';
    }
}
