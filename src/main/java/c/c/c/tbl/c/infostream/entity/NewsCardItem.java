/*
 * Base type for feed list items that the shared SmartInfoStream Gson instance turns into JSON. The
 * constructor records the runtime subclass name in className, so a serialized item names the
 * concrete type that produced it. The transient cache flag and owning ChannelBean are skipped by
 * Gson and are not written by toJson.
 */
package c.c.c.tbl.c.infostream.entity;

import c.c.c.tbl.c.infostream.SmartInfoStream;
import c.c.c.tbl.c.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.infostream.common.util.CommonUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsCardItem implements Serializable {

    public static final int ITEM_TYPE_INFOSTREAM = 13;
    public static final int ITEM_TYPE_FOOTER = 14;

    @SerializedName(value = "timeStamp")
    protected long timeStamp = 0;
    protected transient boolean isFromCache = false;
    @Expose
    @SerializedName(value = "itemViewType")
    protected int itemViewType;
    @SerializedName(value = "dataType")
    protected int dataType;

    private transient ChannelBean channelBean;

    public static final String SerializedName_accessCp = "ac";
    public static final String SerializedName_display = "d";
    public static final String SerializedName_className = "className";
    public static final String SerializedName_timeStamp = "timeStamp";

    @SerializedName(value = SerializedName_className)
    protected String className;

    public NewsCardItem() {
        // getClass() resolves to the subclass, so a NewsEntry instance stores "NewsEntry" rather
        // than this base name.
        className = getClass().getSimpleName();
    }

    public String toJson() {
        // Any serialization exception is swallowed and null is returned, so callers must handle a
        // null result.
        try {
            return SmartInfoStream.GSON.toJson(this);
        } catch (Exception e) {

        }
        return null;
    }

    public static NewsCardItem fromJson() {
        // This base version always returns null and does no parsing.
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

    public static void print(String TAG, List newsList) {
        // A null or empty list logs nothing; otherwise each element's toString is logged on its
        // own line.
        if (CommonUtils.isEmpty(newsList)) {
            return;
        }
        for (int i = 0; i < newsList.size(); i++) {
            DebugLogUtil.d(TAG, newsList.get(i).toString());
        }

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

}
