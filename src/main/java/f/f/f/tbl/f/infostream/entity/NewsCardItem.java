/*
 * Base feed item, written to JSON with SmartInfoStream.GSON under the serialized names declared
 * here. At construction, className records the runtime subclass's simple name, so stored JSON
 * shows which subclass produced it. The channelBean and isFromCache fields are transient, so they
 * are kept only in memory and are left out of both JSON and Java serialization. print is a debug
 * helper that logs each element of a list.
 */
package f.f.f.tbl.f.infostream.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import f.f.f.tbl.f.infostream.SmartInfoStream;
import f.f.f.tbl.f.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * A card item to show
 */
public class NewsCardItem implements Serializable {
    public static final String SerializedName_className = "className";
    public static final String SerializedName_timeStamp = "timeStamp";
    public static final String SerializedName_accessCp = "ac";
    public static final String SerializedName_display = "d";

    public static final int ITEM_TYPE_INFOSTREAM = 13;
    public static final int ITEM_TYPE_FOOTER = 14;

    @Expose
    @SerializedName("itemViewType")
    protected int itemViewType;

    @SerializedName("dataType")
    protected int dataType;

    @SerializedName("timeStamp")
    protected long timeStamp = 0;

    /**
     * Because these fields are transient, an item rebuilt from JSON or a Java stream always has
     * isFromCache false and channelBean null until the setters run again.
     */
    protected transient boolean isFromCache = false;
    private transient ChannelBean channelBean;

    @SerializedName("className")
    protected String className;

    public NewsCardItem() {
        // getClass() returns the runtime type, so a NewsCardItemAd stores "NewsCardItemAd", not
        // "NewsCardItem".
        className = getClass().getSimpleName();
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

    public final void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Returns null if Gson throws, so callers must handle a null result.
     */
    public String toJson() {
        try {
            return SmartInfoStream.GSON.toJson(this);
        } catch (Exception e) {
            return null;
        }
    }

    public static NewsCardItem fromJson() {
        return null;
    }

    /**
     * A null or empty list logs nothing; otherwise each element's toString is logged under the
     * given tag, in list order.
     */
    public static void print(String tag, List list) {
        if (!CommonUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i ++) {
                DebugLogUtil.d(tag, list.get(i).toString());
            }
        }
    }
}
