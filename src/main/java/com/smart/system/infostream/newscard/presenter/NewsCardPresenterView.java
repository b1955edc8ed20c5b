package com.smart.system.infostream.newscard.presenter;

import app.infostream.media.NewsCardAdapter;

/**
 * The tab's list view as the presenter drives it.
 */
public interface NewsCardPresenterView {
    void setAdapter(NewsCardAdapter adapter);

    void scrollToPosition(int position);

    boolean isForeground();

    boolean isResume();

    void setRefreshComplete(String message);

    void showEmptyView(boolean show);

    void showRefreshView(Object tag);
}
