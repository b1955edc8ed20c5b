package com.smart.app.jijia.xin.todayBigLook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The full-screen root of an in-layout dialog (a dimmed layer over the page). */
public class DialogRelativeLayout extends RelativeLayout {
    public DialogRelativeLayout(Context context) {
        super(context);
    }

    public DialogRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
