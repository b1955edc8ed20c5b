/*
 * Defines how a news source is queried: getAllNews returns one page of news for a channel wrapped
 * in an InfoStreamResult, and getChannel returns the channel list for a position id.
 */
package a.a.a.tbl.a.a.infostream.newscard.model;

import a.a.a.tbl.a.a.infostream.entity.ChannelBean;
import a.a.a.tbl.a.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.a.infostream.newscard.presenter.InfoStreamResult;

import android.content.Context;

import java.util.List;

public interface InfoStreamPort {
    public InfoStreamResult getAllNews(Context activityCtx, String posId,
                                       ChannelBean channelBean,
                                       String ua, int requestSize, int pageNum);

    List<MultiChannel> getChannel(Context activity, String posId);
}
