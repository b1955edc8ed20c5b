/*
 * Contract shared by the API and CPU implementations: getChannel returns the channel list for a
 * position id, and getAllNews loads one channel's news into an InfoStreamResult.
 */
package f.f.f.tbl.f.infostream.newscard.model;

import android.content.Context;

import f.f.f.tbl.f.infostream.entity.ChannelBean;
import f.f.f.tbl.f.infostream.entity.MultiChannel;
import f.f.f.tbl.f.infostream.newscard.presenter.InfoStreamResult;

import java.util.List;

public interface InfoStreamPort {


    /**
     * 获取所有新闻
     */
    InfoStreamResult getAllNews(Context context, String posId, ChannelBean channelBean, String imei, int positions, int
            requestTimes);

    /**
     * 获取频道数据
     */
    List<MultiChannel> getChannel(Context context, String posId);


}
