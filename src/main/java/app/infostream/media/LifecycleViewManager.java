package app.infostream.media;

import androidx.annotation.Nullable;

import com.smart.system.infostream.ui.newscard.StrictVisibleToUserRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes a card's pause and resume on to the lists it registered, so their cards know when they
 * stop or start being seen.
 */
public class LifecycleViewManager {
    @Nullable
    private final LifecycleViewManager parent;
    private final List<StrictVisibleToUserRecyclerView> views = new ArrayList<>();

    public LifecycleViewManager(@Nullable LifecycleViewManager parent) {
        this.parent = parent;
    }

    public void register(StrictVisibleToUserRecyclerView view) {
        views.add(view);
    }

    public void pause() {
        for (StrictVisibleToUserRecyclerView view : views) {
            view.onPause();
        }
    }

    public void resume() {
        for (StrictVisibleToUserRecyclerView view : views) {
            view.onResume();
        }
    }
}
