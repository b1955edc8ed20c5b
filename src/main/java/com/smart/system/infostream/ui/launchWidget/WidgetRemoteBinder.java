package com.smart.system.infostream.ui.launchWidget;

/** The view ids of one news slot of a widget's RemoteViews: the clickable slot, its title, its image and its tag (video play mark). */
public class WidgetRemoteBinder {

    public final int containerId;
    public final int titleId;
    public final int imageId;
    public final int tagId;

    public WidgetRemoteBinder(int containerId, int titleId, int imageId, int tagId) {
        this.containerId = containerId;
        this.titleId = titleId;
        this.imageId = imageId;
        this.tagId = tagId;
    }
}
