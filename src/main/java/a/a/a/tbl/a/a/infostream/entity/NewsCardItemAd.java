/*
 * Marks an ad slot within the info stream list. It always reports the info-stream data type and a
 * fixed display value of -21, and it passes impression handling to the presenter using the
 * container's context.
 */
package a.a.a.tbl.a.a.infostream.entity;

import a.a.a.tbl.a.a.infostream.newscard.presenter.InfoStreamPresenterImpl;

import android.view.View;

import com.google.gson.annotations.SerializedName;

/**
 * 广告实体
 */
public class NewsCardItemAd extends InfoStreamNewsBean {
    public static final String CLASS_NAME = NewsCardItemAd.class.getSimpleName();

    private String adId;
    @SerializedName("index")
    private int mIndex;

    /**
     * 广告位Id
     */
    public String getAdId() {
        return adId;
    }

    @Override
    public int getDataType() {
        // Returns the constant 13 whatever was passed to setDataType, so dataType set on an ad has
        // no effect here.
        return ITEM_TYPE_INFOSTREAM;
    }

    @Override
    public int getDisplay() {
        return -21;
    }

    /**
     * 位置
     */
    public int getIndex() {
        return mIndex;
    }

    @Override
    public void handleNewsImpression(View container) {
        // Needs a view that is attached to a context, since container.getContext() supplies the
        // Context argument.
        InfoStreamPresenterImpl.handleNewsImpression(container.getContext(), container, this);
    }

    @Override
    public boolean isAdPlace() {
        return true;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public String toString() {
        return "NewsCardItemAd{" +
                "mIndex=" + mIndex +
                ", adId='" + adId + '\'' +
                '}';
    }
}
