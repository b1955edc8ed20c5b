package tracker;

import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.MultiChannel;

import app.channel.CardConfigBuilder;

/**
 * Keeps the play state of a list video on its item, so its other cards show "playing": state 1 is
 * paused and 2 finished; reset clears it.
 */
public class ExposureTracker {
    private final Object owner;
    private final MultiChannel channel;
    private final CardConfigBuilder config;
    private IBaseNews item;

    public ExposureTracker(Object owner, MultiChannel channel, CardConfigBuilder config) {
        this.owner = owner;
        this.channel = channel;
        this.config = config;
    }

    public void onPlayState(IBaseNews item, int state) {
        this.item = item;
        item.putExtraTemp("videoIsPlaying", false);
        item.putExtraTemp("videoPlayState", state);
    }

    public void reset() {
        if (item != null) {
            item.putExtraTemp("videoIsPlaying", false);
            item = null;
        }
    }
}
