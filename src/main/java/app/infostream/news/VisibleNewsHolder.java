/*
 * Tracks whether the card is visible to the user and calls onUserVisibleChanged only when that
 * flag actually changes. It tags the item view with the holder, so the holder can be reached from
 * the view through getTag. The flag is reset on recycle, so the next bind starts as not visible.
 */
package app.infostream.news;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.log.Logger;

import com.smart.system.commonlib.widget.BaseViewHolder;

public class VisibleNewsHolder<T> extends BaseViewHolder<T> {
    private boolean userVisible = false;

    public VisibleNewsHolder(Context context, @NonNull View itemView) {
        super(context, itemView);
        itemView.setTag(this);
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // The reset does not call onUserVisibleChanged, so recycling fires no hide callback.
        userVisible = false;
    }


    public final void setUserVisible(String callScene, boolean isVisibleToUser) {
        // Repeated calls with the same value are ignored, so NewsItemHolder reports exposure once
        // per change from hidden to visible. callScene is only logged.
        if (isVisibleToUser != userVisible) {
            userVisible = isVisibleToUser;
            Logger.debugFormat(logTag, "setUserVisibleHint callScene:%s, isVisibleToUser:%s", callScene, isVisibleToUser);
            onUserVisibleChanged(isVisibleToUser);
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
    }

    public final boolean isUserVisible() {
        return userVisible;
    }

    protected void onUserVisibleChanged(boolean isVisibleToUser) {

    }
}
