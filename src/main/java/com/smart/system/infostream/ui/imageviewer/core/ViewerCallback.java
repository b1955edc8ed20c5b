package com.smart.system.infostream.ui.imageviewer.core;

/** The viewer's events to its host (optional). */
public interface ViewerCallback {
    /** The page shown once the pages came to rest (and the page the viewer opened at). */
    void onPageSelected(int position);

    /** A single tap on the page shown. */
    void onPageTapped(int position);
}
