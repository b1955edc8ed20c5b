/*
 * Gson fills this bean from config JSON, mapping each @Expose field to the key in its
 * @SerializedName. There are getters and no setters, so the values come only from parsing.
 */
package com.smart.system.infostream.data.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The ad positions of the full-screen video pages (config.do "fullscreenVideoConfig"); an absent key
 * means no ad there.
 */
public class FullscreenVideoConfigBean {
    /**
     * The ids are kept exactly as the server sent them, with no check for empty strings.
     */
    @Expose @SerializedName("bottomAdId") private String bottomAdId;
    @Expose @SerializedName("drawAdId") private String drawAdId;
    /**
     * The only int field. An absent key leaves it at 0, while the missing string ids stay null.
     */
    @Expose @SerializedName("drawAdType") private int drawAdType;
    @Expose @SerializedName("drawFeedAdId") private String drawFeedAdId;
    @Expose @SerializedName("landBarrageAdId") private String landBarrageAdId;
    @Expose @SerializedName("portBarrageAdId") private String portBarrageAdId;
    @Expose @SerializedName("rollAdId") private String rollAdId;
    @Expose @SerializedName("relatedListAdId") private String relatedListAdId;
    @Expose @SerializedName("relatedTitleAdId") private String relatedTitleAdId;

    public String getBottomAdId() {
        return bottomAdId;
    }

    public String getDrawAdId() {
        return drawAdId;
    }

    public int getDrawAdType() {
        return drawAdType;
    }

    public String getDrawFeedAdId() {
        return drawFeedAdId;
    }

    public String getLandBarrageAdId() {
        return landBarrageAdId;
    }

    public String getPortBarrageAdId() {
        return portBarrageAdId;
    }

    public String getRollAdId() {
        return rollAdId;
    }

    public String getRelatedListAdId() {
        return relatedListAdId;
    }

    public String getRelatedTitleAdId() {
        return relatedTitleAdId;
    }
}
