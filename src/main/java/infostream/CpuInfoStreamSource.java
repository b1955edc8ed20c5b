/*
 * Loads news from the Baidu CPU source. The async path builds a CpuRequest for the channel and
 * forwards the result from the BaiduNativeLoader singleton to the caller's callback. The sync path
 * delegates to the injected CpuNativeDataLoader2. It returns a CPU_FETCH result with a null list
 * when no delegate was given.
 */
package infostream;

import android.content.Context;

import androidx.annotation.NonNull;

import baidu.cpu.BaiduNativeLoader;
import baidu.cpu.CpuNativeDataLoader2;
import baidu.cpu.CpuRequest;
import app.log.Logger;
import util.ListParamUtils;

import com.smart.system.commonlib.Callback;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.baiducpu.CpuChannel;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.newscard.presenter.InfoStreamResult2;

public class CpuInfoStreamSource implements NewsSource {

    /**
     * May be null; only getAllNews checks it, and the async path does not use it.
     */
    private CpuNativeDataLoader2 cpuDelegate;

    public CpuInfoStreamSource(CpuNativeDataLoader2 cpuDelegate) {
        this.cpuDelegate = cpuDelegate;
    }

    @Override
    public void getAllNewsAsync(Context context,
                                String sessionId,
                                ChannelBean channelBean,
                                String noticebar,
                                int pageSize,
                                int loadMore,
                                long timeout,
                                Callback<InfoStreamResult2> callback) {
        // loadMore is sent as the position, and the timeout is narrowed to an int of milliseconds.
        BaiduNativeLoader.getInstance().loadNative(context,
                CpuRequest.builder()
                        .setChannel(channelBean)
                        .setPosition(loadMore)
                        .setTimeoutMillis((int) timeout)
                        .setAutoFilter(channelBean.isAutoFilter())
                        .setPageSize(InfoStreamManager.getConfigBean().getPageSize()),
                new Callback<InfoStreamResult2>() {
                    @Override
                    public void call(@NonNull InfoStreamResult2 infoStreamResult) {
                        // Hands the loader's result to the caller unchanged.
                        Callback.call(callback, infoStreamResult);
                    }
                });
    }

    @Override
    public InfoStreamResult2 getAllNews(Context context,
                                       String sessionId,
                                       ChannelBean channelBean,
                                       String noticebar,
                                       int pageSize,
                                       int loadMore) {
        // Returned only when no delegate was injected.
        InfoStreamResult2 result = new InfoStreamResult2(NewsResult.CPU_FETCH, null);
        Logger.debug("InfoStreamFromCpuImpl", "getAllNews sdkChannelId:" + channelBean.getSdkChannelId());
        if (cpuDelegate != null) {
            return cpuDelegate.loadNews(context,
                    channelBean,
                    channelBean.getId(),
                    ListParamUtils.resolveChannelId(channelBean.getSdkChannelId(), CpuChannel.CHANNEL_RECOMMEND.getValue()),
                    channelBean.getCpKey(),
                    channelBean.getCpExtra(),
                    loadMore,
                    channelBean.isAutoFilter(),
                    null);
        }
        return result;
    }
}
