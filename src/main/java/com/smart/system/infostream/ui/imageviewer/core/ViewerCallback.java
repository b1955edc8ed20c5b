package com.smart.system.infostream.ui.imageviewer.core;

/** The viewer's events to its host (optional). */
public interface ViewerCallback {
}
