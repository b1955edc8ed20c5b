/*
 * Base data item for the info stream list, holding a data type, a view type, a timestamp and the
 * runtime class name, and written to JSON with the shared SmartInfoStream Gson instance. className
 * is filled from getClass() at construction, so each subclass records its own simple name. The
 * transient fields, the cache flag and the owning ChannelBean, are left out of both Java
 * serialization and Gson output.
 */
package g.g.g.tbl.g.infostream.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import g.g.g.tbl.g.infostream.SmartInfoStream;
import g.g.g.tbl.g.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * InfoStream显示内容基类
 **/

public class NewsCardItem implements Serializable
{
    public static final String SerializedName_accessCp = "ac";
    public static final String SerializedName_className = "className";
    public static final String SerializedName_display = "d";
    public static final String SerializedName_timeStamp = "timeStamp";

    /**
     * 智能资讯流类型
     */
    public static final int ITEM_TYPE_INFOSTREAM = 13;

    /**
     * footer view类型
     */
    public static final int ITEM_TYPE_FOOTER = 14;
    /**
     * 数据类型
     */
    @SerializedName(value = "dataType")
    protected int dataType;

    /**
     * 列表项视图类型
     */
    @Expose
    @SerializedName(value = "itemViewType")
    protected int itemViewType;
    /**
     * 是否来自缓存
     */
    protected transient boolean isFromCache = false;
    /**
     * 时间戳
     */
    @SerializedName(value = "timeStamp")
    protected long timeStamp = 0L;
    @SerializedName(value = "className")
    protected String className = getClass().getSimpleName();
    /**
     * 数据的频道
     */
    private transient ChannelBean channelBean;

    /**
     * Logs each element's toString under the given tag; an empty list logs nothing, and a null
     * element would throw.
     */
    public static void print(String tag, List list) {
        if (!CommonUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                Object item = list.get(i);
                DebugLogUtil.d(tag, item.toString());
            }
        }
    }

    /**
     * Takes no input and always returns null.
     */
    public static NewsCardItem fromJson() {
        return null;
    }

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

    public final void setItemViewType(int videoType) {
        itemViewType = videoType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String toJson() {
        String str = null;
        try {
            Gson gson = SmartInfoStream.GSON;
            // Any exception from Gson is swallowed and the method then returns null, so callers
            // must handle a null result.
            str = gson.toJson(this);
        } catch (Exception e) {
        }
        return str;
    }
}
