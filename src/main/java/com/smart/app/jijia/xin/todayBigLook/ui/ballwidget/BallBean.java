/*
 * Holds one ball entry read from JSON through Gson's annotated fields, plus two runtime fields,
 * deeplinkEnable and vailPeriod, that carry no Gson annotations and are set only through their
 * setters. The animation URL, deeplink and image URL getters look first at the period stored with
 * setVailPeriod. They fall back to the bean's own value when no period is stored or the period's
 * value is null or empty. Equality and hashing cover only the configured fields, so choosing a
 * period or toggling the deeplink flag never changes whether two beans compare equal.
 */
package com.smart.app.jijia.xin.todayBigLook.ui.ballwidget;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

@Keep
public class BallBean {

    /**
     * Boxed and left null until setDeeplinkEnable runs, so the getter can return null and callers
     * that unbox it must check first.
     */
    private Boolean deeplinkEnable;

    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "name")
    private String name;

    @Expose
    @SerializedName(value = "type")
    private int type;

    @Expose
    @SerializedName(value = "deeplink")
    private String deeplink;

    @Expose
    @SerializedName(value = "animUrl")
    private String animUrl;

    @Expose
    @SerializedName(value = "imageUrl")
    private String imageUrl;

    @Expose
    @SerializedName(value = "periods")
    private List<BallPeriod> periods;

    @Expose
    @SerializedName(value = "appBlackList")
    private List<String> appBlackList;

    @Expose
    @SerializedName(value = "appWhiteList")
    private List<String> appWhiteList;

    // wx key
    @Expose
    @SerializedName(value = "wxAppId")
    private String wxAppId;

    @Expose
    @SerializedName(value = "wxCorpId")
    private String wxCorpId;

    @Expose
    @SerializedName(value = "wxCustomerServiceUrl")
    private String wxCustomerServiceUrl;

    /**
     * Period chosen at runtime for the current moment; while it is null the three override getters
     * return the bean's own values.
     */
    @Nullable
    private BallPeriod vailPeriod;

    public BallBean(String id, String name, int type, String deeplink) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.deeplink = deeplink;
    }

    public String getAnimUrl() {
        // A stored period with animUrl "" yields the bean's animUrl, while one with a non-empty
        // animUrl yields that value instead; getDeeplink and getImageUrl below follow the same
        // rule.
        return vailPeriod != null && !TextUtils.isEmpty(vailPeriod.getAnimUrl()) ? vailPeriod.getAnimUrl() : animUrl;
    }

    public String getDeeplink() {
        return vailPeriod != null && !TextUtils.isEmpty(vailPeriod.getDeeplink()) ? vailPeriod.getDeeplink() : deeplink;
    }

    public String getImageUrl() {
        return vailPeriod != null && !TextUtils.isEmpty(vailPeriod.getImageUrl()) ? vailPeriod.getImageUrl() : imageUrl;
    }

    /**
     * Gson uses this no-argument constructor when it builds beans from JSON, so fields absent from
     * the JSON keep their defaults.
     */
    public BallBean() {

    }

    public List<String> getAppBlackList() {
        return appBlackList;
    }

    public List<String> getAppWhiteList() {
        return appWhiteList;
    }

    public Boolean getDeeplinkEnable() {
        return deeplinkEnable;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Null when the JSON has no periods entry.
     */
    @Nullable
    public List<BallPeriod> getPeriods() {
        return periods;
    }

    public int getType() {
        return type;
    }

    public BallPeriod getVailPeriod() {
        return vailPeriod;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxCorpId() {
        return wxCorpId;
    }

    public String getWxCustomerServiceUrl() {
        return wxCustomerServiceUrl;
    }

    public void setDeeplinkEnable(boolean deeplinkEnable) {
        this.deeplinkEnable = deeplinkEnable;
    }

    public void setVailPeriod(BallPeriod vailPeriod) {
        this.vailPeriod = vailPeriod;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        BallBean ballBean = (BallBean) o;
        // Leaves out deeplinkEnable and vailPeriod; the periods lists are compared element by
        // element with BallPeriod.equals.
        return type == ballBean.type && Objects.equals(id, ballBean.id) && Objects.equals(name, ballBean.name) && Objects.equals(deeplink, ballBean.deeplink) && Objects.equals(imageUrl, ballBean.imageUrl) && Objects.equals(animUrl, ballBean.animUrl) && Objects.equals(periods, ballBean.periods) && Objects.equals(wxAppId, ballBean.wxAppId) && Objects.equals(appBlackList, ballBean.appBlackList) && Objects.equals(appWhiteList, ballBean.appWhiteList) && Objects.equals(wxCorpId, ballBean.wxCorpId) && Objects.equals(wxCustomerServiceUrl, ballBean.wxCustomerServiceUrl);
    }

    @Override
    public int hashCode() {
        // periods is left out because BallPeriod's hashCode is defined elsewhere; equal beans still hash alike.
        return Objects.hash(type, id, name, deeplink, imageUrl, animUrl, wxAppId, appBlackList, appWhiteList, wxCorpId, wxCustomerServiceUrl);
    }

    @Override
    public String toString() {
        // Prints only the id, name, type, deeplink and the list fields; imageUrl, animUrl and the
        // three wx fields are left out.
        return "BallBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", deeplink='" + deeplink + '\'' +
                ", periods=" + periods +
                ", appBlackList=" + appBlackList +
                ", appWhiteList=" + appWhiteList +
                '}';
    }
}
