/*
 * Holds the minors-mode state that MinorsModeManager stores as JSON, with a fixed JSON key for
 * each field. Missing values start as null, false or 0.
 */
package com.smart.app.jijia.xin.todayBigLook.minors;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class MmParams {

    @Expose @SerializedName("password")
    String password;

    @Expose @SerializedName("minorsMode")
    boolean minorsMode;

    @Expose @SerializedName("forgotPasswordEndDate")
    String forgotPasswordEndDate;

    @Expose @SerializedName("notPrompt")
    boolean notPrompt;

    @Expose @SerializedName("dialogAutoShowCount")
    int dialogAutoShowCount;

    @Expose @SerializedName("lastDate")
    String lastDate;

    @Expose @SerializedName("forgotPasswordElapsedRealtime")
    long forgotPasswordElapsedRealtime;

    /**
     * Shows asterisks in place of a set password, so log lines built from this never include it;
     * forgotPasswordElapsedRealtime is left out.
     */
    @Override
    public String toString() {
        return "MmParams{" +
                "password='" + (password == null ? null : "****") + '\'' +
                ", minorsMode=" + minorsMode +
                ", forgotPasswordEndDate='" + forgotPasswordEndDate + '\'' +
                ", notPrompt=" + notPrompt +
                ", dialogAutoShowCount=" + dialogAutoShowCount +
                ", lastDate='" + lastDate + '\'' +
                '}';
    }
}
