package com.smart.system.infostream.ui.imageviewer.core;

/** The transition of the viewer's pages (the builder takes one; the pages use none yet). */
public interface Transformer {
}
