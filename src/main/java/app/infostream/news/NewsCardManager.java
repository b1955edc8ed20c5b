/*
 * Hands out entry widgets to list items. preload fills a queue per platform. obtainWidget first
 * reuses the widget bound to the bind id, then takes the oldest preloaded widget for the item's
 * platform, and otherwise creates and loads a new one. clearPreloaded destroys only widgets still
 * in the queues, so bound widgets stay.
 */
package app.infostream.news;

import android.content.Context;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.EntryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.entry.DouYinEntryWidget;
import app.entry.EntryWidget;
import app.entry.KsEntryWidget;
import app.log.Logger;
import report.ErrorInfo;

/**
 * The entry widgets of the list's entry cards: one per bound item (by bind id), taken from the
 * preloaded ones of the item's platform when there are, else created and loaded.
 */
public class NewsCardManager {
    private static final String TAG = "NewsCardManager";
    private static final NewsCardManager INSTANCE = new NewsCardManager();

    private final Map<Long, EntryWidget> boundWidgets = new HashMap<>();
    private final Map<String, List<EntryWidget>> preloaded = new HashMap<>();

    public static NewsCardManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only the platform "kuaishou" gives a Kuaishou widget; any other value, null included, gives
     * a Douyin widget.
     */
    private static EntryWidget create(Context context, String posId, String platform, long cardId) {
        if ("kuaishou".equals(platform)) {
            return new KsEntryWidget(platform, posId, cardId);
        }
        return new DouYinEntryWidget(context, posId, platform, cardId);
    }

    /**
     * Starts the load and returns at once. The callbacks only log, so a widget whose load failed
     * is still stored and handed out.
     */
    private static EntryWidget load(Context context, EntryWidget widget) {
        widget.loadEntry(context, new EntryWidget.LoadCallback() {
            @Override
            public void onSuccess(Object cardView) {
                Logger.debugFormat(TAG, "entry loaded %s", widget);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                Logger.debugFormat(TAG, "entry failed %s %s", widget, errorInfo);
            }
        });
        return widget;
    }

    public void preload(Context context, String posId, String platform, long cardId) {
        // A second preload for the same platform adds a second widget to that platform's queue.
        List<EntryWidget> list = preloaded.get(platform);
        if (list == null) {
            list = new ArrayList<>();
            preloaded.put(platform, list);
        }
        list.add(load(context, create(context, posId, platform, cardId)));
    }

    @Nullable
    public EntryWidget obtainWidget(Context context, EntryBean item, long bindId) {
        EntryWidget widget = boundWidgets.get(bindId);
        if (widget == null) {
            List<EntryWidget> list = preloaded.get(item.getPlatform());
            if (list != null && !list.isEmpty()) {
                // The widget taken leaves the queue, so clearPreloaded will not destroy it.
                widget = list.remove(0);
            } else {
                String posId = item.getChannelBean() != null ? item.getChannelBean().getPositionId() : null;
                // Created on demand with card id 1 and the channel's position id, or null when the
                // item has no channel.
                widget = load(context, create(context, posId, item.getPlatform(), 1L));
            }
            // Keyed by the bindId argument, while recycleWidget uses item.getBindId(); the two
            // agree only when the caller passes the item's own id.
            boundWidgets.put(bindId, widget);
        }
        widget.setItem(item);
        return widget;
    }

    /**
     * The widget stays bound to the item, so the item's next bind shows it again.
     */
    public void recycleWidget(EntryBean item, EntryWidget widget) {
        boundWidgets.put(item.getBindId(), widget);
    }

    public void clearPreloaded() {
        for (List<EntryWidget> list : preloaded.values()) {
            for (EntryWidget widget : list) {
                widget.destroy();
            }
        }
        preloaded.clear();
    }
}
