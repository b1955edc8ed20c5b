package com.smart.app.jijia.xin.todayBigLook.search;

import android.app.Activity;
import android.text.TextUtils;

import com.smart.system.commonlib.analysis.DataMap;
import com.smart.system.commonlib.browser.BrowserActivity;
import com.smart.system.commonlib.browser.BrowserActivityParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import analytics.Analytics;

/** Opens search results and hot/suggested pages in the in-app browser. */
public class SearchNavigator {
    private SearchNavigator() {
    }

    /** A web search for word. */
    public static String buildSearchUrl(String word) {
        try {
            return "https://www.baidu.com/s?wd=" + URLEncoder.encode(word, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "https://www.baidu.com/s?wd=" + word;
        }
    }

    /** Opens url (nothing for an empty one); from names the part of the page it came from. */
    public static void openUrl(Activity activity, String url, String from) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BrowserActivity.start(activity, BrowserActivityParams.newInstance().setUrl(url));
        Analytics.onEvent(activity, "search_open", DataMap.create().put("from", from));
    }
}
