/*
 * Reports the test environment as on when a marker file exists under the storage path, rechecked
 * on every call.
 */
package com.smart.system.advertisement.debug;

import com.smart.system.advertisement.common.data.DeviceInfo;
import com.smart.system.advertisement.common.util.FileUtils2;

public class AdTestEnv {

    public static boolean isTestEnvironment() {
        return FileUtils2.fileExists(DeviceInfo.getStoragePath() + "Smart_System_Environment_Config/Smart_Advertisement_Sdk_test");
    }

}
