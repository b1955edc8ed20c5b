/*
 * Entry card placed in the feed after a set number of items. It keeps a button position id, a
 * recycle time and whether a refresh view is offered. It reports data type 13 like the other feed
 * cards, plus a fixed display value of its own.
 */
package f.f.f.tbl.f.a.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 类说明：快视频Entry bean.
 */
@Keep
public class NewsEntry extends InfoStreamNewsBean {
    public final static String CLASS_NAME = NewsEntry.class.getSimpleName();

    /**
     * Only contentPosId has an explicit JSON key; the other non-transient fields fall back to
     * Gson's field-name defaults.
     */
    @SerializedName("contentPosId")
    // button按钮的position
    private long contentPosId = 0;

    private int numberBehind; // 需要展示在哪条之后
    private long recycledTime;
    /**
     * Stays off unless setSupportRefreshView(true) is called; recycledTime likewise starts at 0
     * and is only stored here.
     */
    private boolean supportRefreshView = false;

    public NewsEntry() {
        super();
    }

    public long getContentPosId() {
        return contentPosId;
    }

    @Override
    public int getDataType() {
        return 13;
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

    public void setSupportRefreshView(boolean enable) {
        supportRefreshView = enable;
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
