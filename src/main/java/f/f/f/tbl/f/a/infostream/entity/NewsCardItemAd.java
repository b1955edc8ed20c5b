/*
 * Ad placeholder card in the feed: a news bean that reports itself as an ad place, carries an ad
 * id and a position index, and forwards impressions to InfoStreamPresenterImpl.
 */
package f.f.f.tbl.f.a.infostream.entity;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import f.f.f.tbl.f.a.infostream.newscard.presenter.InfoStreamPresenterImpl;

/**
 * 类说明：自有广告数据.
 */
public class NewsCardItemAd extends InfoStreamNewsBean {

    public final static String CLASS_NAME = NewsCardItemAd.class.getSimpleName();
    /**
     * Read and written under the JSON key "index"; adId has no annotation, so it uses its field
     * name.
     */
    @SerializedName("index")
    private int mIndex;

    private String adId;

    public NewsCardItemAd() {
        super();
    }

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
    public void handleNewsImpression(View v) {
        // Passes the view's Context, the view itself and this card to the shared static handler.
        InfoStreamPresenterImpl.handleNewsImpression(v.getContext(), v, this);
    }

    @Override
    public String toString() {
        return "NewsCardItemAd{" +
                "mIndex=" + mIndex +
                ", adId='" + adId + '\'' +
                '}';
    }

}
