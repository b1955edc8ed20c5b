package net.taltatia;

/**
 * Where the app's servers are. Every base URL the code names (nav, push, news, ads, weather, ...) is taken
 * through {@link #of}: the system property {@value #PROPERTY}, where it is set (the tests and the start command
 * set it to the stand-in server's address), stands in for it; otherwise the configured URL stays.
 */
public final class BaseUrls {

    public static final String PROPERTY = "app.server.url";

    private BaseUrls() {
    }

    public static boolean isSet() {
        return of(null) != null;
    }

    public static String of(String configured) {
        String url = System.getProperty(PROPERTY);
        return url == null || url.isEmpty() ? configured : url;
    }
}
