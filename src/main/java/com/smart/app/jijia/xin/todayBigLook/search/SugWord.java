/*
 * Gson fills text, link and the two tracking URLs from JSON, or the constructor sets only text and
 * link, as SuggestWordsResponse does, leaving both URLs null. The transient fields are ignored by
 * Gson and hold per-list state. That state is the typed input, the highlighted text, and flags
 * that callers check so the showing and the click are each reported once.
 */
package com.smart.app.jijia.xin.todayBigLook.search;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A search suggestion: its text, the page it opens, and the server's tracking URLs for its showing and
 * its click; the list keeps the typed input, the highlighted text and what was reported.
 */
public class SugWord {
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("showEventUrl")
    private String showEventUrl;
    @Expose
    @SerializedName("clickEventUrl")
    private String clickEventUrl;

    /**
     * transient: never read from or written to JSON, so a freshly parsed word starts with null
     * input and spannable and both flags false.
     */
    private transient String inputWord;
    private transient SpannableStringBuilder spannable;
    private transient boolean reportedExp;
    private transient boolean reportedClick;

    public SugWord(String text, String link) {
        this.text = text;
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    public String getShowEventUrl() {
        return showEventUrl;
    }

    public String getClickEventUrl() {
        return clickEventUrl;
    }

    public String getInputWord() {
        return inputWord;
    }

    public void setInputWord(String inputWord) {
        this.inputWord = inputWord;
    }

    public SpannableStringBuilder getSpannable() {
        return spannable;
    }

    public void setSpannable(SpannableStringBuilder spannable) {
        this.spannable = spannable;
    }

    public boolean hasReportedExp() {
        return reportedExp;
    }

    public void setHasReportedExp(boolean reported) {
        this.reportedExp = reported;
    }

    public boolean hasReportedClick() {
        return reportedClick;
    }

    public void setHasReportedClick(boolean reported) {
        this.reportedClick = reported;
    }
}
