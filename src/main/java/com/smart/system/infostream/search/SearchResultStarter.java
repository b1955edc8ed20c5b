package com.smart.system.infostream.search;

import android.content.Context;
import android.content.Intent;

import com.smart.system.commonlib.CollectionUtils;

import infostream.analytics.InfoStreamAnalytics;

/**
 * Opens the search results for a word (from the search home, a history or related word, the hot
 * list). The page is named by its class name, so the search home needs none of the results page's
 * classes.
 */
public final class SearchResultStarter {

    static final String RESULT_ACTIVITY = "com.smart.system.infostream.search.SearchResultActivity";

    private SearchResultStarter() {
    }

    public static void start(Context context, String keyword, String scene, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(context, RESULT_ACTIVITY);
        // Key "title" must match the one read back in onCreate.
        intent.putExtra("title", keyword);
        intent.putExtra("scene", scene);
        CollectionUtils.startActivityForResult(context, intent, requestCode);

        // Reported once per launch, after the activity is requested.
        InfoStreamAnalytics.reportSearchEnter(context, scene);
    }
}
