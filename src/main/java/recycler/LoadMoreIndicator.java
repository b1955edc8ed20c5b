package recycler;

/** The load-more row at the end of a list. */
public interface LoadMoreIndicator {
    void loadingMoreStart(String msg);

    void loadingMoreEnd(String msg);

    /** Ends loading with a message; {@code auto} hides the row again after a moment. */
    void loadingMoreEnd(String msg, boolean auto);

    default void showMessage(String msg) {
        loadingMoreEnd(msg, false);
    }

    default void showLoading(String msg) {
        loadingMoreStart(msg);
    }

    default void showEnd(String msg, boolean auto) {
        loadingMoreEnd(msg, auto);
    }
}
