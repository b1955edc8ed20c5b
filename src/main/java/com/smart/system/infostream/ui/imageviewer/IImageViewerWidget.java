package com.smart.system.infostream.ui.imageviewer;

/** An image viewer shown in a container. */
public interface IImageViewerWidget {
}
