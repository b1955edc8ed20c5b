/*
 * Lifecycle hooks a widget view implements, plus access to its root view and a view callback.
 */
package draw;

import android.view.View;

/**
 * View生命周期
 */
public interface DrawWidgetLifecycle {

    void onCreate();

    View getView();

    void onDestroy();

    boolean onBackPressed();

    void onPause();

    void onResume();

    void setDrawWidgetViewCallback(DrawWidgetViewCallback drawWidgetViewCallback);

}
