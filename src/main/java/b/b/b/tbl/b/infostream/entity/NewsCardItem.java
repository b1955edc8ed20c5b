/*
 * Base list item for the info-stream feed, turned into JSON with the shared Gson instance in
 * SmartInfoStream. The constructor records the runtime class's simple name in className, so the
 * stored JSON names the concrete item type. The cache flag and the owning ChannelBean are
 * transient, so Gson and Java serialization both leave them out, and they must be set again after
 * an item is restored.
 */
package b.b.b.tbl.b.infostream.entity;

import b.b.b.tbl.b.infostream.SmartInfoStream;
import b.b.b.tbl.b.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.infostream.common.util.CommonUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsCardItem implements Serializable {
    public static final String SerializedName_timeStamp = "timeStamp";
    public static final String SerializedName_display = "d";
    public static final String SerializedName_className = "className";
    public static final String SerializedName_accessCp = "ac";

    /**
     * 条目信息
     */
    public static final int ITEM_TYPE_INFOSTREAM = 13;
    /**
     * 上拉加载布局
     */
    public static final int ITEM_TYPE_FOOTER = 14;

    /**
     * 条目类型
     */
    @SerializedName("itemViewType")
    @Expose
    protected int itemViewType;

    @SerializedName("dataType")
    protected int dataType;

    @SerializedName(SerializedName_timeStamp)
    protected long timeStamp = 0;

    //类名
    @SerializedName(SerializedName_className)
    protected String className;

    protected transient boolean isFromCache = false;

    private transient ChannelBean channelBean;

    public NewsCardItem() {
        // getClass() returns the runtime type, so each subclass stores its own simple name here
        // instead of "NewsCardItem".
        className = getClass().getSimpleName();
    }

    public static NewsCardItem fromJson() {
        NewsCardItem newsCardItem = null;
        return newsCardItem;
    }

    /**
     * Logs each element's toString under the given tag; nothing is logged when CommonUtils.isEmpty
     * reports the list empty.
     */
    public static void print(String tag, List newsCardItems) {
        if (!CommonUtils.isEmpty(newsCardItems)) {
            for (int i = 0; i < newsCardItems.size(); i++) {
                Object item = newsCardItems.get(i);
                DebugLogUtil.d(tag, item.toString());
            }
        }
    }

    /**
     * 获取所属频道的信息
     * 该字段为 transient，不参与序列化，反序列化后为 null。
     */
    public final ChannelBean getChannelBean() {
        return channelBean;
    }

    public String getClassName() {
        return className;
    }

    public int getDataType() {
        return dataType;
    }

    public final int getItemViewType() {
        return itemViewType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public final void setChannelBean(ChannelBean channelBean) {
        this.channelBean = channelBean;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    public final void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Any exception from Gson is swallowed and null is returned, so callers get null instead of an
     * error.
     */
    public String toJson() {
        String json = null;
        try {
            json = SmartInfoStream.GSON.toJson(this);
        } catch (Exception e) {
        }
        return json;
    }
}
