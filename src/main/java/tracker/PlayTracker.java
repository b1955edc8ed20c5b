package tracker;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.TimeUtils;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.macroreplace.MacroReplaceBean;
import com.smart.system.infostream.newscard.presenter.MonitorReportManager;

import java.util.Map;

import app.channel.CardConfigBuilder;

/**
 * One inline play of a list video: its start and end go to the item's video-start and video-end
 * monitor reports, with the list position and the play time.
 */
public class PlayTracker {
    private final Object owner;
    private final MultiChannel channel;
    private final CardConfigBuilder config;
    @Nullable
    private IBaseNews playing;
    private int position;
    private long startTime;

    public PlayTracker(Object owner, MultiChannel channel, CardConfigBuilder config) {
        this.owner = owner;
        this.channel = channel;
        this.config = config;
    }

    public void onPlayStart(IBaseNews item, int position) {
        this.playing = item;
        this.position = position;
        this.startTime = TimeUtils.now();
        MonitorReportManager.reportVStart(item, MacroReplaceBean.obtain(startTime).setPosition(String.valueOf(position)));
    }

    /**
     * Ends the play started last, if any.
     */
    public void onPlayEnd(boolean byPlayer, boolean completed, @Nullable Map<String, Object> extras) {
        IBaseNews item = playing;
        playing = null;
        if (item != null) {
            long now = TimeUtils.now();
            MonitorReportManager.reportVEnd(item, MacroReplaceBean.obtain(now)
                    .setPosition(String.valueOf(position))
                    .setVideoPlayDuration(now - startTime));
        }
    }
}
