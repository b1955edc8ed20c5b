/*
 * Declares loading of the first and further pages of draw content through callbacks, though both
 * method bodies here are empty.
 */
package com.smart.system.infostream.module.draw;

import com.smart.system.commonlib.DataCallback;

public class DrawContentProvider {
    public void loadBaseData(DataCallback<DrawWidgetLoadMoreResult> callback) {}

    public void loadMore(DataCallback<DrawWidgetLoadMoreResult> callback) {}
}
