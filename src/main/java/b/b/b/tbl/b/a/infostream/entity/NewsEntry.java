/*
 * Feed item for a video-style channel entry. It holds the content position id, how many items come
 * before the entry, when it was recycled, and whether its view may refresh. It reports the
 * infostream data type and a fixed display code of -22; all other state goes through plain
 * accessors.
 */
package b.b.b.tbl.b.a.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 信息流视频样式频道入口数据结构
 */
@Keep
public class NewsEntry extends InfoStreamNewsBean {

    public static final String CLASS_NAME = NewsEntry.class.getSimpleName();

    @SerializedName("contentPosId")
    private long contentPosId = 0;
    /**
     * 入口往前走多少个 <br/>
     * 入口之前的数据个数
     */
    private int numberBehind;

    /**
     * 回收时间
     * 被回收的时间 System.currentTimeMillis()
     */
    private long recycledTime;

    /**
     * 是否支持刷新View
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

    public void setSupportRefreshView(boolean refreshView) {
        supportRefreshView = refreshView;
    }

    /**
     * 是否支持刷新View
     */
    public boolean supportRefreshView() {
        return supportRefreshView;
    }

    @Override public String toString() {
        return "KsNewsEntry{" +
                "numberBehind=" + numberBehind +
                ", contentPosId=" + contentPosId +
                '}';
    }
}
