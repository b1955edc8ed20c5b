package a.a.a.tbl.a.infostream.entity;

import com.feed.sdk.tbl.core.infostream.newscard.presenter.InfoStreamPresenterImpl;

import android.view.View;

import com.google.gson.annotations.SerializedName;

/**
 * Feed item that marks an ad slot: it stores an index serialized under "index" and an ad id, which
 * has no SerializedName, so Gson uses its field name. It always reports itself as an ad place,
 * with data type 13 (the same value as NewsCardItem.ITEM_TYPE_INFOSTREAM) and display -21.
 * Impression handling is passed to InfoStreamPresenterImpl together with the root view's own
 * context.
 */
public class NewsCardItemAd extends InfoStreamNewsBean {
    public static final String CLASS_NAME = NewsCardItemAd.class.getSimpleName();

    @SerializedName("index")
    private int mIndex;

    private String adId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    @Override
    public boolean isAdPlace() {
        return true;
    }

    @Override
    public int getDataType() {
        return 13;
    }

    @Override
    public int getDisplay() {
        return -21;
    }

    @Override
    public void handleNewsImpression(View rootView) {
        InfoStreamPresenterImpl.handleNewsImpression(rootView.getContext(), rootView, this);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("NewsCardItemAd{");
        sb.append("mIndex=").append(mIndex);
        sb.append(", adId='").append(adId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
