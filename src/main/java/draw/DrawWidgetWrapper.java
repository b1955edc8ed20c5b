/*
 * Fronts a DrawWidgetViewImpl behind the DrawWidget contract. When params ask for the view
 * implementation, it is built and created at once and every view call is forwarded to it;
 * otherwise those calls do nothing. startActivity works in both cases, handing the params to
 * DrawVideoActivity through EventReporter under a generated key carried as an extra.
 */
package draw;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.EventReporter;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.module.draw.DrawVideoActivity;
import com.smart.system.infostream.module.draw.DrawWidgetViewImpl;
import com.smart.system.infostream.module.draw.view.VideoPlayerView;

public class DrawWidgetWrapper implements DrawWidget{

    private final Context context;
    private final DrawWidgetParams params;
    /**
     * Null when params.isUseViewImpl() was false at construction; every method checks it before
     * delegating.
     */
    private final DrawWidgetViewImpl widgetView;

    public DrawWidgetWrapper(Context context, DrawWidgetParams params) {
        this.context = context;
        this.params = params;

        // The flag is read once, so changing it on params later does not affect this wrapper.
        // onCreate runs before any view callback can be set.
        if (params.isUseViewImpl()) {
            widgetView = new DrawWidgetViewImpl(context, params);
            widgetView.onCreate();
        } else {
            widgetView = null;
        }
    }

    public void bindItem(IBaseNews news, VideoPlayerView newsPlayer) {
        if (widgetView != null) {
            widgetView.bindItem(news, newsPlayer);
        }
    }

    public void recycleItem(IBaseNews news, VideoPlayerView newsPlayer) {
        if (widgetView != null) {
            widgetView.recycleItem(news, newsPlayer);
        }
    }

    public void smoothScrollTo(float fromXFraction, float toXFraction, Runnable onFinish) {
        if (widgetView != null) {
            widgetView.smoothScrollTo(fromXFraction, toXFraction, onFinish);
        }
    }

    @Override
    public void scrollBy(float start, float distance) {
        if (widgetView != null) {
            widgetView.scrollBy(start, distance);
        }
    }

    /**
     * Calls onDestroy but keeps the reference, so later calls still reach the destroyed view.
     */
    public void destroy() {
        if (widgetView != null) {
            widgetView.onDestroy();
        }
    }

    public boolean isShowing() {
        if (widgetView != null) {
            return widgetView.isShowing();
        }
        return false;
    }

    public boolean onBackPressed() {
        if (widgetView != null) {
            return widgetView.onBackPressed();
        }
        return false;
    }

    public void pause() {
        if (widgetView != null) {
            widgetView.onPause();
        }
    }

    public void resume() {
        if (widgetView != null) {
            widgetView.onResume();
        }
    }

    public void setDrawWidgetViewCallback(DrawWidgetViewCallback callback) {
        if (widgetView != null) {
            widgetView.setDrawWidgetViewCallback(callback);
        }
    }

    public boolean startActivity() {
        Intent intent = new Intent(context, DrawVideoActivity.class);
        // Key built from elapsed realtime, e.g. draw_widget_params_52341 when the clock reads
        // 52341 ms; the activity gets it back via DrawWidgetIntentParams.getParamsKey.
        String paramsKey = "draw_widget_params_" + SystemClock.elapsedRealtime();
        EventReporter.getInstance().put(paramsKey, params);
        intent.putExtra("draw_widget_params_key", paramsKey);
        // getDrawWidgetConfig creates a default config if none was set, so from may be null but
        // the config is never null.
        DrawWidgetConfig drawWidgetConfig = params.getDrawWidgetConfig();
        intent.putExtra("from", drawWidgetConfig.getFrom());
        intent.putExtra("userActionPath", params.getUserActionPath());
        String activityIntentData = params.getActivityIntentData();
        // A non-null string becomes the intent data URI, which DrawWidgetIntentParams parses for
        // ad ids.
        if (activityIntentData != null) {
            Uri activityUri = Uri.parse(activityIntentData);
            intent.setData(activityUri);
        }
        CollectionUtils.startActivity(context, intent);
        // Always returns true; the launch's outcome is not inspected.
        return true;
    }

    /**
     * Null when no view implementation was built.
     */
    public View getView() {
        return widgetView;
    }

}
