package com.smart.system.infostream.common.util;

import android.content.Context;

import java.io.File;

/** The app's private cache and files folders, each ending with a separator. */
public class DiskUtils {

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }

    public static String getFilesPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }
}
