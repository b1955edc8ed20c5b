package app.douyin;

/**
 * Told when the Douyin SDK has started.
 */
public interface DouYinInitCallback {
}
