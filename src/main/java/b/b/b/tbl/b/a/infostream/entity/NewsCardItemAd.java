/*
 * Feed item that marks an ad slot: isAdPlace is true, the data type is the infostream type, and
 * impressions are handed to InfoStreamPresenterImpl together with the attached view's context. The
 * slot index is read from the JSON key "index".
 */
package b.b.b.tbl.b.a.infostream.entity;

import android.view.View;

import b.b.b.tbl.b.a.infostream.newscard.presenter.InfoStreamPresenterImpl;

import com.google.gson.annotations.SerializedName;

public class NewsCardItemAd extends InfoStreamNewsBean {

    public static final String CLASS_NAME = NewsCardItemAd.class.getSimpleName();

    @SerializedName("index")
    private int mIndex;
    private String adId;

    @Override public int getDisplay() {
        // Fixed display code -21, distinct from the -22 of NewsEntry and the -23 of NewsItemTopic.
        return -21;
    }

    public String getAdId() {
        return adId;
    }

    @Override
    public int getDataType() {
        return ITEM_TYPE_INFOSTREAM;
    }

    public int getIndex() {
        return mIndex;
    }

    @Override
    public void handleNewsImpression(View attachedView) {
        InfoStreamPresenterImpl.handleNewsImpression(attachedView.getContext(), attachedView, this);
    }

    @Override
    public boolean isAdPlace() {
        return true;
    }

    public void setAdId(final String adId) {
        this.adId = adId;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    @Override
    public String toString() {
        return "NewsCardItemAd{" +
                "mIndex=" + mIndex +
                ", adId='" + adId + '\'' +
                '}';
    }
}
