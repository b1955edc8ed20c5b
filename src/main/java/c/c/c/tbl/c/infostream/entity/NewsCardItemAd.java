/*
 * Feed item that marks an ad slot: it reports the infostream data type, a fixed display code and
 * isAdPlace true. Impressions are passed to InfoStreamPresenterImpl together with the view's
 * context and this item. The slot index is written to JSON under "index", and adId sits alongside
 * it.
 */
package c.c.c.tbl.c.infostream.entity;

import android.view.View;

import c.c.c.tbl.c.infostream.newscard.presenter.InfoStreamPresenterImpl;

import com.google.gson.annotations.SerializedName;

public class NewsCardItemAd extends InfoStreamNewsBean {
    public static final String CLASS_NAME = NewsCardItemAd.class.getSimpleName();
    @SerializedName(value = "index")
    private int mIndex;
    private String adId;

    public String getAdId() {
        return adId;
    }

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

    @Override
    public void handleNewsImpression(View view) {
        // The context comes from the view itself, so no separate Context has to be stored on the
        // item.
        InfoStreamPresenterImpl.handleNewsImpression(view.getContext(), view, this);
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
