/*
 * Puts the draw video widget behind the IDrawWidget interface in one of two ways. When the params
 * ask for a view implementation, a DrawWidgetViewImpl is built at construction, and every
 * lifecycle, back and gesture call is forwarded to it. Otherwise the view stays null, those calls
 * do nothing and report false, and getView returns null. startActivity works in both modes: it
 * parks the shared DrawWidgetParams in ObjectCache and opens DrawVideoActivity with the key, which
 * DrawVideoActivityIntentParams then reads back.
 */
package com.smart.system.infostream.module.draw;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.smart.system.commonlib.ListUtils;
import com.smart.system.commonlib.ObjectCache;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.module.draw.view.VideoPlayerView;

public class DrawWidgetImpl implements IDrawWidget {
    private final Context mContext;
    /**
     * Null when the params do not ask for a view implementation; every method checks for it before
     * forwarding.
     */
    private final DrawWidgetViewImpl mDrawWidgetView;
    private final DrawWidgetParams mDrawWidgetParams;

    public DrawWidgetImpl(Context context, DrawWidgetParams drawWidgetParams) {
        mContext = context;
        mDrawWidgetParams = drawWidgetParams;
        if (drawWidgetParams.isUseViewImpl()) {
            mDrawWidgetView = new DrawWidgetViewImpl(context, mDrawWidgetParams);
            // The view is already created here; create() forwards onCreate to it once more.
            mDrawWidgetView.onCreate();
        } else {
            mDrawWidgetView = null;
        }
    }

    @Override
    public void create() {
        if (mDrawWidgetView != null) {
            mDrawWidgetView.onCreate();
        }
    }

    @Override
    public void destroy() {
        if (mDrawWidgetView != null) {
            mDrawWidgetView.onDestroy();
        }
    }

    @Override
    public View getView() {
        // The embedded widget view, or null in activity-only mode.
        return mDrawWidgetView;
    }

    @Override
    public boolean isShowing() {
        // Without an embedded view the widget never counts as showing.
        if (mDrawWidgetView != null) {
            return mDrawWidgetView.isShowing();
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the caller when there is no embedded view.
        if (mDrawWidgetView != null) {
            return mDrawWidgetView.onBackPressed();
        }
        return false;
    }

    @Override
    public void pause() {
        if (mDrawWidgetView != null) {
            mDrawWidgetView.onPause();
        }
    }

    @Override
    public void processClickEnter(IBaseNews news, VideoPlayerView videoPlayerView) {
        if (mDrawWidgetView != null) {
            mDrawWidgetView.processClickEnter(news, videoPlayerView);
        }
    }

    @Override
    public void processDragEnterEnd(float velocityX, float velocityY, Runnable endDoneAction) {
        if (mDrawWidgetView != null) {
            mDrawWidgetView.processDragEnterEnd(velocityX, velocityY, endDoneAction);
        }
    }

    @Override
    public void processDragEnterStart(IBaseNews news, VideoPlayerView videoPlayerView) {
        if (mDrawWidgetView != null) {
            mDrawWidgetView.processDragEnterStart(news, videoPlayerView);
        }
    }

    @Override
    public void processEnterDragging(float draggingOffsetX, float draggingOffsetY) {
        if (mDrawWidgetView != null) {
            mDrawWidgetView.processEnterDragging(draggingOffsetX, draggingOffsetY);
        }
    }

    @Override
    public void resume() {
        if (mDrawWidgetView != null) {
            mDrawWidgetView.onResume();
        }
    }

    @Override
    public void setDrawWidgetViewCallback(DrawWidgetViewCallback callback) {
        if (mDrawWidgetView != null) {
            mDrawWidgetView.setDrawWidgetViewCallback(callback);
        }
    }

    @Override
    public boolean startActivity() {
        Intent intent = new Intent(mContext, DrawVideoActivity.class);
        // Appending elapsedRealtime in milliseconds gives a fresh key for each launch, e.g.
        // "draw_widget_params_5234871".
        String drawWidgetParamsKey = "draw_widget_params_" + SystemClock.elapsedRealtime();
        // Stored before the launch so the activity can look the params up; they are shared by
        // reference within the process rather than written into the intent.
        ObjectCache.getInstance().put(drawWidgetParamsKey, mDrawWidgetParams);
        intent.putExtra(DrawVideoActivityIntentParams.KEY_DRAW_WIDGET_PARAMS_KEY, drawWidgetParamsKey);
        // getDrawWidgetConfigBean creates a default config when none is set, so this lookup has a
        // config to call, though from itself may be null.
        intent.putExtra("from", mDrawWidgetParams.getDrawWidgetConfigBean().getFrom());
        intent.putExtra("userActionPath", mDrawWidgetParams.getUserActionPath());
        String activityIntentData = mDrawWidgetParams.getActivityIntentData();
        // The optional data URI carries the query values that DrawVideoActivityIntentParams turns
        // into news fields and ad ids.
        if (activityIntentData != null) {
            intent.setData(Uri.parse(activityIntentData));
        }
        ListUtils.startActivity(mContext, intent);
        // Always reports true.
        return true;
    }
}
