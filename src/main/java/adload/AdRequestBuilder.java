/*
 * Gathers one ad slot's request parameters through chained setters that each return this same
 * builder. Three setter names write the slot id and two write the width, so the last such call
 * wins. Only the slot id, width and count have getters; the other fields are read only by
 * toString.
 */
package adload;

/** The parameters of one ad slot's request. */
public class AdRequestBuilder {
    /**
     * setSlotId, setPosId and setPlacementId all write this field; for example,
     * setPosId("a").setPlacementId("b") leaves "b".
     */
    private String slotId;
    private String channelId;
    /**
     * No unit is kept: setWidthDp stores the same number as setWidth, so 360 passed to either
     * reads back as 360.
     */
    private int width;
    private int count;
    private int position;
    private String sourceId;
    private String keyword;
    private int adType;

    public AdRequestBuilder setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    /** The ad position id (the slot asked for). */
    public AdRequestBuilder setPosId(String posId) {
        return setSlotId(posId);
    }

    public AdRequestBuilder setPlacementId(String placementId) {
        return setSlotId(placementId);
    }

    public AdRequestBuilder setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public AdRequestBuilder setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public AdRequestBuilder setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    /** The ad's width in dp. */
    public AdRequestBuilder setWidthDp(int widthDp) {
        return setWidth(widthDp);
    }

    public AdRequestBuilder setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public AdRequestBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public AdRequestBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public AdRequestBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getWidth() {
        return width;
    }

    public int getCount() {
        return count;
    }

    /**
     * Width and count are left out, so two requests that differ only in those print the same.
     */
    @Override
    public String toString() {
        return "AdRequestBuilder{slotId=" + slotId + ", sourceId=" + sourceId + ", keyword=" + keyword + ", adType=" + adType
                + ", channelId=" + channelId + ", position=" + position + "}";
    }
}
