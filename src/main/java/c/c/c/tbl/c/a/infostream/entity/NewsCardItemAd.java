/*
 * Feed item that marks an ad slot rather than content: it reports the infostream data type,
 * display code -21 and isAdPlace true. Its position is serialized under "index", and impressions
 * are passed on to InfoStreamPresenterImpl.
 */
package c.c.c.tbl.c.a.infostream.entity;

import android.view.View;

import c.c.c.tbl.c.a.infostream.newscard.presenter.InfoStreamPresenterImpl;

import com.google.gson.annotations.SerializedName;

public class NewsCardItemAd extends InfoStreamNewsBean {
    public static final String CLASS_NAME = NewsCardItemAd.class.getSimpleName();

    @SerializedName("index")
    private int mIndex;
    private String adId;

    @Override
    public int getDataType() {
        return NewsCardItem.ITEM_TYPE_INFOSTREAM;
    }

    @Override
    public int getDisplay() {
        return -21;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getAdId() {
        return adId;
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

    @Override
    public void handleNewsImpression(View view) {
        // view must not be null; its own context is passed along together with the view and this
        // item.
        InfoStreamPresenterImpl.handleNewsImpression(view.getContext(), view, this);
    }
}
