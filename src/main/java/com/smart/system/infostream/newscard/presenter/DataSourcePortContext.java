/*
 * Wraps an InfoStreamPort and passes news and channel requests through to it, stamping the
 * requested channel onto each returned InfoStreamResult so callers know which channel a page
 * belongs to. The async path sets the channel inside the port's callback before handing the result
 * on, and the sync path sets it on the returned object. Channel lists are returned unchanged.
 */
package com.smart.system.infostream.newscard.presenter;

import android.content.Context;

import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.model.InfoStreamPort;

import java.util.List;

/**
 * Description:表示层和数据层的交互类
 */
public class DataSourcePortContext {
    public static final int DATA_SOURCE_API = 0;
    public static final int DATA_SOURCE_CPU = 1;

    private InfoStreamPort port;

    public DataSourcePortContext(InfoStreamPort dataSourcePort) {
        port = dataSourcePort;
    }

    public void getAllNews(final Context context, final String positionId, final ChannelBean channel, final String lastId, final int page, final int pageSize, final long timeStamp, final Callback<InfoStreamResult> callback) {
        port.getAllNewsAsync(context, positionId, channel, lastId, page, pageSize, timeStamp, new Callback<InfoStreamResult>() {
            @Override
            public void call(InfoStreamResult result) {
                // The port must deliver a non-null result, because it is changed here before the
                // caller's callback sees it.
                result.setChannel(channel);
                Callback.call(callback, result);
            }
        });
    }

    public InfoStreamResult getAllNews(Context context, String positionId, ChannelBean channel, String lastId, int page, int pageSize) {
        // Same non-null requirement as the async path; the channel is set after the port returns,
        // so the caller always receives the channel it asked for.
        InfoStreamResult result = port.getAllNews(context, positionId, channel, lastId, page, pageSize);
        result.setChannel(channel);
        return result;
    }

    public List<MultiChannel> getChannel(Context context, String positionId) {
        return port.getChannel(context, positionId);
    }
}
