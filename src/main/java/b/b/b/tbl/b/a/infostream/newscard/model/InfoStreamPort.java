/*
 * Common contract for news sources: getAllNews returns one channel's news wrapped in an
 * InfoStreamResult, and getChannel lists the channels for a position id.
 */
package b.b.b.tbl.b.a.infostream.newscard.model;

import android.content.Context;

import b.b.b.tbl.b.a.infostream.entity.ChannelBean;
import b.b.b.tbl.b.a.infostream.entity.MultiChannel;
import b.b.b.tbl.b.a.infostream.newscard.presenter.InfoStreamResult;

import java.util.List;

public interface InfoStreamPort {

    InfoStreamResult getAllNews(Context context, String userId, ChannelBean channelBean, String action, int refreshType, int position);

    List<MultiChannel> getChannel(Context context, String posId);
}
