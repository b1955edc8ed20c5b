/*
 * Base card for feed list items, serialized with Gson through SmartInfoStream.GSON. The
 * constructor records the runtime subclass name in className, so JSON from toJson names the
 * concrete card type, and timeStamp, dataType and itemViewType travel under their annotated keys.
 * The cache flag and the owning ChannelBean are transient and stay in memory only.
 */
package f.f.f.tbl.f.a.infostream.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import f.f.f.tbl.f.a.infostream.SmartInfoStream;
import f.f.f.tbl.f.a.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.a.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 类说明：新闻扩展卡片.
 */
public class NewsCardItem implements Serializable {
    /**
     * The first two keys match the annotated JSON names of className and timeStamp below.
     */
    public static final String SerializedName_className = "className";
    public static final String SerializedName_timeStamp = "timeStamp";

    /** 新闻内容显示时机 */
    public static final String SerializedName_display = "d";

    /** 访问来源 */
    public final static String SerializedName_accessCp = "ac";

    /**
     * 展示类型后端定义.
     */
    public static final int ITEM_TYPE_INFOSTREAM = 13;
    /**
     * Both NewsCardItemAd and NewsEntry return 13, the ITEM_TYPE_INFOSTREAM value, from
     * getDataType.
     */
    public static final int ITEM_TYPE_FOOTER = 14;

    @SerializedName("dataType")
    protected int dataType;

    @Expose
    @SerializedName("itemViewType")
    protected int itemViewType; // 客户端 viewType

    @SerializedName("timeStamp")
    protected long timeStamp = 0;

    @SerializedName("className")
    protected String className;

    /**
     * Because it is transient, neither Java serialization nor Gson by default writes it; a
     * deserialized item reports false until setFromCache is called.
     */
    protected transient boolean isFromCache = false;

    private transient ChannelBean channelBean; // 记录频道

    /**
     * Uses getClass rather than NewsCardItem, so each subclass stores its own simple name.
     */
    public NewsCardItem() {
        className = getClass().getSimpleName();
    }

    /**
     * 打印数据.
     *
     * @param list 数据源
     * @param <T>  数据源类型
     */
    public static <T> void print(String tag, List<T> list) {
        // Logs one line per element through toString; nothing is logged when CommonUtils.isEmpty
        // reports the list empty.
        if (!CommonUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                DebugLogUtil.d(tag, list.get(i).toString());
            }
        }
    }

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

    public void setDataType(final int dataType) {
        this.dataType = dataType;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }

    public final void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public void setTimeStamp(final long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String toJson() {

        String json = null;
        // Any exception from Gson is swallowed and null is returned, so callers must handle a null
        // result.
        try {
            json = SmartInfoStream.GSON.toJson(this);
        } catch (Exception e) {
            // ignore
        }
        return json;
    }
}
