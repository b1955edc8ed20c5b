/*
 * Gson maps code and data. getData hides data unless code is 0, and Data turns each hit into a
 * SugWord of its title and clickUrl.
 */
package com.smart.app.jijia.xin.todayBigLook.search.api;

import com.google.gson.annotations.SerializedName;
import com.smart.app.jijia.xin.todayBigLook.search.SugWord;

import java.util.ArrayList;
import java.util.List;

/** The search server's answer for a typed word: the matching news titles, as suggestions. */
public class SuggestWordsResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private Data data;

    public Data getData() {
        // Any non-zero code, such as 500, gives null even when data was sent, so callers need only
        // a null check.
        return code == 0 ? data : null;
    }

    public static class Data {
        @SerializedName("items")
        private List<Hit> items;

        /** Each hit's title, opening its page. */
        public List<SugWord> getWords() {
            List<SugWord> words = new ArrayList<>();
            // Missing items give an empty list rather than null; the words carry no tracking URLs.
            if (items != null) {
                for (Hit hit : items) {
                    words.add(new SugWord(hit.title, hit.clickUrl));
                }
            }
            return words;
        }
    }

    static class Hit {
        @SerializedName("title")
        String title;
        @SerializedName("clickUrl")
        String clickUrl;
    }
}
