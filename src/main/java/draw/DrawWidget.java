/*
 * Contract a host uses to drive an embedded item view: binding and recycling items with a shared
 * player view, scrolling, pause, resume, destroy, back handling, a view callback, and launching a
 * separate activity.
 */
package draw;

import android.view.View;

import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.module.draw.view.VideoPlayerView;

public interface DrawWidget {
    View getView();

    void bindItem(IBaseNews news, VideoPlayerView newsPlayer);

    void recycleItem(IBaseNews news, VideoPlayerView newsPlayer);

    void smoothScrollTo(float fromXFraction, float toXFraction, Runnable onFinish);

    void scrollBy(float start, float distance);

    void destroy();

    boolean isShowing();

    boolean onBackPressed();

    void pause();

    void resume();

    void setDrawWidgetViewCallback(DrawWidgetViewCallback callback);

    boolean startActivity();
}
