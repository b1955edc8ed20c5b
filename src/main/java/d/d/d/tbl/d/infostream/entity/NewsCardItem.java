/*
 * Base card for items in the info-stream list. It holds the data type, view type, refresh
 * timestamp and owning child channel, and turns itself into JSON through the shared
 * SmartInfoStream Gson instance. The cached flag and the channel link are transient, so by default
 * Gson leaves them out of the JSON. className is written so the concrete subclass name travels
 * with the data.
 */
package d.d.d.tbl.d.infostream.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import d.d.d.tbl.d.infostream.SmartInfoStream;
import d.d.d.tbl.d.infostream.common.debug.DebugLogUtil;
import d.d.d.tbl.d.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class NewsCardItem implements Serializable {

    /**
     * JSON key names are public so other code can refer to the same keys; d and ac are the short
     * keys for the display type and the content source.
     */
    public static final String SerializedName_timeStamp = "timeStamp";
    public static final String SerializedName_className = "className";
    public static final String SerializedName_display = "d";//支持展示的类型
    public static final String SerializedName_accessCp = "ac"; // cp 来源
    protected transient boolean isFromCache = false;

    @SerializedName("dataType")
    protected int dataType;
    @SerializedName("itemViewType")
    @Expose
    protected int itemViewType;
    private transient ChannelBean channelBean;
    /**
     * 刷新的时间戳
     */
    @SerializedName(SerializedName_timeStamp)
    protected long timeStamp = 0;
    /**
     * Set at construction from the runtime class, so a NewsEntry instance records NewsEntry, not
     * NewsCardItem.
     */
    @SerializedName(SerializedName_className)
    protected String className = getClass().getSimpleName();

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.isFromCache = fromCache;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Logs each element's toString under the given tag; a list that CommonUtils.isEmpty reports
     * empty logs nothing.
     */
    public static void print(String TAG, List<?> list) {
        if (!CommonUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                DebugLogUtil.d(TAG, list.get(i).toString());
            }
        }
    }

    /**
     * Always returns null; no parsing happens here.
     */
    public static NewsCardItem fromJson() {
        return null;
    }

    /**
     * Any exception from Gson is swallowed, so callers get null instead of an error and must check
     * for it.
     */
    public String toJson() {
        String json = null;
        try {
            json = SmartInfoStream.GSON.toJson(this);
        } catch (Exception e) {
        }
        return json;
    }

    public final void setItemViewType(int type) {
        itemViewType = type;
    }

    public final int getItemViewType() {
        return itemViewType;
    }

    public final ChannelBean getChannelBean() {
        return channelBean;
    }

    public final void setChannelBean(ChannelBean channelBean) {
        this.channelBean = channelBean;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getClassName() {
        return className;
    }

    /* ********************************************************************************************* */
    /* ******************************  Constant IViewType ********************************** */
    /* ********************************************************************************************* */
    public static final int ITEM_TYPE_INFOSTREAM = 13;
    public static final int ITEM_TYPE_FOOTER = 14;
}
