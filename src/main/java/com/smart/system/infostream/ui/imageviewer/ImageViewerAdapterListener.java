package com.smart.system.infostream.ui.imageviewer;

/** Events of the image viewer's pages to the viewer (set on the adapter; none are sent yet). */
public interface ImageViewerAdapterListener {
}
