package com.smart.system.infostream.ui.launchWidget;

/** The 4x3 news widget: the 4x4 widget's news list in a shorter cell (same layout and behaviour). */
public class NewsWidget4x3Provider extends NewsWidget4x4Provider {
}
