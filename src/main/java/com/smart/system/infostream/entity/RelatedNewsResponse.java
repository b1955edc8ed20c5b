package com.smart.system.infostream.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.commonlib.network.JsonResult;

import java.util.List;

/**
 * A page of related news (relation.do). Code 100 or 101 means there are no (more) related news.
 */
public class RelatedNewsResponse extends JsonResult<List<InfoStreamItem>> {
    @Expose @SerializedName("more") private boolean more = true;
    @Expose @SerializedName("hex") private String cipherData;
    @Expose @SerializedName("salt") private String cipherKey;

    public boolean isMore() {
        return more;
    }

    /** Whether a page follows this one (what the detail pages keep as their page info). */
    public boolean getPageInfo() {
        return more;
    }

    public boolean isNoMoreData() {
        return code == 100 || code == 101 || !more;
    }

    /** The server chose to send no related news this time. */
    public boolean isSkipped() {
        return code == 101;
    }

    public String getCipherData() {
        return cipherData;
    }

    public String getCipherText() {
        return cipherData;
    }

    public String getCipherKey() {
        return cipherKey;
    }
}
