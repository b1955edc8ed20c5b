package com.smart.system.infostream.common.data;

/**
 * The news servers' domains, read from the resources when the SDK is set up (SmartInfoStream.init).
 */
public class AppConstants {
    public static String DOMAIN_URL;
    public static String TEST_DOMAIN_URL;
}
