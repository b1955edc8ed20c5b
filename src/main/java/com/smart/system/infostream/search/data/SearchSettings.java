/*
 * Keeps all in-memory search state behind one lazily created instance and persists parts of it
 * through SearchPrefs. History words load from prefs on first use and keep the newest word first,
 * capped at twenty entries. Every change is saved and then pushed to registered listeners. The hot
 * list is cached in memory and prefs and refetched after ten minutes. Callers that arrive while a
 * fetch is running are queued and answered together. The config bean supplies the feature switches
 * and the ad IDs looked up by tag.
 */
package com.smart.system.infostream.search.data;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.smart.system.commonlib.AppContextHolder;
import com.smart.system.commonlib.Callback;
import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.ResultCallback;
import com.smart.system.commonlib.ThreadUtils;
import com.smart.system.commonlib.network.HttpUtils;
import com.smart.system.commonlib.network.JsonResponseCallback;
import com.smart.system.commonlib.network.JsonResult;
import com.smart.system.infostream.ISearchSdkManager;
import com.smart.system.infostream.common.debug.DebugLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import report.ErrorInfo;
import app.infostream.request.InfoStreamApi;
import app.infostream.request.InfoStreamParams;
import net.taltatia.RequestTag;
import monitor.MonitorResults;

/**
 * 搜索数据层
 *
 */
public class SearchSettings implements ISearchSdkManager {
    private static final String TAG = "SearchModel";
    /**
     * Adding a new word to a full list makes it 21 long for a moment; the oldest, last entry is
     * then dropped.
     */
    private static final int HISTORY_WORDS_MAX_NUM = 20; // 历史搜索最大数量

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /* 历史搜索 */
    @Nullable
    private List<String> mHistoryWords = null;


    /* 热搜列表 */
    private List<HotInfo> mHotInfos = new ArrayList<>();
    /**
     * Set when a fetch starts and cleared in its callback; while true, later callers are queued
     * instead of starting another request.
     */
    private boolean mIsRequestingHotInfos = false;
    /**
     * Each queued callback is answered once with the fetched list, then the queue is emptied.
     */
    private final List<Callback<List<HotInfo>>> mWaitReqHotInfosResult = new ArrayList<>();
    /**
     * Boxed so that null means not yet read from prefs.
     */
    private Long mLastReqTime;

    private String mLastSearchId = null;

    /**
     * A default bean until setSearchConfigBean is called: search off, hot list on, no ad IDs.
     */
    private SearchConfigBean mSearchConfigBean = new SearchConfigBean();

    /**
     * No duplicate check, so a listener added twice is notified twice.
     */
    private List<OnHistoryWordsChangedListener> mHistoryWordsChangedListeners = new ArrayList<>();


    /**
     * Reads prefs only once. A value never saved gives 0, so dt is the whole current time and the
     * next hot-list call fetches.
     */
    private long getLastReqTime() {
        if (mLastReqTime == null) {
            mLastReqTime = SearchPrefs.get().getLong(AppContextHolder.getContext(), SearchPrefs.PREF_KEY_LAST_REQ_TIME, 0L);
        }
        return mLastReqTime;
    }

    @Nullable
    private List<HotInfo> loadSpHotInfos() {
        final String json = SearchPrefs.get().getString(AppContextHolder.getContext(), SearchPrefs.PREF_KEY_HOT_INFOS, null);
        DebugLogUtil.d(TAG, "loadSpHotInfos json:" + json);
        return JsonUtils.fromJson(json, new TypeToken<List<HotInfo>>() {
        }.getType());
    }

    /**
     * Passes the live cached list, not a copy, so listeners also see later changes to it.
     */
    private void notifyHistoryWordsChanged(List<String> words) {
        if (!ListUtils.isEmpty(mHistoryWordsChangedListeners)) {
            for (int i = 0; i < mHistoryWordsChangedListeners.size(); i++) {
                mHistoryWordsChangedListeners.get(i).onHistoryWordsChanged(words);
            }
        }
    }

    /**
     * Writes memory and prefs together so the ten-minute window survives a restart.
     */
    private void setLastReqTime(long lastReqTime) {
        mLastReqTime = lastReqTime;
        SearchPrefs.get().putLong(AppContextHolder.getContext(), SearchPrefs.PREF_KEY_LAST_REQ_TIME, lastReqTime);
    }

    /**
     * Example: with [a, b, c], adding c moves it to the front as [c, a, b], while adding a changes
     * nothing and nothing is saved or notified.
     */
    public void addHistoryWord(String callScene, String word) {
        DebugLogUtil.d(TAG, "addHistoryWord callScene[%s], word:%s", callScene, word);
        if (TextUtils.isEmpty(word)) {
            return;
        }

        final List<String> historyWords = getHistoryWords();
        boolean isChanged = false;

        // indexOf uses equals, so only an exact, case-sensitive match counts as a repeat.
        final int index = historyWords.indexOf(word);
        if (index >= 0) { // 存在，则置顶
            if (index != 0) { // 不在第一位
                historyWords.remove(word);
                historyWords.add(0, word);
                isChanged = true;
            }

        } else { // 不存在则添加
            historyWords.add(0, word);
            if (historyWords.size() > HISTORY_WORDS_MAX_NUM) {
                historyWords.remove(historyWords.size() - 1);
            }

            isChanged = true;
        }

        DebugLogUtil.d(TAG, "addHistoryWord callScene[%s], word:%s, changed[%s]， mHistoryWords：%s", callScene, word, isChanged, historyWords);

        if (isChanged) {
            // The whole list is saved before listeners run.
            SearchPrefs.get().putObject(AppContextHolder.getContext(), SearchPrefs.PREF_KEY_HISTORY_WORDS, historyWords);
            notifyHistoryWordsChanged(historyWords);
        }
    }

    /**
     * With isRefreshImmediately the new listener gets the current list at once, which may trigger
     * the first load from prefs.
     */
    public void addHistoryWordsChangedListener(boolean isRefreshImmediately, OnHistoryWordsChangedListener listener) {
        if (listener != null) {
            mHistoryWordsChangedListeners.add(listener);

            if (isRefreshImmediately) {
                listener.onHistoryWordsChanged(getHistoryWords());
            }
        }
    }

    public void clearHistoryWords() {
        final List<String> historyWords = getHistoryWords();
        // Clears the cached list in place, so any listener holding that list sees it empty too.
        historyWords.clear();
        // The key is removed rather than saved as an empty list; the next load from prefs would
        // give null and become a new empty list.
        SearchPrefs.get().edit(AppContextHolder.getContext()).remove(SearchPrefs.PREF_KEY_HISTORY_WORDS).apply();
        notifyHistoryWordsChanged(historyWords);
    }

    private SearchSettings() {
    }

    public static SearchSettings getInstance() {
        return SearchSettings.SingletonHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE once, when getInstance first touches this holder class.
     */
    private static class SingletonHolder {
        private static final SearchSettings INSTANCE = new SearchSettings();
    }

    /**
     * Returns null when adTag is null, when no ad map is set or when the tag has no entry.
     */
    @Nullable
    public String getAdId(String adTag) {
        if (adTag != null &&  mSearchConfigBean != null) {
            return getMapValue(mSearchConfigBean.getAdConfig(), adTag);
        }
        return null;
    }


    /**
     * Returns null for a null map or key instead of calling map.get.
     */
    public static <K, V> V getMapValue(Map<K, V> map, K key) {
        if (key == null || map == null) {
            return null;
        }

        return map.get(key);
    }

    /**
     * Loads from prefs only on the first call; later calls return the same live list, which
     * addHistoryWord and clearHistoryWords change in place.
     */
    @NonNull
    public List<String> getHistoryWords() {
        if (mHistoryWords == null) {
            List<String> words = SearchPrefs.get().getObject(AppContextHolder.getContext(), SearchPrefs.PREF_KEY_HISTORY_WORDS, new TypeToken<List<String>>() {
            }.getType());
            mHistoryWords = words == null ? new ArrayList<>() : words;
        }

        return mHistoryWords;
    }

    /**
     * Returns true only when this call starts a network fetch. It returns false when the hot list
     * is off, when the cache is served, or when the call is queued behind a running fetch.
     */
    @Override
    public synchronized boolean getHotInfosAsync(@NonNull Callback<List<HotInfo>> cb) {
        if (!isHotListEnabled()) {
            ResultCallback.call(ThreadUtils.getMainHandler(), cb, null);
            return false;
        }

        // An empty memory cache is first filled from the copy last saved in prefs.
        if (ListUtils.isEmpty(mHotInfos)) {
            final List<HotInfo> hotInfos = loadSpHotInfos();
            ListUtils.addAll(mHotInfos, hotInfos);
        }

        final long curTime = System.currentTimeMillis();
        // Example: last request at 1,000,000 ms and now 1,700,001 ms gives dt 700,001, over
        // 600,000, so a fetch starts; at 1,500,000 ms the cache is returned. Math.abs makes a
        // clock moved backwards count the same way.
        final long dt = curTime - getLastReqTime();

        DebugLogUtil.d(TAG, "getHotInfos dt:" + Math.abs(dt) + ", mHotInfos size:" + ListUtils.size(mHotInfos));
        if (ListUtils.isEmpty(mHotInfos) || Math.abs(dt) > 600000L) { // 超过10分钟，则重新请求
            if (mIsRequestingHotInfos) {
                mWaitReqHotInfosResult.add(cb);
                return false;
            }

            mIsRequestingHotInfos = true;

            // This callback runs after the fetch outside the synchronized block, so it changes the
            // flag and queue without the method's lock.
            reqHotInfosAsync(new ResultCallback<List<HotInfo>>() {
                @Override
                public void call(@Nullable List<HotInfo> hotInfos) {
                    mIsRequestingHotInfos = false;

                    // Only a result that passes this check replaces the cache; otherwise queued
                    // callers still get the previous list.
                    if (!ListUtils.isNull(hotInfos)) {
                        mHotInfos.clear();
                        mHotInfos.addAll(hotInfos);
                    }

                    // Queued callers are answered before the caller that started the fetch.
                    for (Callback<List<HotInfo>> hotInfosResult : mWaitReqHotInfosResult) {
                        hotInfosResult.call(mHotInfos);
                    }

                    mWaitReqHotInfosResult.clear();
                    cb.call(mHotInfos);

                    // The start time is saved even when the fetch failed, so a failed request with
                    // a non-empty cache is not retried for ten minutes.
                    setLastReqTime(curTime);
                }
            });

            return true;
        }

        ResultCallback.call(ThreadUtils.getMainHandler(), cb, mHotInfos);
        return false;
    }

    /**
     * 请求热词列表
     */
    private void reqHotInfosAsync(ResultCallback<List<HotInfo>> cb) {
        // Every outcome reaches cb: a successful response gives its data, and a null response, a
        // failed status or a network error gives null.
        HttpUtils.enqueue(InfoStreamApi.api.getHotSearch(InfoStreamParams.defaultBaseParams(), RequestTag.create()), new JsonResponseCallback<JsonResult<List<HotInfo>>>() {
            @Override
            public void onSuccess(JsonResult<List<HotInfo>> response) {
                if (response == null) {
                    onError(MonitorResults.NULL_RESPONSE);
                    return;
                }

                if (response.isSuccessful()) {
                    final List<HotInfo> hotInfos = response.data;
                    // The callback is answered before the list is saved, and an empty list is
                    // never saved.
                    ResultCallback.call(cb, hotInfos);

                    if (!ListUtils.isEmpty(hotInfos)) {
                        SearchPrefs.get().putObject(AppContextHolder.getContext(), SearchPrefs.PREF_KEY_HOT_INFOS, hotInfos);
                    }

                } else {
                    onError(MonitorResults.fromCode(response.getCode()));
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                ResultCallback.call(cb, null);
            }
        });
    }

    /**
     * Returns the live cache, which may be empty until a fetch or a load from prefs fills it.
     */
    @NonNull
    public List<HotInfo> getHotInfos() {
        return mHotInfos;
    }

    public String getLastSearchId() {
        return mLastSearchId;
    }

    public SearchConfigBean getSearchConfigBean() {
        return mSearchConfigBean;
    }

    /**
     * Does the same lookup as getAdId.
     */
    @Deprecated
    public @Nullable String getSearchResultAdId(String adTag) {
        if (adTag != null &&  mSearchConfigBean != null) {
            return getMapValue(mSearchConfigBean.getAdConfig(), adTag);
        }
        return null;
    }


    /**
     * Falls back to true, the same default as the bean.
     */
    public boolean isHotListEnabled() {
        if (mSearchConfigBean != null) {
            return mSearchConfigBean.isHotListEnabled();
        }
        return true;
    }

    public boolean isSearchEnabled() {
        if (mSearchConfigBean != null) {
            return mSearchConfigBean.isSearchEnabled();
        }
        return false;
    }

    public void removeHistoryWordsListener(OnHistoryWordsChangedListener listener) {
        if (listener != null) {
            mHistoryWordsChangedListeners.remove(listener);
        }
    }

    public void setLastSearchId(String searchId) {
        this.mLastSearchId = searchId;
    }

    @Override
    public void setSearchConfigBean(SearchConfigBean searchConfigBean) {
        // A null argument is ignored and the current config is kept. The bean is held by
        // reference, so its later setter calls take effect here.
        if (searchConfigBean != null) {
            mSearchConfigBean = searchConfigBean;
        }
    }

    public interface OnHistoryWordsChangedListener {
        void onHistoryWordsChanged(List<String> words);
    }

}
