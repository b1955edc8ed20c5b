/*
 * Represents an ad slot among the news cards, holding the ad position and ad ids, a render type
 * and per-slot state in an ObjectKey. The loaded native ad or express ad view is held only through
 * weak references, so this card does not keep them alive. Their getters return null once the
 * reference is unset or collected, and callers must handle that. Every constructor marks the item
 * as InfoNewsAdPlace, and the view type is -21 unless the three-argument constructor supplies
 * another value.
 */
package com.smart.system.infostream.entity;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.advertisement.AdBaseView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

@Keep
public class NewsCardItemAd extends NewsCardItem {

    @IntDef({RenderType.ExpressAd, RenderType.NativeAd})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RenderType {
        //渲染方式，1 模板
        int ExpressAd = 1;
        // 渲染方式，2 原生
        int NativeAd = 2;
    }

    /**
     * Created with each card, so every ad card has its own ObjectKey unless setObjectKey swaps in
     * a shared one; its listIndex is separate from the inherited listIndex.
     */
    private ObjectKey objectKey = new ObjectKey();
    /**
     * 广告位
     */
    private String adPosId;
    /**
     * 关联广告id
     */
    private String adId;
    private int adType;
    /**
     * 渲染方式，1 模板，2 原生
     */
    private int renderType;

    /**
     * 广告 代理广告对象，存储
     */
    private String adHashCode;
    /**
     * 广告索引号
     */
    @Expose
    @SerializedName("index")
    private int mIndex;

    /**
     * Both references start null; the getters treat a null reference and a cleared one the same
     * way and return null.
     */
    private WeakReference<AdSdkNativeAd> nativeAd = null;
    private WeakReference<AdBaseView> expressAdView = null;

    /**
     * Mutable per-slot state (exposed, render success and list index), which is false, false and 0
     * on creation. toString prints the identity hash, so logs can tell apart two keys whose fields
     * are equal.
     */
    public static class ObjectKey {
        private boolean exposed = false;
        private boolean renderSuccess = false;
        private int listIndex;

        public int getListIndex() {
            return listIndex;
        }

        public boolean isExposed() {
            return exposed;
        }

        public boolean isRenderSuccess() {
            return renderSuccess;
        }

        public void setExposed(boolean exposed) {
            this.exposed = exposed;
        }

        public void setListIndex(int listIndex) {
            this.listIndex = listIndex;
        }

        public void setRenderSuccess(boolean renderSuccess) {
            this.renderSuccess = renderSuccess;
        }

        @Override
        public String toString() {
            return "ObjectKey-" + Integer.toHexString(hashCode()) +
                    "{" +
                    "exposed=" + exposed +
                    ", renderSuccess=" + renderSuccess +
                    ", listIndex=" + listIndex +
                    '}';
        }
    }


    /////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////   Gson       ///////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////

    @Expose
    @SerializedName(JSON_CLASS_NAME)
    private String jsonClassName;

    /////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////   Gson       ///////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    private int itemViewType = -21;
    /**
     * 广告请求宽度，单位是dp
     */
    private Integer reqAdWidthDp;

    /**
     * Gson can use this no-argument constructor; it sets jsonClassName first, and a JSON value
     * under that key then replaces it.
     */
    public NewsCardItemAd() {
        this.jsonClassName = ClassName.InfoNewsAdPlace;
    }

    public NewsCardItemAd(String adId, String adPosId) {
        this.jsonClassName = ClassName.InfoNewsAdPlace;
        this.adId = adId;
        this.adPosId = adPosId;
    }

    public NewsCardItemAd(String adId, String adPosId, int itemViewType) {
        this.jsonClassName = ClassName.InfoNewsAdPlace;
        this.adId = adId;
        this.adPosId = adPosId;
        this.itemViewType = itemViewType;
    }

    public String getAdHashCode() {
        return adHashCode;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public int getAdType() {
        return adType;
    }

    public int getIndex() {
        return mIndex;
    }

    @Override
    public int getItemViewType() {
        return itemViewType;
    }


    @Nullable
    public AdSdkNativeAd getNativeAd() {
        // Reads the field once into a local variable, so the null check and get() act on the same
        // reference even if setNativeAd runs in between.
        final WeakReference<AdSdkNativeAd> weakTemp = this.nativeAd;
        if (weakTemp == null) {
            return null;
        }
        return weakTemp.get();
    }

    @Nullable
    public AdBaseView getExpressAdView() {
        final WeakReference<AdBaseView> weakTemp = this.expressAdView;
        if (weakTemp == null) {
            return null;
        }
        return weakTemp.get();
    }

    /**
     * A null argument clears the reference instead of wrapping null, which keeps the getter's null
     * check meaningful; a new ad replaces the old reference.
     */
    public void setNativeAd(AdSdkNativeAd nativeAd) {
        if(nativeAd != null){
            this.nativeAd = new WeakReference(nativeAd);
        }else {
            this.nativeAd = null;
        }
    }

    public void setExpressAdView(AdBaseView expressAdView) {
        if(expressAdView != null){
            this.expressAdView = new WeakReference(expressAdView);
        }else {
            this.expressAdView = null;
        }

    }

    public ObjectKey getObjectKey() {
        return objectKey;
    }

    public int getRenderType() {
        return renderType;
    }

    public Integer getReqAdWidthDp() {
        return reqAdWidthDp;
    }

    public void setAdHashCode(String adHashCode) {
        this.adHashCode = adHashCode;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setObjectKey(ObjectKey objectKey) {
        this.objectKey = objectKey;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setReqAdWidthDp(Integer reqAdWidthDp) {
        this.reqAdWidthDp = reqAdWidthDp;
    }

    @Override
    public String toString() {
        return "NewsCardItemAd{" +
                "mIndex=" + mIndex +
                ", adPosId='" + adPosId + '\'' +
                ", adId='" + adId + '\'' +
                ", objectKey=" + objectKey +
                '}';
    }
}
