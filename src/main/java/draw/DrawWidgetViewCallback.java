package draw;

/**
 * The steps of the draw widget entering and leaving the screen.
 */
public interface DrawWidgetViewCallback {
    void onEnterStart();

    void onEnterEnd();

    void onExitStart();

    void onExitEnd();
}
