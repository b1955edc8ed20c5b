/*
 * Holds two identifier strings that travel as JSON under the keys "oaidFromMSA" and
 * "oaidFromHonor". Gson maps the fields through the @SerializedName and @Expose annotations, while
 * fromJson and fromJsonString read the same keys from org.json input by hand.
 */
package com.smart.system.commonlib.util.oaid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class OaidBean {

    @SerializedName("oaidFromMSA")
    @Expose
    private String msaOaid;
    @SerializedName("oaidFromHonor")
    @Expose
    private String honorOaid;

    /**
     * Both identifiers start as null, and each shorter constructor passes null to the next one
     * down.
     */
    public OaidBean() {
        this(null);
    }

    public OaidBean(String msaOaid) {
        this(msaOaid, null);
    }

    public OaidBean(String msaOaid, String honorOaid) {
        this.msaOaid = msaOaid;
        this.honorOaid = honorOaid;
    }

    /**
     * Returns null for null input. A missing key leaves its field null because null is passed as
     * the optString fallback.
     */
    public static OaidBean fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        OaidBean oaidBean = new OaidBean();
        oaidBean.msaOaid = jsonObject.optString("oaidFromMSA", null);
        oaidBean.honorOaid = jsonObject.optString("oaidFromHonor", null);
        return oaidBean;
    }

    /**
     * Parses the string with JsonUtils.parseObject and hands the result to fromJson, so a null
     * parse result gives a null bean.
     */
    public static OaidBean fromJsonString(String oaidJson) {
        return fromJson(util.JsonUtils.parseObject(oaidJson));
    }

    public String getHonorOaid() {
        return honorOaid;
    }

    public String getMsaOaid() {
        return msaOaid;
    }

    /**
     * Returns the same field as getMsaOaid, named after its JSON key.
     */
    public String getOaidFromMSA() {
        return msaOaid;
    }

    @Override
    public String toString() {
        return "OaidBean{" +
                "oaidFromMSA='" + msaOaid + '\'' +
                ", oaidFromHonor='" + honorOaid + '\'' +
                '}';
    }
}
