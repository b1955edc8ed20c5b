/*
 * Carries the search feature settings: seven ad slot IDs, an ad-type number, a tag-to-ad-ID map
 * and two on/off switches. Every setter returns the same instance, so a caller can build the whole
 * config in one chained expression and then pass it to SearchSettings.setSearchConfigBean.
 * SearchSettings reads the switches through isSearchEnabled and isHotListEnabled. It resolves ad
 * IDs by tag from the map through getAdId.
 */
package com.smart.system.infostream.search.data;

import androidx.annotation.Nullable;

import java.util.Map;

public class SearchConfigBean {
    private String drawAdId;
    private int drawAdType;
    private String drawFeedAdId;
    private String portBarrageAdId;
    private String landBarrageAdId;
    private String bottomAdId;
    private String rollAdId;
    /**
     * May be null. Callers must null-check it; SearchSettings.getMapValue returns null in that
     * case.
     */
    @Nullable
    private Map<String, String> adConfig;
    /**
     * Starts false, so search stays off until setSearchEnabled(true) is called on the bean that
     * SearchSettings holds.
     */
    private boolean searchEnabled = false;
    /**
     * Starts true; when set false, SearchSettings.getHotInfosAsync answers its callback with null
     * and makes no request.
     */
    private boolean hotListEnabled = true;

    /**
     * These assignments match the Java defaults; bottomAdId and rollAdId are also null and
     * drawAdType is 0 until set.
     */
    public SearchConfigBean() {
        portBarrageAdId = null;
        landBarrageAdId = null;
        drawAdId = null;
        drawFeedAdId = null;
        adConfig = null;
    }

    @Nullable
    public Map<String, String> getAdConfig() {
        return adConfig;
    }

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

    public boolean isHotListEnabled() {
        return hotListEnabled;
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    /**
     * Stores the map reference as given; SearchSettings.getAdId reads it for every lookup after
     * this.
     */
    public SearchConfigBean setAdConfig(@Nullable Map<String, String> adConfig) {
        this.adConfig = adConfig;
        return this;
    }

    /**
     * Setters return this for chaining, e.g. new
     * SearchConfigBean().setSearchEnabled(true).setBottomAdId(id).
     */
    public SearchConfigBean setBottomAdId(String bottomAdId) {
        this.bottomAdId = bottomAdId;
        return this;
    }

    public SearchConfigBean setDrawAdId(String drawAdId) {
        this.drawAdId = drawAdId;
        return this;
    }

    public SearchConfigBean setDrawAdType(int drawAdType) {
        this.drawAdType = drawAdType;
        return this;
    }

    public SearchConfigBean setDrawFeedAdId(String drawFeedAdId) {
        this.drawFeedAdId = drawFeedAdId;
        return this;
    }

    public SearchConfigBean setHotListEnabled(boolean hotListEnabled) {
        this.hotListEnabled = hotListEnabled;
        return this;
    }

    public SearchConfigBean setLandBarrageAdId(String landBarrageAdId) {
        this.landBarrageAdId = landBarrageAdId;
        return this;
    }

    public SearchConfigBean setPortBarrageAdId(String portBarrageAdId) {
        this.portBarrageAdId = portBarrageAdId;
        return this;
    }

    public SearchConfigBean setRollAdId(String rollAdId) {
        this.rollAdId = rollAdId;
        return this;
    }

    public SearchConfigBean setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
        return this;
    }
}
