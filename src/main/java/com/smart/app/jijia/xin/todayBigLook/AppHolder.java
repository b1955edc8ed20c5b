package com.smart.app.jijia.xin.todayBigLook;

import android.content.Context;

/** The application context, set by MyApplication when the process starts. */
public class AppHolder {
    public static Context sAppContext;

    private AppHolder() {
    }
}
