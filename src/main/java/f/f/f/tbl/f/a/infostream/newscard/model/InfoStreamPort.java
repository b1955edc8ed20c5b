/*
 * Common contract of the server-backed and loader-backed news sources: fetch one channel's news as
 * an InfoStreamResult, and list the channels available for an id.
 */
package f.f.f.tbl.f.a.infostream.newscard.model;

import android.content.Context;

import f.f.f.tbl.f.a.infostream.entity.ChannelBean;
import f.f.f.tbl.f.a.infostream.entity.MultiChannel;
import f.f.f.tbl.f.a.infostream.newscard.presenter.InfoStreamResult;

import java.util.List;

public interface InfoStreamPort {
    InfoStreamResult getAllNews(Context context, String imei, ChannelBean channelBean, String version, int requestAction, int page);

    List<MultiChannel> getChannel(Context context, String imei);
}
