package adload;

/** The parameters of one ad slot's request. */
public class AdRequestBuilder {
    private String slotId;
    private String channelId;
    private int width;
    private int count;
    private int position;

    public AdRequestBuilder setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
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

    @Override
    public String toString() {
        return "AdRequestBuilder{slotId=" + slotId + ", channelId=" + channelId + ", position=" + position + "}";
    }
}
