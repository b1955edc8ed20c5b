/*
 * Model-layer contract for loading news and channels. InfoStreamFromAPIImpl serves it from the
 * remote list service and InfoStreamFromCpuImpl from a CpuNativeDataLoader.
 */
package g.g.g.tbl.g.a.infostream.newscard.model;

import android.content.Context;

import g.g.g.tbl.g.a.infostream.entity.ChannelBean;
import g.g.g.tbl.g.a.infostream.entity.MultiChannel;
import g.g.g.tbl.g.a.infostream.newscard.presenter.InfoStreamResult;

import java.util.List;

/**
 * newsCard model层接口
 */
public interface InfoStreamPort {
    /**
     * 拉取新闻信息
     */
    public InfoStreamResult getAllNews(Context context, String newsType, ChannelBean tab, String extra, int requestSource, int reportPos);

    /**
     * Both implementations here may block up to about ten seconds waiting for channel data, and
     * return an empty list rather than null.
     */
    public List<MultiChannel> getChannel(Context context, String posName);

}
