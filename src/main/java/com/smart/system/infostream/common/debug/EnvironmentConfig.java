/*
 * Checks the test-environment folder flag once, then caches the result for the whole process, so
 * later creating or removing the flag has no effect.
 */
package com.smart.system.infostream.common.debug;

import folder.FolderFlag;

import com.smart.system.commonlib.AppContextHolder;

public class EnvironmentConfig {
    private static final FolderFlag TEST_ENV_FOLDER = new FolderFlag("Smart_InfoStream_SDK_test");
    private static Boolean IS_TEST_ENV;

    /**
     * 是否是测试环境
     */
    public static boolean isTestEnv() {
        if (IS_TEST_ENV == null) {
            IS_TEST_ENV = AppContextHolder.getFlagStore().exists(TEST_ENV_FOLDER);
        }
        return IS_TEST_ENV;
    }
}
