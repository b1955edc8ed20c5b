/*
 * Chooses the base URL for API calls: the test server while test logging is enabled, otherwise the
 * release server.
 */
package app.infostream.request;

import app.log.TestLogConfig;

import common.ServerUrls;

import net.taltatia.BaseUrls;

public class HostProvider {

    //获取服务器地址
    public static String getServerUrl() {
        if (TestLogConfig.isTestEnabled()) {
            return BaseUrls.of(ServerUrls.TEST_URL);
        }
        return BaseUrls.of(ServerUrls.RELEASE_URL);
    }


}
