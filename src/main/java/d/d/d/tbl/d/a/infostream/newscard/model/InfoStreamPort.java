/*
 * Defines the contract each news source implements: return the channels for a position ID, and
 * load one channel's news into an InfoStreamResult whose code reports success or the kind of
 * failure.
 */
package d.d.d.tbl.d.a.infostream.newscard.model;

import android.content.Context;

import d.d.d.tbl.d.a.infostream.entity.ChannelBean;
import d.d.d.tbl.d.a.infostream.entity.MultiChannel;
import d.d.d.tbl.d.a.infostream.newscard.presenter.InfoStreamResult;

import java.util.List;

/**
 * 封装多个数据源
 */
public interface InfoStreamPort {

    public List<MultiChannel> getChannel(Context context, final String posID);

    public InfoStreamResult getAllNews(final Context context, final String posID,
                                       final ChannelBean channel, String hotWord, final int maxCount, int checkflag);
}
