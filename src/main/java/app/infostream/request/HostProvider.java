package app.infostream.request;

import app.log.TestLogConfig;

import common.ServerUrls;

/**
 * Chooses the test or release server from the test-log flag at the time of the call.
 */
public class HostProvider {

    //获取服务器地址
    public static String getServerUrl() {
        // InfoStreamApi reads this only once, when its static client is created. Changing the flag
        // later does not move that client.
        if (TestLogConfig.isTestEnabled()) {
            return ServerUrls.TEST_URL;
        }
        return ServerUrls.RELEASE_URL;
    }


}
