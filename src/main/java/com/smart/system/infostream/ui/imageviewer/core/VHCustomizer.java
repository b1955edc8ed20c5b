package com.smart.system.infostream.ui.imageviewer.core;

/** Changes to the viewer's page holders (optional). */
public interface VHCustomizer {
}
