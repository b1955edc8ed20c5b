package com.smart.system.infostream.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * One "not interested / report" option of the feedback dialog, from the item's "filters" or the
 * config's feedbackOptions; an option may open a second level of reasons.
 */
public class FeedbackOptionBean implements Serializable {
    @Expose private String id;
    @Expose private String title;
    @Expose private String subTitle;
    @Expose private String icon;
    @Expose private List<ReasonBean> reasons;

    /** A second-level reason. */
    public static class ReasonBean implements Serializable {
        @Expose private String id;
        @Expose private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public List<ReasonBean> getReasons() {
        return reasons;
    }
}
