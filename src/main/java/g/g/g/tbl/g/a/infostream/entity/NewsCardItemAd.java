/*
 * An ad slot entry in the info stream. It reports itself as an ad place with display code -21 and
 * always returns ITEM_TYPE_INFOSTREAM as its data type. It carries a serialized index and an ad
 * id, and passes impression handling to InfoStreamPresenterImpl along with the view's context.
 */
package g.g.g.tbl.g.a.infostream.entity;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import g.g.g.tbl.g.a.infostream.newscard.presenter.InfoStreamPresenterImpl;

public class NewsCardItemAd extends InfoStreamNewsBean {

    public static final String CLASS_NAME=NewsCardItemAd.class.getSimpleName();

    @SerializedName(value = "index")
    private int mIndex;

    private String adId;

    /**
     * Overrides the base getter, so whatever setDataType stored, this item reports
     * ITEM_TYPE_INFOSTREAM.
     */
    @Override
    public int getDataType() {
        return ITEM_TYPE_INFOSTREAM;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public boolean isAdPlace() {
        return true;
    }

    @Override
    public int getDisplay() {
        // A fixed display code: -21 here, while NewsEntry returns -22 and NewsItemTopic -23.
        return -21;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public void handleNewsImpression(View contentView) {
        // The view passed in supplies the Context, so it must be attached to one.
        InfoStreamPresenterImpl.handleNewsImpression(contentView.getContext(),contentView,this);
    }

    @Override
    public String toString() {
        return "NewsCardItemAd{" +
                "mIndex=" + mIndex +
                ", adId='" + adId + '\'' +
                '}';
    }
}
