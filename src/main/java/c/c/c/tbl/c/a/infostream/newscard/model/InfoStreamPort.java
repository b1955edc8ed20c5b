/*
 * Contract that InfoStreamFromAPIImpl and InfoStreamFromCpuImpl implement: getAllNews returns one
 * channel's news as an InfoStreamResult, and getChannel returns the channels for a posId.
 */
package c.c.c.tbl.c.a.infostream.newscard.model;

import android.content.Context;

import c.c.c.tbl.c.a.infostream.entity.ChannelBean;
import c.c.c.tbl.c.a.infostream.entity.MultiChannel;
import c.c.c.tbl.c.a.infostream.newscard.presenter.InfoStreamResult;

import java.util.List;

/**
 *
 * Description: Request data interface
 */

public interface InfoStreamPort {
    InfoStreamResult getAllNews(Context context, String posId,ChannelBean channelBean,String last,int pageSize,int param);
    List<MultiChannel> getChannel(Context context, String posId);
}
