/*
 * A feed item that marks an ad slot in the list. It reports the ITEM_TYPE_INFOSTREAM data type,
 * display code -21 and isAdPlace true, and it passes impression handling to
 * InfoStreamPresenterImpl. The slot index is serialized under "index", and adId holds the ad
 * placement id.
 */
package f.f.f.tbl.f.infostream.entity;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import f.f.f.tbl.f.infostream.newscard.presenter.InfoStreamPresenterImpl;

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
        // This returns a fixed value whatever setDataType stored, so the inherited dataType field
        // is ignored.
        return ITEM_TYPE_INFOSTREAM;
    }

    @Override
    public int getDisplay() {
        return -21;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public boolean isAdPlace() {
        return true;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public void handleNewsImpression(View itemView) {
        // The item view's own context is passed along, so the caller supplies no separate context.
        InfoStreamPresenterImpl.handleNewsImpression(itemView.getContext(), itemView, this);
    }

    @Override
    public String toString() {
        return "NewsCardItemAd{"
                + "mIndex=" + mIndex
                + ", adId='" + adId + '\''
                + '}';
    }

}
