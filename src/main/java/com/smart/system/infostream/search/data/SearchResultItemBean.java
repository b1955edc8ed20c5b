package com.smart.system.infostream.search.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

/**
 * One search hit: a news item (shown by the list's news holders: itemViewType 2 big image, 13 three
 * images, else title with a side image) with where it was found and the keyword that found it.
 */
public class SearchResultItemBean extends InfoStreamNewsBean {
    @Expose @SerializedName("source") private String source;
    @Expose @SerializedName("intent") private String intent;
    @Expose @SerializedName("searchSource") private String searchSource;
    @Expose @SerializedName("alb") private String adKeyBefore;
    @Expose @SerializedName("ala") private String adKeyAfter;
    private transient String keyword;

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return clickUrl;
    }

    /** The page a click opens: the custom intent when the hit has one, else its url. */
    public String getJumpUrl() {
        return intent != null ? intent : clickUrl;
    }

    public String getIntent() {
        return intent;
    }

    public String getSearchSource() {
        return searchSource;
    }

    @Override
    public String getAdKeyBefore() {
        return adKeyBefore;
    }

    @Override
    public String getAdKeyAfter() {
        return adKeyAfter;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
