/*
 * List item that marks an ad slot in the info stream: it reports itself as an ad place and returns
 * the info-stream data type and display code -21. It also holds an ad id and a position index.
 * Impressions go to InfoStreamPresenterImpl with the context of the item view.
 */
package g.g.g.tbl.g.infostream.entity;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import g.g.g.tbl.g.infostream.newscard.presenter.InfoStreamPresenterImpl;

public class NewsCardItemAd extends InfoStreamNewsBean
{
    public final static String CLASS_NAME = NewsCardItemAd.class.getSimpleName();

    /**
     * Gson reads and writes this field as "index"; adId has no annotation and keeps its field
     * name.
     */
    @SerializedName(value = "index")
    private int mIndex;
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
