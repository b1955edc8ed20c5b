/*
 * Keeps a small, lock-guarded, most-recently-used cache of SearchDetail objects, shared through
 * one lazily created instance. get scans from the newest entry, moves a hit to the end and returns
 * it, or returns null on a miss. put appends and drops the oldest entry once more than five are
 * held. Ids are not checked for duplicates, so two puts with one id keep two entries, and get
 * finds the later one first.
 */
package com.smart.system.infostream.search.detail;

import java.util.ArrayList;

import search.SearchDetail;

public class SearchDetailDataManager {
    private int mMaxCount = 5;
    private ArrayList<SearchDetail> mCache = new ArrayList<>();
    private final Object mLock = new Object();

    public SearchDetail get(String id) {
        synchronized (mLock) {
            for (int i = mCache.size() - 1; i >= 0; i--) {
                SearchDetail bean = mCache.get(i);
                if (id.equals(bean.getId())) {
                    mCache.remove(bean);
                    mCache.add(bean);
                    return bean;
                }
            }

            return null;
        }
    }

    public void put(SearchDetail bean) {
        synchronized (mLock) {
            mCache.add(bean);
            if (mCache.size() > mMaxCount) {
                mCache.remove(0);
            }
        }
    }

    private SearchDetailDataManager() {
    }

    public static SearchDetailDataManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final SearchDetailDataManager INSTANCE = new SearchDetailDataManager();
    }
}
