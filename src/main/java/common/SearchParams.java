package common;

import android.content.Intent;

import java.util.List;

/** What the search home was opened with: a hot word to prefill (and search at once), the related words of the article, the one in focus. */
public class SearchParams {

    private final String hotWord;
    private final boolean execSearch;
    private final List<String> relatedWords;
    private final String curRelatedWord;
    private final String from;

    public SearchParams(Intent intent) {
        hotWord = intent.getStringExtra("hotWord");
        execSearch = intent.getBooleanExtra("execSearch", false);
        relatedWords = intent.getStringArrayListExtra("relatedWords");
        curRelatedWord = intent.getStringExtra("curRelatedWord");
        from = intent.getStringExtra("from");
    }

    public String getHotWord() {
        return hotWord;
    }

    public boolean isExecSearch() {
        return execSearch;
    }

    public List<String> getRelatedWords() {
        return relatedWords;
    }

    public String getCurRelatedWord() {
        return curRelatedWord;
    }

    public String getFrom() {
        return from;
    }
}
