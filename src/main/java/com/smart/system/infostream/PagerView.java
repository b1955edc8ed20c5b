package com.smart.system.infostream;

import android.view.View;

/**
 * A news pager handed to the host by {@link ChannelType}: the host adds {@link #getView()} to its
 * layout and forwards its own life cycle.
 */
public interface PagerView {

    /** Starts loading the channels and their first pages. */
    void create();

    View getView();

    void resume();

    void pause();

    void stop();

    void destroy();

    /** True when the pager handled the back press (e.g. closed a full-screen video). */
    boolean onBackPressed(boolean isGesture);

    void onPersonalRecommendChanged(boolean enabled);
}
