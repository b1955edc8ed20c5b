package pushtime;

/**
 * One entry of the config's "pushReqTimeRange" list (the hours in which push requests are made). The
 * app reads none of its fields, so it keeps none.
 */
public class PushTimeRange {
}
