package com.smart.system.advertisement.common.util;

import java.io.File;

/** Whether a file exists (the test-environment marker file). */
public final class FileUtils2 {

    private FileUtils2() {
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }
}
