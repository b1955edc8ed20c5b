/*
 * Base holder for news cards. It keeps the channel and card config that subclasses read, and gives
 * a do-nothing implementation of CardState. That implementation reports no running focus and
 * nothing loaded, returns false for every task, and only logs when hidden. Subclasses override
 * these methods to take part in card focus handling. On each bind it refreshes a debug overlay
 * text, but only when app logging is on and the root view is a DrawTextView.
 */
package app.infostream.news;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.channel.CardConfigBuilder;
import app.channel.CardState;
import com.smart.system.infostream.ui.UiUtils;
import app.log.Logger;

import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.CardTask;

import widget.DrawTextView;
import util.AppLogger;

public class GenericNewsHolder<T> extends VisibleNewsHolder<T> implements CardState {
    protected final CardConfigBuilder config;
    protected final MultiChannel channel;

    public GenericNewsHolder(Context context, @NonNull View itemView, MultiChannel channel, CardConfigBuilder config) {
        super(context, itemView);
        this.config = config;
        this.channel = channel;
    }

    @Override
    public boolean isFocusRunning() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    /**
     * Always false here. NewsItemHolder overrides this and returns true when it starts reading the
     * title aloud.
     */
    @Override
    public boolean bindTask(CardTask<Void> task) {
        return false;
    }

    @Override
    public void setHidden(boolean completely) {
        if (Logger.debugEnabled) {
            Logger.debugFormat(logTag, "handleFocusDenied completely[%s]", completely);
        }
    }

    @Override
    public void onBindViewHolder(T item, int position) {
        super.onBindViewHolder(item, position);
        updateDrawText();
    }


    /**
     * NewsItemHolder also calls this after title speech finishes, so the overlay shows the item's
     * updated state. It does nothing unless AppLogger.enabled is set and the root view is a
     * DrawTextView.
     */
    protected void updateDrawText() {
        if (AppLogger.enabled && itemView instanceof DrawTextView) {
            DrawTextView drawTextView = (DrawTextView) itemView;
            drawTextView.setDrawText(UiUtils.getDebugMessage(getItem(), channel, getBindPosition()));
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
    }

    /**
     * Empty hook. NewsItemHolder calls super and then passes the focus flag on to its com box.
     */
    public void onFocusChanged(boolean focusOn) {

    }
}
