/*
 * Gson-serialized record of the long-press guide state and the last clicked ball id, which the
 * floating-ball helper stores as one object under a preference key. @Keep and the fixed JSON names
 * keep stored data readable across builds.
 */
package com.smart.app.jijia.xin.todayBigLook.ui.ballwidget;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class SharePrefParams {
    /**
     * The JSON key is fixed here, so renaming the Java field doesn't lose values already stored.
     */
    @SerializedName("longClickGuideCompleted")
    @Expose
    private boolean longClickGuideCompleted = false; //指示长按完成后引导是否完成

    /**
     * Stays null until the first ball click; while it is null, the long-press guide is not shown.
     */
    @SerializedName("lastClickBallId")
    @Expose
    private String lastClickBallId; //最后一次有效单击的球id

    @SerializedName("hasLongClickBall")
    @Expose
    private boolean hasLongClickBall = false; //是否长按到过球

    public String getLastClickBallId() {
        return lastClickBallId;
    }

    public boolean isHasLongClickBall() {
        return hasLongClickBall;
    }

    public boolean isLongClickGuideCompleted() {
        return longClickGuideCompleted;
    }

    public void setHasLongClickBall(boolean hasLongClickBall) {
        this.hasLongClickBall = hasLongClickBall;
    }

    public void setLastClickBallId(String lastClickBallId) {
        this.lastClickBallId = lastClickBallId;
    }

    public void setLongClickGuideCompleted(boolean longClickGuideCompleted) {
        this.longClickGuideCompleted = longClickGuideCompleted;
    }

    @Override
    public String toString() {
        // The output is logged when an activity resumes, to trace why the guide did or didn't
        // appear.
        return "LongClickGuideParams{" +
                "longClickGuideCompleted=" + longClickGuideCompleted +
                ", lastClickBallId=" + lastClickBallId +
                ", hasLongClickBall=" + hasLongClickBall +
                '}';
    }
}
