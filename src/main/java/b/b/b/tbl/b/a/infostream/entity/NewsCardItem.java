/*
 * Base entity for one item in the feed list, carrying its data type, view type, timestamp and a
 * class name that is written out with the item. toJson serializes the whole object through the
 * shared SmartInfoStream GSON instance. The cache flag and the owning ChannelBean are transient,
 * so Java serialization skips them.
 */
package b.b.b.tbl.b.a.infostream.entity;

import b.b.b.tbl.b.a.infostream.SmartInfoStream;
import b.b.b.tbl.b.a.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.a.infostream.common.util.CommonUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NewsCardItem implements Serializable {

    public static final int ITEM_TYPE_INFOSTREAM = 13;
    public static final int ITEM_TYPE_FOOTER = 14;

    public static final String SerializedName_timeStamp = "timeStamp";
    public static final String SerializedName_className = "className";
    public static final String SerializedName_display = "d";//用来反序列化，不能乱改
    public static final String SerializedName_accessCp = "ac";//用来反序列化，不能乱改

    /**
     * 数据类型
     * {@link NewsCardItem#ITEM_TYPE_INFOSTREAM}
     * {@link NewsCardItem#ITEM_TYPE_FOOTER}
     */
    @SerializedName("dataType")
    protected int dataType;

    /**
     * ui的item类型，方便传递数据时顺带item类型
     */
    @Expose
    @SerializedName("itemViewType")
    protected int itemViewType;

    @SerializedName(SerializedName_timeStamp)
    protected long timeStamp = 0;
    /**
     * Transient, so it is false after Java deserialization; setFromCache marks items that were
     * loaded from cache.
     */
    protected transient boolean isFromCache = false;
    /**
     * Transient, so a deserialized item has no channel until setChannelBean is called again.
     */
    private transient ChannelBean channelBean;

    @SerializedName(SerializedName_className)
    protected String className = getClass().getSimpleName();

    public static NewsCardItem fromJson() {
        return null;
    }

    public static void print(String tag, List newsCardItem) {
        // Logs each element's toString in list order; nothing is logged for an empty list.
        if (CommonUtils.isEmpty(newsCardItem) != true) {
            for (int i = 0; i < newsCardItem.size(); i++) {
                Object object = newsCardItem.get(i);
                DebugLogUtil.d(tag, object.toString());
            }
        }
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

    //获取时间戳
    public long getTimeStamp() {
        return timeStamp;
    }

    //判断是否是加载的缓存数据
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

    public String toJson() {
        String result = null;
        try {
            // Any exception thrown during serialization is swallowed, so callers must handle a
            // null result.
            result = SmartInfoStream.GSON.toJson(this);
        } catch (Exception e) {
            // 序列化失败时返回null
        }
        return result;
    }
}
