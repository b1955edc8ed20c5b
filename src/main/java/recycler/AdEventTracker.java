package recycler;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.system.commonlib.widget.BaseMultiItemAdapter;
import com.smart.system.commonlib.widget.OnRvItemEventListener;

import java.util.Map;

import util.AppLogger;

/**
 * The row holder of {@link BaseMultiItemAdapter}: keeps the item and position of the last bind
 * and hands the row's clicks, exposures and custom events to the adapter's listener.
 */
public class AdEventTracker<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected final Context context;
    protected final String logTag;
    protected final String tag;
    protected T item;
    protected int position = RecyclerView.NO_POSITION;
    private boolean viewRecycled;
    private boolean started;
    @Nullable
    private BaseMultiItemAdapter adapter;
    @Nullable
    private OnRvItemEventListener onRvItemEventListener;

    public AdEventTracker(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.logTag = getClass().getSimpleName();
        this.tag = logTag;
    }

    public void onBindViewHolder(T item, int position) {
        this.item = item;
        this.position = position;
        this.viewRecycled = false;
    }

    /** Extra data for the row beyond its item; rows that need it override this. */
    public void bindExtra(Object extra) {
    }

    public final Context getContext() {
        return context;
    }

    public final T getItem() {
        return item;
    }

    public final int getBindPosition() {
        return position;
    }

    /** Whether the row's view is not shown (its visibility is not VISIBLE). */
    public boolean isHidden() {
        return itemView.getVisibility() != View.VISIBLE;
    }

    public final boolean isViewRecycled() {
        return viewRecycled;
    }

    @Nullable
    public BaseMultiItemAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(@Nullable BaseMultiItemAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnRvItemEventListener(@Nullable OnRvItemEventListener listener) {
        this.onRvItemEventListener = listener;
    }

    /** A click on the whole row; rows register this holder as the click listener of their views. */
    @Override
    public void onClick(View v) {
        sendEvent(null);
    }

    /** Reports a click on the row to the listener. */
    public void sendEvent(@Nullable Map<String, Object> extras) {
        if (onRvItemEventListener != null) {
            onRvItemEventListener.onItemClick(itemView, item, position, getItemViewType(), extras);
        }
    }

    /** Reports a named event of the row ("exposure", "mis_like", ...) to the listener. */
    public void dispatchEvent(String eventType, @Nullable Map<String, Object> extras) {
        if (onRvItemEventListener != null) {
            onRvItemEventListener.onCustomEvent(eventType, itemView, item, position, getItemViewType(), extras);
        }
    }

    public void reportEvent(String eventType, @Nullable Map<String, Object> extras) {
        dispatchEvent(eventType, extras);
    }

    /** Reports a click on the row with these extras (the older name of {@link #sendEvent}). */
    public void reportEvent(@Nullable Map<String, Object> extras) {
        sendEvent(extras);
    }

    public void reportAction(String eventType, @Nullable Map<String, Object> extras) {
        dispatchEvent(eventType, extras);
    }

    /** Reports that the row was shown. */
    public void reportExposure(@Nullable Map<String, Object> extras) {
        if (onRvItemEventListener != null) {
            onRvItemEventListener.onItemExposure(itemView, item, position, getItemViewType(), extras);
        }
    }

    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }

    public void onViewRecycled() {
        viewRecycled = true;
    }

    /** The list became visible (started) or hidden (stopped); rows with media override these. */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void destroy() {
        if (AppLogger.isEnabled()) {
            AppLogger.debug(logTag, "destroy position:" + position);
        }
    }
}
