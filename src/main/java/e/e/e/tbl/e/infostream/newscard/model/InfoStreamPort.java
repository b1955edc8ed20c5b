/*
 * Contract that both news sources implement: getAllNews loads one channel's news into an
 * InfoStreamResult, and getChannel returns the channels configured for a position id.
 */
package e.e.e.tbl.e.infostream.newscard.model;

import android.content.Context;

import e.e.e.tbl.e.infostream.entity.ChannelBean;
import e.e.e.tbl.e.infostream.entity.MultiChannel;
import e.e.e.tbl.e.infostream.newscard.presenter.InfoStreamResult;

import java.util.List;

public interface InfoStreamPort {

    public InfoStreamResult getAllNews(Context context, String posId, ChannelBean channelBean,String refershType,int pageNumber,int dataType);

    public List<MultiChannel> getChannel(Context context, String posId);
}
