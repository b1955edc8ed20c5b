package com.smart.system.infostream.search.data;

/**
 * Body of search/list and search/relation: the search body bean under the name the API uses.
 */
public class SearchRequest extends SearchResultBodyBean {

    public SearchRequest(int page, int size, String title, String searchId) {
        super(page, size, title, searchId);
    }

    public SearchRequest(String id, int page, int size, String title) {
        super(id, page, size, title);
    }
}
