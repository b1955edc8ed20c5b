/*
 * Gson fills the three fields from the JSON keys items, searchId and hasMore. The getters return
 * them unchanged, so items may be null when the key is absent.
 */
package com.smart.system.infostream.search.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of search results (search/list, search/relation).
 */
public class SearchResultPage {
    @Expose
    @SerializedName("items")
    private List<SearchResultItemBean> items;
    @Expose
    @SerializedName("searchId")
    private String searchId;
    @Expose
    @SerializedName("hasMore")
    private boolean hasMore;

    public List<SearchResultItemBean> getItems() {
        return items;
    }

    public String getSearchId() {
        return searchId;
    }

    /**
     * False when hasMore is absent from the response.
     */
    public boolean hasMore() {
        return hasMore;
    }
}
