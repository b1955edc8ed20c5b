/*
 * Base class for items in the info stream list, serialized with Gson through SmartInfoStream.GSON.
 * The constructor stores the runtime class's simple name in className, which is written as
 * "className" along with the other annotated fields. The bound ChannelBean and the cache flag are
 * transient. Subclasses override getDataType to report one of the ITEM_TYPE constants.
 */
package d.d.d.tbl.d.a.infostream.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import d.d.d.tbl.d.a.infostream.SmartInfoStream;
import d.d.d.tbl.d.a.infostream.common.debug.DebugLogUtil;
import d.d.d.tbl.d.a.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class NewsCardItem implements Serializable {
    public static final int ITEM_TYPE_FOOTER = 14;
    public static final int ITEM_TYPE_INFOSTREAM = 13;
    public static final String SerializedName_display = "d";
    public static final String SerializedName_timeStamp = "timeStamp";
    public static final String SerializedName_accessCp = "ac";
    public static final String SerializedName_className = "className";
    @SerializedName("dataType")
    protected int dataType;
    /**
     * Transient, so Gson and Java serialization skip it; an item rebuilt from JSON or a stream has
     * it null until setChannelBean is called.
     */
    private transient ChannelBean channelBean;
    @SerializedName(SerializedName_className)
    protected String className;
    @SerializedName(SerializedName_timeStamp)
    protected long timeStamp = 0;
    protected transient boolean isFromCache = false;
    @Expose
    @SerializedName("itemViewType")
    protected int itemViewType;

    public NewsCardItem() {
        // getClass() gives the concrete subclass, so a new NewsEntry records "NewsEntry", not
        // "NewsCardItem".
        className = getClass().getSimpleName();
    }


    public static NewsCardItem fromJson(){
        // Always returns null.
        return null;
    }

    public static void print(String TAG, List<?> list){
        // A null or empty list logs nothing; otherwise each element's toString is logged under the
        // given tag.
        if(!CommonUtils.isEmpty(list)){
            for(int i = 0;i<list.size();i++){
                DebugLogUtil.d(TAG, list.get(i).toString());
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

    public String toJson() {
        String res = null;
        try {
            // Any exception thrown while serializing is swallowed, and the method returns null.
            res = SmartInfoStream.GSON.toJson(this);
        }catch (Exception e){
        }
        return res;
    }
}
