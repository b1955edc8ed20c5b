/*
 * Marks an ad slot inside a news list. It reports itself as an ad place with fixed data and
 * display type values, and remembers its position in the returned data and its ad id. Impression
 * tracking for its view is handed to InfoStreamPresenterImpl.
 */
package d.d.d.tbl.d.infostream.entity;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import d.d.d.tbl.d.infostream.newscard.presenter.InfoStreamPresenterImpl;

public class NewsCardItemAd extends InfoStreamNewsBean{
    public static final String CLASS_NAME = NewsCardItemAd.class.getSimpleName();
    // 在返回数据中的索引
    @SerializedName("index")
    private int mIndex;

    // 广告id
    private String adId;

    @Override
    public int getDataType() {
        return 13;
    }

    @Override
    public int getDisplay() {
        return -21;
    }

    @Override
    public boolean isAdPlace() {
        return true;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * 广告在返回数据列表中的位置
     */
    public int getIndex() {
        return mIndex;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public void handleNewsImpression(View itemView) {
        // Impression handling is delegated to the presenter with the view's own context, so this
        // item stores no context of its own.
        InfoStreamPresenterImpl.handleNewsImpression(itemView.getContext(), itemView, this);
    }

    @Override
    public String toString() {
        return "NewsCardItemAd{" +
                "mIndex=" + mIndex +
                ", adId='" + adId + '\'' +
                '}';
    }
}
