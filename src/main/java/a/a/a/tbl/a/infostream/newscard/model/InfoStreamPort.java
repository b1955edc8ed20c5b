/*
 * Defines the two operations a news source provides: loading one channel's news as an
 * InfoStreamResult and listing the channels for a position id.
 */
package a.a.a.tbl.a.infostream.newscard.model;

import a.a.a.tbl.a.infostream.entity.ChannelBean;
import a.a.a.tbl.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.infostream.newscard.presenter.InfoStreamResult;

import android.content.Context;

import java.util.List;

public interface InfoStreamPort {

    /**
     * 从Model层获取全部新闻(服务器+广告）
     */
    InfoStreamResult getAllNews(Context context, String posId, ChannelBean bean, String uniqueId, int loadType, int adNumber);

    List<MultiChannel> getChannel(Context context, String posId);
}
