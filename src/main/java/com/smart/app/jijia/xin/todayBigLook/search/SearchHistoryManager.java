/*
 * Keeps recent search words as one list in PrefsHelper under the key "search_history" and fetches
 * the server's hot list. save reads the stored list, moves or inserts the word at the front, trims
 * it to MAX and writes it back; getHistory and clear use the same key. fetchHotList runs a
 * blocking GET on a new thread and hands the result to the callback through a main-looper Handler.
 */
package com.smart.app.jijia.xin.todayBigLook.search;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.smart.app.jijia.xin.todayBigLook.network.NetworkGson;
import com.smart.system.commonlib.FnRunnable;
import com.smart.system.infostream.search.data.HotInfo;

import net.taltatia.BaseUrls;
import net.taltatia.CommonParams;

import java.util.ArrayList;
import java.util.List;

import app.startup.PrefsHelper;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The search words the user ran (newest first, at most 10, pref "search_history"), and the server's hot
 * list.
 */
public class SearchHistoryManager {
    private static final int MAX = 10;
    private static final SearchHistoryManager INSTANCE = new SearchHistoryManager();
    /**
     * Bound to the main looper, so the hot-list callback runs on the UI thread whichever thread
     * started the fetch.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static SearchHistoryManager getInstance() {
        return INSTANCE;
    }

    public List<String> getHistory() {
        List<String> history = PrefsHelper.getObject("search_history", new TypeToken<List<String>>() {
        }.getType());
        // A missing pref yields a fresh mutable list, so save can modify it in place.
        return history == null ? new ArrayList<>() : history;
    }

    /** Puts word first; an earlier entry of it moves up, and the oldest drop past 10. */
    public void save(String word) {
        // Blank words are skipped, but a word is stored untrimmed, so "a" and "a " are different
        // entries.
        if (word == null || word.trim().isEmpty()) {
            return;
        }
        List<String> history = getHistory();
        // Drops the first equal entry before reinserting it at the front. For example, [b, a, c]
        // with save("a") becomes [a, b, c].
        history.remove(word);
        history.add(0, word);
        // Trims from the end: with 10 stored words and a new one, the 11th and oldest is dropped.
        while (history.size() > MAX) {
            history.remove(history.size() - 1);
        }
        PrefsHelper.putObject("search_history", history);
    }

    public void clear() {
        PrefsHelper.putObject("search_history", new ArrayList<String>());
    }

    /** Starts loading the hot list (true); the callback gets it on the main thread, null on failure. */
    public boolean fetchHotList(FnRunnable<List<HotInfo>> callback) {
        new Thread(() -> {
            List<HotInfo> list = null;
            Request request = new Request.Builder()
                    .url(BaseUrls.of(CommonParams.navBaseUrl).replaceAll("/+$", "") + "/api/nav/2/search/top").build();
            try (Response response = NetworkGson.getInstance().getClient().newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject json = NetworkGson.GSON.fromJson(response.body().string(), JsonObject.class);
                    // Only a top-level "data" array is read; any other shape leaves list null, the
                    // same as a failure.
                    if (json != null && json.has("data") && json.get("data").isJsonArray()) {
                        list = NetworkGson.GSON.fromJson(json.get("data"), new TypeToken<List<HotInfo>>() {
                        }.getType());
                    }
                }
            } catch (Exception e) {
                list = null;
            }
            // Reached on success and failure alike. The list is handed over with setArg and the
            // returned runnable is posted to the main thread.
            mainHandler.post(callback.setArg(list));
        }).start();
        // The return value is always true; the list itself arrives only through the callback.
        return true;
    }
}
