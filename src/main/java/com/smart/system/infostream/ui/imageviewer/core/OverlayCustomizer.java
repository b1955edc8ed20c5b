package com.smart.system.infostream.ui.imageviewer.core;

/** A view laid over the viewer's pages (optional). */
public interface OverlayCustomizer {
}
