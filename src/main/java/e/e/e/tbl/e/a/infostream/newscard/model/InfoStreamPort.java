/*
 * Contract shared by the network-backed and loader-backed news sources: fetch one channel's news
 * as an InfoStreamResult, and list the channels for a psid.
 */
package e.e.e.tbl.e.a.infostream.newscard.model;

import android.content.Context;

import e.e.e.tbl.e.a.infostream.entity.ChannelBean;
import e.e.e.tbl.e.a.infostream.entity.MultiChannel;
import e.e.e.tbl.e.a.infostream.newscard.presenter.InfoStreamResult;

import java.util.List;

public interface InfoStreamPort {
	public InfoStreamResult getAllNews(Context context, String psid,ChannelBean channelBean, String refreshType, int mesType, int requiredDataType);
	public List<MultiChannel> getChannel(Context context,String psid);
}
