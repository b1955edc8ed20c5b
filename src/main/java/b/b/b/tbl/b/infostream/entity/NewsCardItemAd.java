/*
 * A feed item standing for an ad slot. It reports a fixed data type of 13 and display code -21,
 * answers true to isAdPlace, and passes impression handling to InfoStreamPresenterImpl. Its slot
 * position is serialized under the key "index", alongside the ad id.
 */
package b.b.b.tbl.b.infostream.entity;

import android.view.View;

import b.b.b.tbl.b.infostream.newscard.presenter.InfoStreamPresenterImpl;

import com.google.gson.annotations.SerializedName;

public class NewsCardItemAd extends InfoStreamNewsBean {
    public static final String CLASS_NAME = NewsCardItemAd.class.getSimpleName();
    @SerializedName("index")
    private int mIndex;
    private String adId;

    public String getAdId() {
        return adId;
    }

    @Override
    public int getDataType() {
        return 13;
    }

    @Override
    public int getDisplay() {
        return -21;
    }

    public int getIndex() {
        return mIndex;
    }

    @Override
    public void handleNewsImpression(View rootView) {
        // rootView must be non-null, because its context is taken for the presenter call.
        InfoStreamPresenterImpl.handleNewsImpression(rootView.getContext(), rootView, this);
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
