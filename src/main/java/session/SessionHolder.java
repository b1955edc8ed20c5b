package session;

import java.util.UUID;

/**
 * The id of this run of the app, sent with the list requests ("tibns") so the server can tell runs apart.
 */
public class SessionHolder {
    private static final SessionHolder INSTANCE = new SessionHolder();
    private final String sessionId = UUID.randomUUID().toString().replace("-", "");

    public static SessionHolder getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
