/*
 * Ad placeholder item in the feed list: it reports itself as an ad place, returns a fixed data
 * type and display code (-21), and carries the ad id plus its position index.
 */
package e.e.e.tbl.e.a.infostream.entity;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import app.sdk.lib.tbl.core.feed.infostream.newscard.presenter.InfoStreamPresenterImpl;

public class NewsCardItemAd extends InfoStreamNewsBean {
    public static final String CLASS_NAME = NewsCardItemAd.class.getSimpleName();

    /**
     * Written and read under the JSON key "index".
     */
    @SerializedName("index")
    private int mIndex;//广告下标
    private String adId;

    public String getAdId() {
        return adId;
    }

    @Override
    public int getDataType() {
        return ITEM_TYPE_INFOSTREAM;
    }

    @Override
    public int getDisplay() {
        return -21;
    }

    public int getIndex() {
        return mIndex;
    }

    @Override
    public void handleNewsImpression(View itemView) {
        // Hands the impression to the presenter together with the item view's own context.
        InfoStreamPresenterImpl.handleNewsImpression(itemView.getContext(), itemView, this);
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
