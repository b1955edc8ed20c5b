package app.infostream.news;

/**
 * The list video's full-screen mode (0 none, 1 full screen, 2 full screen with its button
 * reported and a first-time tip).
 */
public class ScreenUtil {
    private static final ScreenUtil INSTANCE = new ScreenUtil();
    private int fullscreenMode = 1;

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    public int getFullscreenMode() {
        return fullscreenMode;
    }
}
