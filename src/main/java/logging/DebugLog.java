package logging;

import app.log.Logger;

/**
 * The feed presenter's log (the library log, under its older name).
 */
public class DebugLog extends Logger {
}
