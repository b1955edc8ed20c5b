package com.smart.system.infostream.ui.detail;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.base.BaseActivity;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.ui.webDetail.WebDetailIntentHelper;

import java.util.UUID;

import store.HistoryStore;

/**
 * The base of the news detail screens: the page's launch parameters (the news opened is recorded in
 * the reading history), how long it has been read, and the key of the current detail session that
 * the detail reports carry.
 */
public class BaseDetailActivity extends BaseActivity {

    protected final String tag = logTag;
    @Nullable
    private WebDetailIntentHelper detailParams;
    private long readStartTime = SystemClock.elapsedRealtime();
    private String eventKey = UUID.randomUUID().toString();

    /** Sets what the page shows and records its news in the reading history. */
    protected void setDetailParams(WebDetailIntentHelper params) {
        this.detailParams = params;
        InfoStreamNewsBean news = params == null ? null : params.getNewsBean();
        if (news != null && news.getId() != null) {
            HistoryStore.record(news);
        }
    }

    @Nullable
    public WebDetailIntentHelper getDetailParams() {
        return detailParams;
    }

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /** Time the page has been in the foreground (ms). */
    public long getStayTime() {
        return getStayDuration();
    }

    /** Time since the reading began, or since {@link #resetStartTime()} (ms). */
    public long getReadDuration() {
        return SystemClock.elapsedRealtime() - readStartTime;
    }

    public void resetStartTime() {
        readStartTime = SystemClock.elapsedRealtime();
    }

    /** The key of this detail session; a new news in the same page starts a new one. */
    public String getEventKey() {
        return eventKey;
    }

    public void resetDetailSession() {
        eventKey = UUID.randomUUID().toString();
        resetStartTime();
    }

    /** The page's name in the reports. */
    public String getPageKey() {
        return getClass().getSimpleName();
    }
}
