/*
 * Describes an entry card inserted into the news list after a given number of news items, with a
 * content position id that Gson reads and writes under contentPosId. @Keep stops code shrinking
 * from removing or renaming the class, which matters because Gson maps it by field names. It
 * returns fixed data and display type values. It also tracks whether the entry supports refreshing
 * and when it was recycled.
 */
package d.d.d.tbl.d.infostream.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class NewsEntry extends InfoStreamNewsBean {
    public static final String CLASS_NAME = NewsEntry.class.getSimpleName();

    @SerializedName("contentPosId")
    private long contentPosId = 0;

    private int numberBehind;
    private long recycledTime;

    /**
     * 是否支持刷新
     */
    private boolean supportRefreshView = false;

    @Override
    public int getDisplay() {
        return -22;
    }

    @Override
    public int getDataType() {
        return 13;
    }

    /**
     * The argument is stored unchanged as the count of news items placed before this entry.
     */
    public void setNumberBehind(int newsIndex) {
        numberBehind = newsIndex;
    }

    public void setContentPosId(long id) {
        this.contentPosId = id;
    }

    public long getContentPosId() {
        return contentPosId;
    }

    /**
     * 该入口插在第几条新闻后面
     */
    public int getNumberBehind() {
        return numberBehind;
    }

    public void setRecycledTime(long recycledTime) {
        this.recycledTime = recycledTime;
    }

    public long getRecycledTime() {
        return recycledTime;
    }

    /**
     * 设置入口是否支持刷新
     */
    public void setSupportRefreshView(boolean isSupport) {
        this.supportRefreshView = isSupport;
    }

    /**
     * 入口是否支持刷新
     */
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
