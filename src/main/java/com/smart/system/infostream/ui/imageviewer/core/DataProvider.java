package com.smart.system.infostream.ui.imageviewer.core;

import java.util.List;

import imagemodel.ImageItem;

/** The images the viewer pages through. */
public interface DataProvider {
    List<ImageItem> loadInitial();
}
