package refresh;

import android.view.View;

/**
 * The header a PullToRefreshRecyclerView shows above its list while it is pulled and refreshing.
 */
public interface PullToRefreshHeader {
    void hide();

    void show();

    /**
     * Height of the header while it refreshes.
     */
    int getHeadHeight();

    /**
     * How far the list must be pulled before a release starts a refresh.
     */
    int getReleaseRefreshDistance();

    View getView();

    void setProgressVisible(boolean visible);

    void setText(String text);
}
