/*
 * Declares the two operations a news source must provide: loading one channel's news into an
 * InfoStreamResult, and listing the channels for a client id. The HTTP-backed and loader-backed
 * implementations both implement it and differ only in where the news comes from.
 */
package d.d.d.tbl.d.infostream.newscard.model;

import android.content.Context;

import d.d.d.tbl.d.infostream.entity.ChannelBean;
import d.d.d.tbl.d.infostream.entity.MultiChannel;
import d.d.d.tbl.d.infostream.newscard.presenter.InfoStreamResult;

import java.util.List;

/**
 * @description 新闻卡片的接口
 */
public interface InfoStreamPort {
    InfoStreamResult getAllNews(Context context, String clientId, ChannelBean channel, String extra,
                                int hot, int wordSegmentation);

    List<MultiChannel> getChannel(Context context, String clientId);
}
