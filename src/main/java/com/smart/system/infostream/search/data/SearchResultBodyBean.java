/*
 * Holds the request body for fetching search results, mapped to JSON by Gson under the names in
 * @SerializedName. The two constructors cover two ways of querying. One passes a searchId and
 * leaves id null, and the other passes a hot-word id and leaves searchId null. Page and size are
 * stored as given, with no range check.
 */
package com.smart.system.infostream.search.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 搜索结果请求
 */
public class SearchResultBodyBean {

    /** 热词id **/
    @SerializedName(value = "id")
    @Expose
    private String id;


    @SerializedName(value = "page")
    @Expose
    private int page;

    @SerializedName(value = "size")
    @Expose
    private int size;

    @SerializedName(value = "title")
    @Expose
    private String title;

    @SerializedName(value = "searchId")
    @Expose
    private String searchId;

    /**
     * Used when the search carries a searchId; id is not set here and stays null.
     */
    public SearchResultBodyBean(int page, int size, String title, String searchId) {
        this.page = page;
        this.size = size;
        this.title = title;
        this.searchId = searchId;
    }

    /**
     * Used when searching by a hot-word id; searchId stays null. The different parameter order
     * keeps the two overloads distinct.
     */
    public SearchResultBodyBean(String id, int page, int size, String title) {
        this.id = id;
        this.page = page;
        this.size = size;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public int getPage() {
        return page;
    }

    public String getSearchId() {
        return searchId;
    }

    public int getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
