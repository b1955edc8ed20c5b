package b.b.b.tbl.b.infostream.newscard.model;

import android.content.Context;

import b.b.b.tbl.b.infostream.entity.ChannelBean;
import b.b.b.tbl.b.infostream.entity.MultiChannel;
import b.b.b.tbl.b.infostream.newscard.presenter.InfoStreamResult;

import java.util.List;

/**
 * Source of news and channel data. Both shown implementations treat the last getAllNews argument
 * as autoRefreshType.
 */
public interface InfoStreamPort {
    /**
     * 处理获取多个频道的数据
     *
     * @param posId          对应页面的ID
     * @param channelBean    频道tab对象
     * @param ver            版本号
     * @param reFreshType    刷新类型
     */
    public InfoStreamResult getAllNews(Context context, String posId, ChannelBean channelBean, String ver, int reFreshType, int refreshNumber);

    /**
     * 获取频道列表
     *
     * @param mContext 上下文参数
     * @param posId    对应的页面ID
     */
    public List<MultiChannel> getChannel(Context mContext, String posId);
}
