package com.smart.system.advertisement;

/**
 * Where and at what size an ad is requested: the express/image size, the draw video size, the caller's
 * page id and the request id. Built with {@link Builder}.
 */
public class AdPosition {

    private int width;
    private int height;
    private float drawWidth;
    private float drawHeight;
    private String fromId;
    private String reqId;

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public float getDrawWidth() { return drawWidth; }
    public float getDrawHeight() { return drawHeight; }
    public String getFromId() { return fromId; }
    public String getReqId() { return reqId; }
    public void setReqId(String reqId) { this.reqId = reqId; }

    @Override
    public String toString() {
        return "AdPosition{" + width + "x" + height + ", draw " + drawWidth + "x" + drawHeight + ", from=" + fromId + "}";
    }

    public static class Builder {
        private final AdPosition position = new AdPosition();

        public Builder setWidth(int width) { position.width = width; return this; }
        public Builder setHeight(int height) { position.height = height; return this; }
        public Builder setDrawWidth(float width) { position.drawWidth = width; return this; }
        public Builder setDrawHeight(float height) { position.drawHeight = height; return this; }
        public Builder setFromId(String fromId) { position.fromId = fromId; return this; }
        public AdPosition build() { return position; }
    }
}
