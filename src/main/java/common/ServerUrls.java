package common;

/**
 * The news API's servers. Placeholders: net.taltatia.BaseUrls points them at the server the setting
 * names (the stand-in server in tests and the start command).
 */
public class ServerUrls {
    public static final String RELEASE_URL = "http://info.example/";
    public static final String TEST_URL = "http://t-info.example/";
}
