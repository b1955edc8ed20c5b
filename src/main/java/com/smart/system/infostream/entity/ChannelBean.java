/*
 * Models one channel source that Gson parses from JSON, plus three nested config holders: child
 * ids, SDK app ids and entry-card config. Many getters and setters are aliases of a single field
 * (id, name, positionId, channelType, onlyVideo, locationChannel, filterSensitiveWords, sdkConfig,
 * entryWidgetConfig), so a write through one name is seen through all of them. Several setters
 * fill in a channel built by hand for a detail page. isSameConfig decides whether a refreshed bean
 * describes the same source, and isBaiduYuansheng picks out the Baidu SDK path by cp id or cp key
 * together with access type.
 */
package com.smart.system.infostream.entity;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * One channel (tab source) of channel.do. A tab (position id + channel id) may hold several of them,
 * one per content provider, weighted by priority and weightPercent. The JSON keys are the field names.
 */
public class ChannelBean implements Serializable {
    /**
     * Versions the Java-serialized form. The nested beans are Serializable too, so the whole tree
     * can be written.
     */
    private static final long serialVersionUID = 1L;
    private static final Gson GSON = new Gson();

    /** Access through the server's API. */
    public static final int ACCESS_TYPE_API = 0;
    /** Access through a content SDK. */
    public static final int ACCESS_TYPE_SDK = 1;

    /**
     * Also returned by getChannelId; the JSON key is "id".
     */
    @Expose private String id;
    @Expose private String customId;
    @Expose private String name;
    @Expose private String positionId;
    @Expose private String source;
    @Expose private String dataProviderName;
    /**
     * When the key is missing, the defaults survive parsing: -1 here, 100 for weightPercent and -1
     * for entryFirstIndex. Gson builds the object through the implicit no-arg constructor before
     * it sets any fields.
     */
    @Expose private int cpId = -1;
    @Expose private String cpKey;
    @Expose private String cpChannelId;
    @Expose private String cpAppId;
    @Expose private String cpExtra;
    @Expose private String sdkChannelId;
    @Expose private int accessType;
    @Expose private int channelType;
    @Expose private int page;
    @Expose private String pageStyle;
    @Expose private int pageType;
    @Expose private String style;
    @Expose private int sortOrder;
    @Expose private int priority;
    @Expose private int weightPercent = 100;
    @Expose private boolean weighted;
    @Expose private boolean onlyVideo;
    @Expose private boolean hot;
    @Expose private boolean locationChannel;
    @Expose private boolean hidden;
    @Expose private boolean enabledAlt;
    @Expose private boolean filterSensitiveWords;
    @Expose private boolean tagFilter;
    @Expose private boolean autoFilter;
    @Expose private String hotWord;
    @Expose private String imageUrl;
    @Expose private String extra;
    /** The channel a detail page was opened from (detail pages' own channels). */
    private String sourceChannelId;
    private String sourceChannelName;
    @Expose private List<Integer> tagIdList;
    @Expose private List<Integer> listADPositionIds;
    @Expose private String listADPlaceId;
    @Expose private int entryFirstIndex = -1;
    @Expose private int entryIndexInterval;
    @Expose private ChildInfo childInfo;
    @Expose private SdkConfigBean sdkConfig;
    @Expose private EntryWidgetConfigBean entryWidgetConfig;

    /** Child channels whose sources fill this tab too. */
    public static class ChildInfo implements Serializable {
        /**
         * Null when the JSON has no childIds.
         */
        @Expose private List<Long> childIds;

        public List<Long> getChildIds() {
            return childIds;
        }
    }

    /** App ids a content SDK needs for the channel. */
    public static class SdkConfigBean implements Serializable {
        @Expose private String appSid;
        @Expose private String subChannelId;
        @Expose private String appId;
        @Expose private String slotId;
        @Expose private String ttAppId;

        public String getAppSid() {
            return appSid;
        }

        public String getSubChannelId() {
            return subChannelId;
        }

        public String getAppId() {
            return appId;
        }

        public String getSlotId() {
            return slotId;
        }

        public String getTtAppId() {
            return ttAppId;
        }
    }

    /** An entry card (Douyin, Kuaishou, ...) put into the list. */
    public static class EntryWidgetConfigBean implements Serializable {
        @SerializedName("cp")
        @Expose private String cp;
        @Expose private String appId;
        @Expose private String slotId;
        @Expose private String cardId;
        @Expose private List<Long> contentPosIds;

        public String getCp() {
            return cp;
        }

        public String getAppId() {
            return appId;
        }

        public String getSlotId() {
            return slotId;
        }

        /** The entry card's id at the provider (an entry without one is not shown). */
        public String getCardId() {
            return cardId;
        }

        public List<Long> getContentPosIds() {
            return contentPosIds;
        }
    }

    @Nullable
    public static ChannelBean fromJson(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }
        // Reparses the JSONObject's text. A type mismatch, such as a string where an int is
        // expected, throws Gson's JsonSyntaxException instead of returning null.
        return GSON.fromJson(json.toString(), ChannelBean.class);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Same field as getId, and setChannelId overwrites id.
     */
    public String getChannelId() {
        return id;
    }

    public void setChannelId(String channelId) {
        this.id = channelId;
    }

    public String getCustomId() {
        return customId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelName() {
        return name;
    }

    public void setChannelName(String channelName) {
        this.name = channelName;
    }

    /**
     * setName, setChannelName and setTitle all write name.
     */
    public void setTitle(String title) {
        this.name = title;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPosId(String posId) {
        this.positionId = posId;
    }

    public String getSource() {
        return source;
    }

    /**
     * Writes source, which getSource reads back.
     */
    public void setSourceName(String sourceName) {
        this.source = sourceName;
    }

    public String getDataProviderName() {
        return dataProviderName;
    }

    public int getCpId() {
        return cpId;
    }

    public String getCpKey() {
        return cpKey;
    }

    public String getCpChannelId() {
        return cpChannelId;
    }

    public void setCpChannelId(String cpChannelId) {
        this.cpChannelId = cpChannelId;
    }

    /** The content provider (cp) of a detail page's own channel. */
    public void setSourceType(int cpId) {
        // Overwrites cpId, so isBaiduYuansheng and isSameConfig see the new value.
        this.cpId = cpId;
    }

    /** The ad position of the channel's list ads (a detail page's related list). */
    public void setCategoryId(String listAdPlaceId) {
        // Writes listADPlaceId, which getListADPlaceId reads.
        this.listADPlaceId = listAdPlaceId;
    }

    public void setSourceChannelId(String sourceChannelId) {
        this.sourceChannelId = sourceChannelId;
    }

    public void setSourceChannelName(String sourceChannelName) {
        this.sourceChannelName = sourceChannelName;
    }

    public String getCpAppId() {
        return cpAppId;
    }

    public String getCpExtra() {
        return cpExtra;
    }

    public String getSdkChannelId() {
        return sdkChannelId;
    }

    public String getSdkChannelIdStr() {
        return sdkChannelId;
    }

    public int getAccessType() {
        return accessType;
    }

    /**
     * True for accessType 0, which is also the value when the JSON has no accessType.
     */
    public boolean isAccessTypeApi() {
        return accessType == ACCESS_TYPE_API;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    /**
     * Alias of setChannelType.
     */
    public void setType(int type) {
        this.channelType = type;
    }

    public int getPage() {
        return page;
    }

    /** "draw", "grid" or "double_feed": how a TT content channel shows. */
    public String getPageStyle() {
        return pageStyle;
    }

    public int getPageType() {
        return pageType;
    }

    public String getStyle() {
        return style;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getPriority() {
        return priority;
    }

    public int getWeightPercent() {
        return weightPercent;
    }

    public boolean isWeighted() {
        return weighted;
    }

    public boolean isOnlyVideo() {
        return onlyVideo;
    }

    /**
     * isOnlyVideo, isVideoOnly and isVideoChannel all read onlyVideo.
     */
    public boolean isVideoOnly() {
        return onlyVideo;
    }

    public boolean isVideoChannel() {
        return onlyVideo;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isLocationChannel() {
        return locationChannel;
    }

    /**
     * Alias of isLocationChannel.
     */
    public boolean isLocalChannel() {
        return locationChannel;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isEnabledAlt() {
        return enabledAlt;
    }

    public boolean filterSensitiveWordsEnabled() {
        return filterSensitiveWords;
    }

    /**
     * Alias of filterSensitiveWordsEnabled; tagFilter is a separate flag.
     */
    public boolean isContentFilterEnabled() {
        return filterSensitiveWords;
    }

    public boolean isTagFilterEnabled() {
        return tagFilter;
    }

    public boolean isAutoFilter() {
        return autoFilter;
    }

    public String getHotWord() {
        return hotWord;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExtra() {
        return extra;
    }

    public List<Integer> getTagIdList() {
        return tagIdList;
    }

    public List<Integer> getListADPositionIds() {
        return listADPositionIds;
    }

    public String getListADPlaceId() {
        return listADPlaceId;
    }

    public int getEntryFirstIndex() {
        return entryFirstIndex;
    }

    public int getEntryIndexInterval() {
        return entryIndexInterval;
    }

    public ChildInfo getChildInfo() {
        return childInfo;
    }

    /** Never null, so callers can read the app ids directly. */
    public SdkConfigBean getSdkConfig() {
        // Created once and then kept, so later calls and serialization see the same empty bean,
        // whose getters return null until it is filled.
        if (sdkConfig == null) {
            sdkConfig = new SdkConfigBean();
        }
        return sdkConfig;
    }

    /**
     * Alias of getSdkConfig, so it also creates the bean on first use.
     */
    public SdkConfigBean getSDKBean() {
        return getSdkConfig();
    }

    /**
     * Both getters read entryWidgetConfig, which may be null, unlike getSdkConfig.
     */
    public EntryWidgetConfigBean getEntryWidgetConfigBean() {
        return entryWidgetConfig;
    }

    public EntryWidgetConfigBean getEntryWidgetConfig() {
        return entryWidgetConfig;
    }

    /** Same source and paging: a refreshed channel list may keep the tab's loaded data. */
    public boolean isSameConfig(@Nullable ChannelBean other) {
        // Compares only identity and source fields. Name, priority, weight, style and hidden are
        // ignored, so a renamed or reweighted tab still counts as the same. Example: beans that
        // differ only in cpKey, "a" against "b", give false. Null ids on both sides compare equal
        // through Objects.equals.
        return other != null && Objects.equals(id, other.id) && Objects.equals(positionId, other.positionId)
                && cpId == other.cpId && Objects.equals(cpKey, other.cpKey)
                && Objects.equals(sdkChannelId, other.sdkChannelId) && accessType == other.accessType;
    }

    @Override
    public String toString() {
        // Shows only the id, name, position id and cp key.
        return "ChannelBean{id=" + id + ", name=" + name + ", positionId=" + positionId + ", cpKey=" + cpKey + '}';
    }

    /** Baidu's native content (CPU) channel, loaded through the SDK: cp 34 or "baidu-yuansheng", access type 1. */
    public boolean isBaiduYuansheng() {
        // The literal 1 equals ACCESS_TYPE_SDK. Example: cpId 34 with accessType 0 gives false,
        // while cpId -1 (absent) with cpKey "baidu-yuansheng" and accessType 1 gives true.
        return (getCpId() == 34 || "baidu-yuansheng".equals(getCpKey())) && getAccessType() == 1;
    }
}
