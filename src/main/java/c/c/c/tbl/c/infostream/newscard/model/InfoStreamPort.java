package c.c.c.tbl.c.infostream.newscard.model;

import android.content.Context;

import c.c.c.tbl.c.infostream.entity.ChannelBean;
import c.c.c.tbl.c.infostream.entity.MultiChannel;
import c.c.c.tbl.c.infostream.newscard.presenter.InfoStreamResult;

import java.util.List;

/**
 * 资讯流model提供抽象接口
 */

public interface InfoStreamPort {
    /**
     * 获取新闻数据
     * @param posId 广告位id
     * @param chooseChannel 选中频道
     * @param refreshType 刷新类型
     * @param retrieveNewsCount 返回新闻数量
     * @param dataSource 数据源sdk或服务器
     */
    InfoStreamResult getAllNews(Context context, final String posId, final ChannelBean chooseChannel,
                                       final String refreshType, int retrieveNewsCount, int dataSource);

    /**
     * 获取模块下的频道列表
     * @param context 上下文
     * @param posId 广告位id
     * @return 频道数据
     */
    List<MultiChannel> getChannel(Context context, String posId);
}
