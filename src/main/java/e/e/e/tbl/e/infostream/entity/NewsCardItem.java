/*
 * Base serializable model for a feed card. It carries the view type, business data type, timestamp
 * and concrete class name, and serializes itself to JSON through the shared Gson instance in
 * SmartInfoStream. The owning ChannelBean and the cache flag are transient, so neither Java
 * serialization nor Gson's default output includes them.
 */
package e.e.e.tbl.e.infostream.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import e.e.e.tbl.e.infostream.SmartInfoStream;
import e.e.e.tbl.e.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 信息流的卡片
 */
public class NewsCardItem implements Serializable {


    //信息流卡片
    public static final int ITEM_TYPE_INFOSTREAM = 13;
    //footer
    public static final int ITEM_TYPE_FOOTER = 14;



    public static final String SerializedName_timeStamp = "timeStamp";
    public static final String SerializedName_className = "className";
    public static final String SerializedName_display = "d";
    public static final String SerializedName_accessCp = "ac";

    /**
     * 展示类型
     */
    @Expose
    @SerializedName("itemViewType")
    protected int itemViewType;


    //展示类型，业务类型
    @SerializedName("dataType")
    protected int dataType;


    @SerializedName("timeStamp")
    protected long timeStamp = 0;

    protected transient boolean isFromCache = false;

    @SerializedName("className")
    protected String className;


    private transient ChannelBean channelBean;

    /**
     * Records the runtime subclass's simple name, for example NewsCardItemAd for an ad item, so
     * the JSON names the concrete class.
     */
    public NewsCardItem() {
        className = getClass().getSimpleName();
    }

    /**
     * Always returns null.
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

    /**
     * 展示类型，业务类型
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

    public final void setChannelBean(ChannelBean channelBean) {
        this.channelBean = channelBean;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setFromCache(boolean isFromCache) {
        this.isFromCache = isFromCache;
    }

    public final void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Logs each element's toString under the given tag, one line per element. Logs nothing for an
     * empty list.
     */
    public static void print(String tag, List list) {
        if (CommonUtils.isEmpty(list)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            DebugLogUtil.d(tag, list.get(i).toString());
        }
    }


    /**
     * Returns null when Gson throws, instead of passing the exception on.
     */
    public String toJson() {
        try {
            return SmartInfoStream.GSON.toJson(this);

        } catch (Exception e) {

        }
        return null;
    }

}
