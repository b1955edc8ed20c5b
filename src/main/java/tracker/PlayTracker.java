/*
 * Reports inline video plays to the monitor URLs on each item. onPlayStart remembers the item and,
 * for an InfoStreamNewsBean whose start flag is unset, sets that flag and enqueues one request per
 * video-start URL through MonitorUtils. onPlayEnd takes and clears the remembered item and does
 * the same with the end flag and the end URLs. The flags live on the item itself, so replaying an
 * item reports nothing more. An end only reports when a start came before it.
 */
package tracker;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.macroreplace.MonitorUtils;

import java.util.List;
import java.util.Map;

import app.channel.CardConfigBuilder;

/**
 * One inline play of a list video: its start and end call the item's video-start and video-end
 * monitor URLs, each once per item.
 */
public class PlayTracker {
    private final Object owner;
    private final MultiChannel channel;
    private final CardConfigBuilder config;
    /**
     * The item of the play in progress; null before the first start and after each end.
     */
    @Nullable
    private IBaseNews playing;

    public PlayTracker(Object owner, MultiChannel channel, CardConfigBuilder config) {
        this.owner = owner;
        this.channel = channel;
        this.config = config;
    }

    public void onPlayStart(IBaseNews item, int position) {
        playing = item;
        // Items that are not InfoStreamNewsBean are remembered for onPlayEnd but never reported.
        if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean news = (InfoStreamNewsBean) item;
            if (!news.hasReportVStart()) {
                // The flag is set before the requests are enqueued, so a start seen twice for the
                // same item sends its URLs once.
                news.setHasReportVStart(true);
                monitor(news.getMonitorUrlsVideoStart(), "video_start", news.getMonitorReqHeaders());
            }
        }
    }

    /**
     * Ends the play started last, if any.
     */
    public void onPlayEnd(boolean byPlayer, boolean completed, @Nullable Map<String, Object> extras) {
        IBaseNews item = playing;
        // Cleared before reporting, so a second onPlayEnd without a new start finds null and does
        // nothing.
        playing = null;
        if (item instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean news = (InfoStreamNewsBean) item;
            if (!news.hasReportVEnd()) {
                news.setHasReportVEnd(true);
                monitor(news.getReportUrlsVEnd(), "video_end", news.getMonitorReqHeaders());
            }
        }
    }

    private static void monitor(@Nullable List<String> urls, String name, @Nullable Map<String, String> headers) {
        // A null list sends nothing; every URL in a list gets its own request with the same event
        // name and headers.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            MonitorUtils.enqueue(url, name, headers, new MonitorUtils.ResponseHandler());
        }
    }
}
