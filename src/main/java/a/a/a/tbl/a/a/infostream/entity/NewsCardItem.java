/*
 * Base type for every item in a news card list, carrying the view type, data type, timestamp and
 * the runtime class name that the shared Gson instance serializes. isFromCache and channelBean are
 * transient, so neither Gson nor Java serialization writes them. They stay attached only in
 * memory.
 */
package a.a.a.tbl.a.a.infostream.entity;

import a.a.a.tbl.a.a.infostream.SmartInfoStream;
import a.a.a.tbl.a.a.infostream.common.debug.DebugLogUtil;
import a.a.a.tbl.a.a.infostream.common.util.CommonUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Base class of news card item
 */
public class NewsCardItem implements Serializable {
    public static final String SerializedName_display = "d";
    public static final String SerializedName_accessCp = "ac";
    public static final String SerializedName_timeStamp = "timeStamp";
    public static final String SerializedName_className = "className";

    public static final int ITEM_TYPE_INFOSTREAM = 13;
    public static final int ITEM_TYPE_FOOTER = 14;
    protected transient boolean isFromCache = false;
    @Expose
    @SerializedName("itemViewType")
    protected int itemViewType;
    /**
     * 通过API接入时，给每个新闻设置一个数据类型，用来区分
     */
    @SerializedName("dataType")
    protected int dataType;
    /**
     * 时间戳
     */
    @SerializedName(SerializedName_timeStamp)
    protected long timeStamp = 0;
    @SerializedName(SerializedName_className)
    protected String className = this.getClass().getSimpleName();
    private transient ChannelBean channelBean;

    /**
     * 获取JSON格式的数据
     */
    public String toJson() {
        // Returns null instead of throwing when Gson fails, so callers have to handle a null
        // result.
        try {
            return SmartInfoStream.GSON.toJson(this);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Logs each element's toString under the tag. A null or empty list logs nothing.
     */
    public static void print(String tag, List list) {
        if (CommonUtils.isEmpty(list)) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            DebugLogUtil.d(tag, list.get(i).toString());
        }
    }

    public final ChannelBean getChannelBean() {
        return channelBean;
    }

    public final void setChannelBean(ChannelBean channelBean) {
        this.channelBean = channelBean;
    }

    public String getClassName() {
        return className;
    }

    /**
     * get data type of item
     * @return data type
     */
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

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public final void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public static NewsCardItem fromJson() {
        return null;
    }
}
