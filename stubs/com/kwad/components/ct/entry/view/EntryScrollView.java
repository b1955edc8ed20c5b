/*
 * Stand-in for the Kuaishou content SDK's scrolling entry view, which no registry serves: a plain
 * horizontal scroll view.
 */
package com.kwad.components.ct.entry.view;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class EntryScrollView extends HorizontalScrollView {
    public EntryScrollView(Context context) {
        super(context);
    }
}
