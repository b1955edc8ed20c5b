package com.smart.system.infostream.search.detail;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.infostream.activity.BaseActivityIntentParams;
import com.smart.system.infostream.search.data.SearchResultItemBean;

/**
 * What the search detail page is opened with: the search hit (extra "searchResultItemBean") and the
 * word that found it (extra "keyword"), and from its smartapp://smartinfo/searchdetail link the
 * keys of the title and bottom ads ("title", "bottomText"), the ad id of the
 * related list ("relationAdId") and the related page size ("size", 10 by default).
 */
public class SearchDetailActivityIntentParams extends BaseActivityIntentParams {

    private static final String EXTRA_BEAN = "searchResultItemBean";
    private static final String EXTRA_KEYWORD = "keyword";

    @NonNull
    private final SearchResultItemBean item;

    public SearchDetailActivityIntentParams(@NonNull Intent intent) {
        super(intent);
        SearchResultItemBean bean = (SearchResultItemBean) intent.getSerializableExtra(EXTRA_BEAN);
        item = bean != null ? bean : new SearchResultItemBean();
        if (item.getKeyword() == null) {
            item.setKeyword(intent.getStringExtra(EXTRA_KEYWORD));
        }
    }

    public static void putBean(Intent intent, SearchResultItemBean bean) {
        intent.putExtra(EXTRA_BEAN, bean);
        intent.putExtra(EXTRA_KEYWORD, bean.getKeyword());
    }

    @NonNull
    public SearchResultItemBean getItem() {
        return item;
    }

    @NonNull
    public SearchResultItemBean getSearchResultItemBean() {
        return item;
    }

    @Nullable
    public String getKeyword() {
        return item.getKeyword();
    }

    @Nullable
    public String getTitle() {
        return getQueryParameter("title");
    }

    @Nullable
    public String getBottomText() {
        return getQueryParameter("bottomText");
    }

    @Nullable
    public String getRelationAdId() {
        return getQueryParameter("relationAdId");
    }

    public int getSize() {
        return CollectionUtils.parseInt(getQueryParameter("size"), 10);
    }
}
