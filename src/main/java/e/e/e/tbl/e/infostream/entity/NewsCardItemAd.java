/*
 * Feed item that stands for an ad slot. It reports the infostream data type, a fixed display code
 * of -21 and isAdPlace true, and stores the slot index and ad id. Impressions are handed to
 * InfoStreamPresenterImpl together with the view's context.
 */
package e.e.e.tbl.e.infostream.entity;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import e.e.e.tbl.e.infostream.newscard.presenter.InfoStreamPresenterImpl;

/**
 * 广告
 */
public class NewsCardItemAd extends InfoStreamNewsBean {

    public static final String CLASS_NAME = NewsCardItemAd.class.getSimpleName();

    /**
     * 若在频道列表，需填写广告在频道列表中的位置。
     */
    @SerializedName("index")
    private int mIndex;
    private String adId;

    /**
     * Returns the constant whatever data type was set on the instance.
     */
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


    public void setIndex(int index) {
        this.mIndex = index;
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


    /**
     * The view must not be null, because its context is read before delegating.
     */
    @Override
    public void handleNewsImpression(View view) {
        InfoStreamPresenterImpl.handleNewsImpression(view.getContext(), view, this);
    }


    @Override
    public String toString() {
        return "NewsCardItemAd{" +
                "mIndex=" + mIndex +
                ", adId='" + adId + '\'' +
                '}';
    }
}
