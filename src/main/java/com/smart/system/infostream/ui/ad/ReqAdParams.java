/*
 * Mutable holder for one ad request: placement and ad ids, ad type, size in dp and an optional
 * list position. Each setter returns this, so a request can be built in one chained expression.
 */
package com.smart.system.infostream.ui.ad;

public class ReqAdParams {
    private String posId;
    private String adId;
    private int adType;
    private int widthDp;
    private int heightDp;
    /**
     * -1 means no list position. toString leaves this field out.
     */
    private int listIndex = -1;

    public ReqAdParams() {
    }

    public String getAdId() {
        return adId;
    }

    public int getAdType() {
        return adType;
    }

    public int getHeightDp() {
        return heightDp;
    }

    public int getListIndex() {
        return listIndex;
    }

    public String getPosId() {
        return posId;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public ReqAdParams setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public ReqAdParams setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public ReqAdParams setHeightDp(int heightDp) {
        this.heightDp = heightDp;
        return this;
    }

    public ReqAdParams setListIndex(int listIndex) {
        this.listIndex = listIndex;
        return this;
    }

    public ReqAdParams setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public ReqAdParams setWidthDp(int widthDp) {
        this.widthDp = widthDp;
        return this;
    }

    @Override
    public String toString() {
        // The hex hash prefix keeps separate requests with equal values apart in logs.
        return "ReqAdParams-" + Integer.toHexString(hashCode()) + "{" +
                "posId='" + posId + '\'' +
                ", adId='" + adId + '\'' +
                ", adType='" + adType + '\'' +
                ", widthDp=" + widthDp +
                ", heightDp=" + heightDp +
                '}';
    }
}
