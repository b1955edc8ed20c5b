package api;

import net.taltatia.BaseUrls;
import net.taltatia.CommonParams;

/** The push server's urls (its base is CommonParams.pushBaseUrl, or the server the setting points at). */
public class UrlProvider {

    /** Where the changed push switches are sent. */
    public static String pushUrl() {
        return BaseUrls.of(CommonParams.pushBaseUrl) + "api/push/user/switch.do";
    }

    /** Where the user's location is sent, for the pushes about it (weather, around). */
    public static String locationUrl() {
        return BaseUrls.of(CommonParams.pushBaseUrl) + "api/push/user/location.do";
    }
}
