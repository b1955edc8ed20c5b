/*
 * Drives Android's TextToSpeech through one shared instance, created as a TtsPlayer. speak builds
 * a TtsTask with a fresh id and records it in items with its listeners. It then creates the engine
 * if needed and either submits the text at once or queues the submission until init finishes.
 * Engine callbacks are re-posted to the main looper and end in onEngineStart or finish. finish
 * removes the item and tells its listeners and the state listeners. Each stop path reports
 * "tts_cancel" for the matched items, stops the engine and ends every pending item as interrupted.
 */
package tts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.module.tts.StatsParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import analytics.Analytics;
import app.log.Logger;

/**
 * Reads texts aloud with Android's TextToSpeech. Each {@link #speak} call gets an item id; the
 * item's listeners (the one given to speak, and those added for its request id) hear its start,
 * end and errors on the main thread. Stopping ends the items at once with "interrupted".
 */
public class TtsManager {

    private static final String TAG = "TtsManager";
    private static TtsManager instance;

    /** Told whenever reading starts or ends, with what is being read now (null: nothing). */
    public interface StateListener {
        void onReadingChanged(@Nullable TtsItem current);
    }

    /**
     * Every engine callback is posted through this handler, so listener calls and the map changes
     * they cause run on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending items by id, in speak order. An item leaves this map only in finish.
     */
    private final Map<String, TtsItem> items = new LinkedHashMap<>();
    /**
     * Keyed by item identity; an entry is dropped when its item finishes.
     */
    private final Map<TtsItem, List<OnTTSProgressListener>> itemListeners = new LinkedHashMap<>();
    /**
     * Kept across items, so a listener added for a request id also hears later items with that id.
     * A list stays even after it becomes empty.
     */
    private final Map<String, List<OnTTSProgressListener>> requestListeners = new LinkedHashMap<>();
    /**
     * Copy-on-write, so a state listener may remove itself during notifyState.
     */
    private final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    /**
     * Submissions made while the engine is still initialising; the init callback drains them.
     */
    private final List<Runnable> whenReady = new ArrayList<>();
    private TextToSpeech engine;
    /**
     * True only after a successful init. A failed init leaves it false and drops the engine, so
     * the next speak builds a new one.
     */
    private boolean ready;
    /**
     * Source of item ids: the first speak gives "tts_1", the second "tts_2".
     */
    private int seq;
    @Nullable
    private TtsItem current;

    /**
     * Lazily created as a TtsPlayer, which lets TtsPlayer.getInstance cast the result.
     */
    public static synchronized TtsManager getInstance() {
        if (instance == null) {
            instance = new TtsPlayer();
        }
        return instance;
    }

    TtsManager() {
    }

    private void ensureEngine(Context context) {
        if (engine != null) {
            return;
        }
        engine = new TextToSpeech(context.getApplicationContext(), status -> mainHandler.post(() -> {
            ready = status == TextToSpeech.SUCCESS;
            Logger.debug(TAG, "onInit ready:" + ready);
            // Copied and cleared before anything runs, so each queued task runs at most once,
            // whether init succeeds or fails.
            List<Runnable> tasks = new ArrayList<>(whenReady);
            whenReady.clear();
            if (ready) {
                for (Runnable task : tasks) {
                    task.run();
                }
            } else {
                // On failure, each pending item ends as an error with code -1.
                engine.shutdown();
                engine = null;
                for (TtsItem item : new ArrayList<>(items.values())) {
                    finish(item, null, -1);
                }
            }
        }));
        // The engine calls these on its own thread. items.get gives null for an item that has
        // already ended, and finish ignores null.
        engine.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                mainHandler.post(() -> onEngineStart(utteranceId));
            }

            @Override
            public void onDone(String utteranceId) {
                mainHandler.post(() -> finish(items.get(utteranceId), false, 0));
            }

            @Override
            public void onError(String utteranceId) {
                mainHandler.post(() -> finish(items.get(utteranceId), null, TextToSpeech.ERROR));
            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                mainHandler.post(() -> finish(items.get(utteranceId), null, errorCode));
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                // Every stop counts as interrupted, whatever the engine's flag says. Items already
                // ended by endAll are gone from items, so this does nothing for them.
                mainHandler.post(() -> finish(items.get(utteranceId), true, 0));
            }
        });
    }

    /** Reads the request's text; returns the item id, or null when there is nothing to read. */
    @Nullable
    public String speak(Context context, TtsRequest request, @Nullable OnTTSProgressListener listener) {
        // textToRead falls back to cityCode; null or empty text returns null before any id is
        // used.
        String text = request.textToRead();
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String id = "tts_" + (++seq);
        TtsItem item = new TtsTask(id, text, request.scene, request.requestId, request.stoppable);
        // Pending items end as interrupted before the new item is registered, so the new item is
        // not among them.
        if (request.interrupt) {
            endAll(true);
        }
        items.put(id, item);
        List<OnTTSProgressListener> listeners = new ArrayList<>();
        if (listener != null) {
            listeners.add(listener);
        }
        itemListeners.put(item, listeners);
        report(context, "tts_play", item, request.stats);
        ensureEngine(context);
        // The task may run long after speak returns. An item stopped in the meantime is no longer
        // in items and is skipped.
        Runnable task = () -> {
            if (!items.containsKey(id)) {
                return;
            }
            if (request.pitch > 0) {
                engine.setPitch(request.pitch);
            }
            // QUEUE_FLUSH drops whatever the engine still holds, matching the endAll above.
            // QUEUE_ADD plays after it.
            int queueMode = request.interrupt ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD;
            // A rejected submission ends the item at once as an error with TextToSpeech.ERROR.
            if (engine.speak(text, queueMode, new Bundle(), id) != TextToSpeech.SUCCESS) {
                finish(item, null, TextToSpeech.ERROR);
            }
        };
        if (ready) {
            task.run();
        } else {
            whenReady.add(task);
        }
        return id;
    }

    @Nullable
    public String speak(TtsRequest request, @Nullable OnTTSProgressListener listener) {
        return speak(AppContext.getContext(), request, listener);
    }

    /** Whether an item of this id or request id is being read or waits to be read. */
    public boolean isSpeaking(@Nullable String idOrRequestId) {
        // Also true for an item still waiting in whenReady, since it is already in items.
        return find(idOrRequestId) != null;
    }

    @Nullable
    public TtsItem getCurrent() {
        return current;
    }

    /** Listens to the items of a request id, such as a page that comes back while its text is read. */
    public void addListener(String requestId, OnTTSProgressListener listener) {
        List<OnTTSProgressListener> list = requestListeners.get(requestId);
        if (list == null) {
            list = new ArrayList<>();
            requestListeners.put(requestId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Also removed from each live item's own list, so a listener passed to speak stops hearing
     * too.
     */
    public void removeListener(String requestId, OnTTSProgressListener listener) {
        List<OnTTSProgressListener> list = requestListeners.get(requestId);
        if (list != null) {
            list.remove(listener);
        }
        for (List<OnTTSProgressListener> l : itemListeners.values()) {
            l.remove(listener);
        }
    }

    public void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    /** Stops the item of this id or request id. */
    public void stop(@Nullable String idOrRequestId, @Nullable StatsParams stats) {
        // find tries the id first, then the first item with that request id. Only that item is
        // reported as cancelled, but stopItems ends every pending item.
        TtsItem item = find(idOrRequestId);
        if (item != null) {
            stopItems(java.util.Collections.singletonList(item), stats);
        }
    }

    /** Stops every item of these scenes. */
    public void stop(@Nullable List<String> scenes, @Nullable StatsParams stats) {
        List<TtsItem> matched = new ArrayList<>();
        for (TtsItem item : items.values()) {
            // A null list matches no item.
            if (scenes != null && scenes.contains(item.scene)) {
                matched.add(item);
            }
        }
        stopItems(matched, stats);
    }

    public void cancel(@Nullable List<String> scenes, @Nullable StatsParams stats) {
        stop(scenes, stats);
    }

    /** Stops everything being read. */
    public void stopAll(@Nullable StatsParams stats) {
        stopItems(new ArrayList<>(items.values()), stats);
    }

    private void stopItems(List<TtsItem> toStop, @Nullable StatsParams stats) {
        // With nothing matched, the engine keeps reading and no item ends.
        if (toStop.isEmpty()) {
            return;
        }
        for (TtsItem item : toStop) {
            report(AppContext.getContext(), "tts_cancel", item, stats);
        }
        // The engine stops everything it holds; the other items then end as interrupted too.
        if (engine != null) {
            engine.stop();
        }
        endAll(true);
    }

    private void endAll(boolean interrupted) {
        // Iterates a copy, because finish removes entries from items.
        for (TtsItem item : new ArrayList<>(items.values())) {
            finish(item, interrupted, 0);
        }
    }

    @Nullable
    private TtsItem find(@Nullable String idOrRequestId) {
        if (idOrRequestId == null) {
            return null;
        }
        TtsItem item = items.get(idOrRequestId);
        if (item != null) {
            return item;
        }
        for (TtsItem i : items.values()) {
            if (idOrRequestId.equals(i.requestId)) {
                return i;
            }
        }
        return null;
    }

    private List<OnTTSProgressListener> listenersOf(TtsItem item) {
        List<OnTTSProgressListener> all = new ArrayList<>();
        List<OnTTSProgressListener> own = itemListeners.get(item);
        if (own != null) {
            all.addAll(own);
        }
        // The item's own listeners come first, then request listeners not already in the list. The
        // list is new, so callbacks can add or remove listeners safely during the loop.
        List<OnTTSProgressListener> byRequest = item.requestId == null ? null : requestListeners.get(item.requestId);
        if (byRequest != null) {
            for (OnTTSProgressListener l : byRequest) {
                if (!all.contains(l)) {
                    all.add(l);
                }
            }
        }
        return all;
    }

    private void onEngineStart(String id) {
        TtsItem item = items.get(id);
        // A start for an item that has already ended is ignored, so current never points at a
        // finished item.
        if (item == null) {
            return;
        }
        current = item;
        for (OnTTSProgressListener l : listenersOf(item)) {
            l.onStart(item);
        }
        notifyState();
    }

    /** Ends the item: done ({@code interrupted} true/false) or, with null, an error. */
    private void finish(@Nullable TtsItem item, @Nullable Boolean interrupted, int errorCode) {
        // items.remove acts as the once-only guard: a second finish for the same item, such as the
        // engine's onStop after endAll, returns here.
        if (item == null || items.remove(item.id) == null) {
            return;
        }
        // Listeners are gathered before the item's own list is removed, so they still hear this
        // last callback.
        List<OnTTSProgressListener> listeners = listenersOf(item);
        itemListeners.remove(item);
        if (current == item) {
            current = null;
        }
        for (OnTTSProgressListener l : listeners) {
            if (interrupted == null) {
                l.onError(item, errorCode);
            } else {
                l.onDone(item, interrupted);
            }
        }
        notifyState();
    }

    private void notifyState() {
        for (StateListener l : stateListeners) {
            l.onReadingChanged(current);
        }
    }

    private static void report(@Nullable Context context, String event, TtsItem item, @Nullable StatsParams stats) {
        if (context == null) {
            return;
        }
        // A null stats gives a map holding just the scene; String.valueOf makes a null scene into
        // "null".
        Map<String, String> params = stats == null ? new LinkedHashMap<>() : stats.toMap();
        params.put("scene", String.valueOf(item.scene));
        Analytics.onEvent(context, event, params);
    }
}
