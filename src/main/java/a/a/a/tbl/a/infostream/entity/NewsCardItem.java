/*
 * Base type for feed list items: it carries a view type, a data type, a timestamp and the concrete
 * class name that Gson writes out. Two transient fields, the cache flag and the owning
 * ChannelBean, stay out of the serialized form. toJson serializes through the shared
 * SmartInfoStream.GSON instance, and print logs a list one item at a time.
 */
package a.a.a.tbl.a.infostream.entity;

import a.a.a.tbl.a.infostream.SmartInfoStream;
import com.feed.sdk.tbl.core.infostream.common.debug.DebugLogUtil;
import com.feed.sdk.tbl.core.infostream.common.util.CommonUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻卡片Item
 */
public class NewsCardItem implements Serializable {
    public static final String SerializedName_timeStamp = "timeStamp";
    public static final String SerializedName_accessCp = "ac";
    public static final String SerializedName_display = "d";
    public static final String SerializedName_className = "className";

    /**
     * 列表中的Item视图类型
     */
    @Expose
    @SerializedName("itemViewType")
    protected int itemViewType;

    /**
     * 数据类型，如 {@link #ITEM_TYPE_INFOSTREAM}
     */
    @SerializedName("dataType")
    protected int dataType;

    public static final int ITEM_TYPE_INFOSTREAM = 13;
    public static final int ITEM_TYPE_FOOTER = 14;


    public boolean isFromCache() {
        return isFromCache;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    /**
     * Transient, so neither Gson nor Java serialization writes it; an item read back from JSON
     * reports false.
     */
    protected transient boolean isFromCache = false;

    public final ChannelBean getChannelBean() {
        return channelBean;
    }

    public final void setChannelBean(ChannelBean channelBean) {
        this.channelBean = channelBean;
    }

    /**
     * Transient, so it is absent from serialized data and stays null after reading back until
     * setChannelBean is called.
     */
    private transient ChannelBean channelBean;

    public final int getItemViewType() {
        return itemViewType;
    }

    public final void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * 上次更新时间
     */
    @SerializedName(SerializedName_timeStamp)
    protected long timeStamp = 0L;

    @SerializedName(SerializedName_className)
    protected String className = getClass().getSimpleName();

    public String getClassName() {
        return className;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String toJson() {
        String result = null;
        try {
            // Any exception from Gson is swallowed and null is returned, so callers must handle
            // null.
            result = SmartInfoStream.GSON.toJson(this);
        } catch (Exception e) {
        }
        return result;
    }

    public static NewsCardItem fromJson() {
        return null;
    }

    public static void print(String tag, List datas) {
        // Nothing is logged for a null or empty list; otherwise each element is logged through its
        // toString.
        if (!CommonUtils.isEmpty(datas)) {
            for (int i = 0; i < datas.size(); i++) {
                DebugLogUtil.d(tag, datas.get(i).toString());
            }
        }
    }
}
