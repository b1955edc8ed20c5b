/*
 * Carries what checkLastEntry found: the last entry, which may be null, and a count. toString
 * prints both for logging.
 */
package com.smart.system.infostream.newscard.presenter;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.EntryBean;

/**
 * newsCount here holds the total of entries and non-ad news computed by checkLastEntry.
 */
public class CheckLastEntryResult {
    @Nullable
    EntryBean lastEntry;

    /**
     * This field is package-private. Nothing shown here reads it except toString.
     */
    int newsCount;

    @Nullable
    public EntryBean getLastEntry() {
        return lastEntry;
    }

    public void setLastEntry(@Nullable EntryBean lastEntry) {
        this.lastEntry = lastEntry;
    }

    public void setNewsCount(int newsCount) {
        this.newsCount = newsCount;
    }

    @Override
    public String toString() {
        return "CheckLastEntryResult{" +
                "lastEntry=" + lastEntry +
                ", newsCount=" + newsCount +
                '}';
    }
}
