/*
 * List item that marks an ad slot in the info stream. It carries the ad id and the slot's index,
 * which is serialized as "index". It reports itself as an ad place and passes impression handling
 * to InfoStreamPresenterImpl with the item view's context.
 */
package d.d.d.tbl.d.a.infostream.entity;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import d.d.d.tbl.d.a.infostream.newscard.presenter.InfoStreamPresenterImpl;

public class NewsCardItemAd extends InfoStreamNewsBean {
    public static final String CLASS_NAME = NewsCardItemAd.class.getSimpleName();
    private String adId;
    @SerializedName("index")
    private int mIndex;

    public String getAdId() {
        return adId;
    }

    @Override
    public int getDataType() {
        // Always ITEM_TYPE_INFOSTREAM, whatever dataType was stored or deserialized.
        return NewsCardItem.ITEM_TYPE_INFOSTREAM;
    }

    @Override
    public int getDisplay() {
        // Constant display code -21; NewsEntry returns -22 and NewsItemTopic -23.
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
