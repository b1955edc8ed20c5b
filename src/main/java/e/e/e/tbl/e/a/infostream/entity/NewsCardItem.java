/*
 * Base item passed through the feed's data layer and serialized with Gson. timeStamp, dataType,
 * itemViewType and className are written under their @SerializedName keys. The owning channel and
 * the cache flag are transient, so they are left out of both Gson output and Java serialization.
 * className is filled from the runtime class, so a subclass instance records its own simple name,
 * and toJson writes through the shared SmartInfoStream.GSON instance.
 */
package e.e.e.tbl.e.a.infostream.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.sdk.lib.tbl.core.feed.infostream.SmartInfoStream;
import app.sdk.lib.tbl.core.feed.infostream.common.debug.DebugLogUtil;
import app.sdk.lib.tbl.core.feed.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 用于数据层传送，实际使用的是{@link InfoStreamNewsBean}
 */
public class NewsCardItem implements Serializable {
    public static final int ITEM_TYPE_INFOSTREAM = 13;
    public static final int ITEM_TYPE_FOOTER = 14;

    /**
     * JSON key constants; the className and timeStamp ones feed the annotations below.
     */
    public static final String SerializedName_className = "className";
    public static final String SerializedName_timeStamp = "timeStamp";
    public static final String SerializedName_accessCp = "ac";
    public static final String SerializedName_display = "d";

    @SerializedName(SerializedName_timeStamp)
    protected long timeStamp = 0;
    @SerializedName("dataType")
    protected int dataType;
    /**
     * Transient, so a restored item reports false until setFromCache is called again.
     */
    protected transient boolean isFromCache = false;
    @Expose
    @SerializedName("itemViewType")
    protected int itemViewType;  //用于RecyclerView
    /**
     * Also transient: after deserialization it is null until setChannelBean runs.
     */
    private transient ChannelBean channelBean; //所属频道
    @SerializedName(SerializedName_className)
    protected String className = getClass().getSimpleName();

    /**
     * Logs each element's toString under the given tag; does nothing for an empty list.
     */
    public static void print(String prefix, List fs) {
        if (!CommonUtils.isEmpty(fs)) {
            for (int i = 0; i < fs.size(); i++) {
                Object f = fs.get(i);
                DebugLogUtil.d(prefix, f.toString());
            }
        }
    }

    public static NewsCardItem fromJson(){
        return null;
    }

    // 该Item归属于哪个Channel
    public final ChannelBean getChannelBean(){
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

    public String toJson(){
        try{
            return SmartInfoStream.GSON.toJson(this);
        }catch (Exception e){
            return null;
        }
    }
}
