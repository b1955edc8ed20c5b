/*
 * Defines the operations a news source implements: a blocking fetch of one channel's news, an
 * asynchronous fetch that takes a timeout and delivers its result through a callback, and a lookup
 * of the channels for a position.
 */
package com.smart.system.infostream.newscard.model;

import android.content.Context;

import com.smart.system.commonlib.ResultCallback;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.presenter.InfoStreamResult;

import java.util.List;

/**
 * 数据源端口 目前主要两种接口, api和百度cpu
 */
public interface InfoStreamPort {

    /**
     * 获取某个频道资讯
     */
    InfoStreamResult getAllNews(Context context, String positionId, ChannelBean channelBean, String refresh,
                                int requestCause, int requestId);

    /**
     * 异步执行，同步调用比较容易ANR，用这个函数，不容易ANR
     */
    void getAllNewsAsync(Context context, String positionId, ChannelBean channelBean, String refresh,
                         int requestCause, int requestId, long reqTimeout, ResultCallback<InfoStreamResult> callback);


    /**
     * Returns the channels configured for positionId; an empty list when none are available.
     */
    List<MultiChannel> getChannel(Context context, String positionId);
}
