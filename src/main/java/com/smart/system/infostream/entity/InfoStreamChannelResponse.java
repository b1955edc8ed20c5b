/*
 * Holds the channel configuration response: a list of ChannelBean plus a version, the requesting
 * app version name and a built-in flag, read by parse or by deserialization. Lookups do not use
 * the list directly. transformMultiChannel sorts it in place, groups it through ChannelUtils into
 * multiChannelMap and fills channelAnalysis, and getMultiChannels and getChannelsByPosId read only
 * that map. Until transformMultiChannel runs on an instance, including one just deserialized,
 * those lookups return null.
 */
package com.smart.system.infostream.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel.ChannelUtils;
import app.log.Logger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.network.JsonResult;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import util.JsonUtils;

import org.json.JSONObject;

public final class InfoStreamChannelResponse extends JsonResult<List<ChannelBean>> implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "InfoStreamChannelResponse";
    @Expose
    @SerializedName("ver")
    private long version = 0;
    @Expose
    @SerializedName("reqAppVersionName")
    private String appVersionName;
    @Expose
    @SerializedName("builtIn")
    private boolean builtIn = false;
    /**
     * Derived rather than serialized; transformMultiChannel rebuilds it.
     */
    private transient HashMap<String, List<MultiChannel>> multiChannelMap = new HashMap<>();
    private transient ChannelAnalysisBean channelAnalysis = new ChannelAnalysisBean();

    /**
     * Java deserialization does not run this class's field initializers. Without recreating both
     * transient fields here they would be null, and transformMultiChannel would fail on clear().
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        multiChannelMap = new HashMap<>();
        channelAnalysis = new ChannelAnalysisBean();
    }

    @Nullable
    public static InfoStreamChannelResponse parse(String jsonString) {
        JSONObject json = JsonUtils.parseObject(jsonString);
        // A null from JsonUtils.parseObject makes the whole parse return null. Missing keys keep
        // the defaults, which are version 0, builtIn false and a null appVersionName.
        if (json == null) {
            return null;
        }
        InfoStreamChannelResponse result = new InfoStreamChannelResponse();
        result.version = json.optLong("ver", result.version);
        result.appVersionName = json.optString("reqAppVersionName", result.appVersionName);
        result.builtIn = json.optBoolean("builtIn", result.builtIn);
        // Each array element goes through toChannelBean, and the same JSON object is then handed
        // to the inherited fromJson.
        result.data = JsonUtils.parseList(json.optJSONArray("data"), InfoStreamChannelResponse::toChannelBean);
        result.fromJson(json);

        return result;
    }

    public void transformMultiChannel() {
        Logger.debug(TAG, "transformMultiChannel");
        // Cleared first so that repeated calls rebuild the map instead of adding to it.
        this.multiChannelMap.clear();
        if (!CollectionUtils.isEmpty(data)) {
            // Sorts by ascending sortOrder. Equal sortOrder keeps the ids in their parsed order
            // (by each id's first entry), and the same id puts higher priority first. Example: two
            // entries with sortOrder 3 and id "a" at priority 1 and 5 sort as 5, then 1.
            final HashMap<String, Integer> firstIndex = new HashMap<>();
            // Walks backwards so that, for a repeated id, the lowest index is written last and
            // wins. Example: ids a, b, a at 0, 1, 2 give a→0 and b→1.
            for (int i = data.size() - 1; i >= 0; i--) {
                firstIndex.put(data.get(i).getId(), i);
            }
            // The sort reorders data itself, so getChannels returns the sorted order afterwards.
            // Collections.sort is stable, so fully tied entries keep their parsed order.
            Collections.sort(data, new Comparator<ChannelBean>() {
                public int compare(ChannelBean o1, ChannelBean o2) {
                    if (o1.getSortOrder() < o2.getSortOrder()) {
                        return -1;
                    }
                    if (o1.getSortOrder() > o2.getSortOrder()) {
                        return 1;
                    }
                    // 排序号一样且 id 相同时，优先级高的排在前面
                    int byId = firstIndex.get(o1.getId()) - firstIndex.get(o2.getId());
                    if (byId != 0) {
                        return byId;
                    }
                    return o2.getPriority() - o1.getPriority();
                }
            });
            for (int i = 0; i < data.size(); i++) {
                ChannelBean channel = data.get(i);
                ChannelUtils.fillAnalysisFields(channelAnalysis, channel);
                ChannelUtils.collectChannel(channel, multiChannelMap);
            }
        }
        Logger.debug(TAG, "transformMultiChannel mAllChannels:" + multiChannelMap);
    }

    private static ChannelBean toChannelBean(Object o) {
        return ChannelBean.fromJson(JsonUtils.toJsonObject(o));
    }

    @NonNull
    public ChannelAnalysisBean getChannelAnalysis() {
        return channelAnalysis;
    }

    @Nullable
    public List<MultiChannel> getMultiChannels(String channelId) {
        return multiChannelMap.get(channelId);
    }

    public List<ChannelBean> getChannels() {
        return data;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public long getVersion() {
        return version;
    }

    public long getVer() {
        return version;
    }

    /** The tabs of a position id: its channels, each with the sources that fill it. */
    @Nullable
    public List<MultiChannel> getChannelsByPosId(String posId) {
        return getMultiChannels(posId);
    }

    public boolean isBuiltIn() {
        return builtIn;
    }

    public void setBuiltIn(boolean builtIn) {
        this.builtIn = builtIn;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    @Override
    public String toString() {
        return InfoStreamChannelResponse.class.getSimpleName() + " { "
                + "data=" + data
                + " ver=" + version
                + " reqAppVersionName=" + appVersionName
                + " } ";
    }
}
