/*
 * Base class for feed list items, serialized to JSON through the shared SmartInfoStream.GSON
 * instance in toJson. Subclasses override getDataType and their own display codes. The transient
 * fields (isFromCache, channelBean) stay out of both Gson output and Java serialization, so they
 * must be set again after an item is restored.
 */
package c.c.c.tbl.c.a.infostream.entity;

import c.c.c.tbl.c.a.infostream.SmartInfoStream;
import c.c.c.tbl.c.a.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.a.infostream.common.util.CommonUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsCardItem implements Serializable {
    public static final String SerializedName_timeStamp = "timeStamp";
    public static final String SerializedName_display = "d";
    public static final String SerializedName_className = "className";
    public static final String SerializedName_accessCp = "ac";


    public static final int ITEM_TYPE_INFOSTREAM = 13;
    public static final int ITEM_TYPE_FOOTER = 14;

    /**
     * Runtime-only flag; it is never written out, so a deserialized item reads false until
     * setFromCache is called.
     */
    protected transient boolean isFromCache = false;

    @SerializedName(SerializedName_timeStamp)
    protected long timeStamp = 0;//本地资源插入时间

    /**
     * Transient, so it is null after any deserialization until setChannelBean is called again.
     */
    private transient ChannelBean channelBean;
    @Expose
    @SerializedName("itemViewType")
    protected int itemViewType;

    @SerializedName("dataType")
    protected int dataType;


    public static NewsCardItem fromJson() {
        return null;
    }

    /**
     * Logs each element's toString on its own line; a null or empty list logs nothing.
     */
    public static void print(String tag, List<?> cardItemList) {
        if (!CommonUtils.isEmpty(cardItemList)) {
            for (int i = 0; i < cardItemList.size(); i++) {
                DebugLogUtil.d(tag, cardItemList.get(i).toString());
            }
        }
    }

    @SerializedName(SerializedName_className)
    protected String className = getClass().getSimpleName();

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

    public final void setChannelBean(ChannelBean mChannelBean) {
        this.channelBean = mChannelBean;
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

    public String toJson() {
        try {
            // Returns null instead of throwing when Gson fails, so callers must handle a null
            // result.
            return SmartInfoStream.GSON.toJson(this);
        } catch (Exception e) {
            return null;
        }
    }

}
