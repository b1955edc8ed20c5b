/*
 * A Java-serializable base list item whose Gson-named fields carry a timestamp, a view type, a
 * data type and the runtime class's simple name. channelBean and isFromCache are transient, so
 * Gson and Java serialization both skip them and they must be set again after restoring. toJson
 * writes the item with the shared SmartInfoStream.GSON instance, and print logs every element of a
 * list.
 */
package g.g.g.tbl.g.a.infostream.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import g.g.g.tbl.g.a.infostream.SmartInfoStream;
import g.g.g.tbl.g.a.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.a.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class NewsCardItem implements Serializable {
    /**
     * Subclasses in this package return ITEM_TYPE_INFOSTREAM from getDataType instead of the
     * stored field.
     */
    public static final int ITEM_TYPE_INFOSTREAM = 13;
    public static final int ITEM_TYPE_FOOTER = 14;

    public static final String SerializedName_timeStamp = "timeStamp";
    public static final String SerializedName_className = "className";
    public static final String SerializedName_accessCp = "ac";
    public static final String SerializedName_display = "d";

    @SerializedName(value = SerializedName_timeStamp)
    protected long timeStamp = 0;

    @Expose
    @SerializedName(value = "itemViewType")
    protected int itemViewType;

    /**
     * Transient: an item read back from JSON starts with false until setFromCache is called.
     */
    protected transient boolean isFromCache = false;

    @SerializedName(value = "dataType")
    protected int dataType;
    @SerializedName(value = SerializedName_className)
    protected String className = getClass().getSimpleName();


    public static NewsCardItem fromJson() {
        return null;
    }

    private transient ChannelBean channelBean;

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
        this.isFromCache = fromCache;
    }

    public final void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }


    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Any exception from Gson is swallowed and null is returned, so callers must handle a null
     * result.
     */
    public String toJson() {
        try {
            return SmartInfoStream.GSON.toJson(this);
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * Logs each element's toString on its own line, in list order; nothing is logged for a list
     * CommonUtils.isEmpty reports empty.
     */
    public static void print(String tag,List list) {
        if (!CommonUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                DebugLogUtil.d(tag, list.get(i).toString());
            }
        }
    }

}
