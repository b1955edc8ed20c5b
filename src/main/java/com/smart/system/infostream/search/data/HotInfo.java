package com.smart.system.infostream.search.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One entry of the hot search list: the word searched, its title and keyword, and the page it links to. */
public class HotInfo {

    @Expose
    @SerializedName("word")
    private String word;

    @Expose
    @SerializedName("keyword")
    private String keyword;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("link")
    private String link;

    /** A search word of another origin (e.g. a news' related words) shown and searched as a hot word. */
    public static HotInfo ofWord(String word) {
        HotInfo info = new HotInfo();
        info.word = word;
        info.keyword = word;
        info.title = word;
        return info;
    }

    public String getWord() {
        return word;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        return "HotInfo{" + word + "}";
    }
}
