/*
 * Declares the two operations that InfoStreamFromAPIImpl and InfoStreamFromCpuImpl implement:
 * loading one channel's news into an InfoStreamResult, and listing the channels for a scene id.
 */
package g.g.g.tbl.g.infostream.newscard.model;

import android.content.Context;

import g.g.g.tbl.g.infostream.entity.ChannelBean;
import g.g.g.tbl.g.infostream.entity.MultiChannel;
import g.g.g.tbl.g.infostream.newscard.presenter.InfoStreamResult;

import java.util.List;

public interface InfoStreamPort {
    InfoStreamResult getAllNews(Context context, String channelSceneId, ChannelBean channel, String platformId, int loadType, int cardType);

    List<MultiChannel> getChannel(Context context, String channelSceneId);
}
