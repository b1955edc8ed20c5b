/*
 * Defines the contract both news sources here fulfil: an async fetch bounded by a timeout that
 * reports through a callback, and a blocking fetch that returns the result.
 */
package infostream;

import android.content.Context;

import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.newscard.presenter.InfoStreamResult2;

/**
 * Both methods yield an InfoStreamResult2 whose NewsResult code tells success, empty, timeout or a
 * CPU-source result.
 */
public interface NewsSource {

    /**
     * 异步获取资讯
     */
    void getAllNewsAsync(Context context,
                         String sessionId,
                         ChannelBean channelBean,
                         String noticebar,
                         int pageSize,
                         int loadMore,
                         long timeout,
                         Callback<InfoStreamResult2> callback);

    /**
     * 同步获取资讯
     */
    InfoStreamResult2 getAllNews(Context context,
                                String sessionId,
                                ChannelBean channelBean,
                                String noticebar,
                                int pageSize,
                                int loadMore);
}
