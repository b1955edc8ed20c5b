package analytics;

/** The feed library's name for {@link Analytics}. */
public class EventReporter extends Analytics {
}
