/*
 * Supplies news through a CpuNativeDataLoader given at construction, and channel lists from the
 * shared channel response in InfoStreamManager. getAllNews hands the loader the channel's id,
 * numeric sdk channel id, cp key, hot word, page and video-only flag, then returns whatever the
 * loader produces. getChannel waits up to ten seconds for the channel configuration to load before
 * reading the channels for the position id.
 */
package a.a.a.tbl.a.a.infostream.newscard.model;

import a.a.a.tbl.a.a.infostream.InfoStreamManager;
import a.a.a.tbl.a.a.infostream.baiducpu.CpuChannel;
import a.a.a.tbl.a.a.infostream.baiducpu.CpuNativeDataLoader;
import a.a.a.tbl.a.a.infostream.common.debug.DebugLogUtil;
import a.a.a.tbl.a.a.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.a.infostream.entity.ChannelBean;
import a.a.a.tbl.a.a.infostream.entity.InfoStreamChannelResponse;
import a.a.a.tbl.a.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.a.infostream.newscard.presenter.InfoStreamResult;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过 CpuNativeDataLoader 获取数据通道的实现方式
 */
public class InfoStreamFromCpuImpl implements InfoStreamPort {

    private static final String TAG = "InfoStreamFromCpuImpl";

    private CpuNativeDataLoader mLoader;

    public InfoStreamFromCpuImpl(CpuNativeDataLoader loader) {
        mLoader = loader;
    }

    @Override
    public InfoStreamResult getAllNews(Context activityCtx, String posId, ChannelBean channelBean, String ua,
                                       int requestSize,
                                       int pageFrom) {
        // Returned only when no loader was supplied, reporting CpuError.
        InfoStreamResult result = new InfoStreamResult(Result.CpuError, null);
        DebugLogUtil.d(TAG, "getAllNews sdkChannelId:" + channelBean.getSdkChannelId());
        // CHANNEL_RECOMMEND's value is passed to CommonUtils.parseInt as the fallback for the sdk
        // channel id.
        return mLoader != null ?
                mLoader.load(activityCtx, channelBean, channelBean.getId(), CommonUtils.parseInt(channelBean.getSdkChannelId(), CpuChannel.CHANNEL_RECOMMEND.getValue()),
                        channelBean.getCpKey(), channelBean.getHotWord(), pageFrom, channelBean.isOnlyVideo()) :
                result;
    }

    @Override
    public List<MultiChannel> getChannel(Context activityCtx, String posId) {
        List<MultiChannel> mMultiChannels = new ArrayList<>();
        int waitSecond = 0;
        int MAX_WAIT_SECOND = 10;
        // 配置文件还没加载成功，不能显示栏目
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
            if (++waitSecond >= MAX_WAIT_SECOND) {
                break;
            }
        }
        // Returns an empty list when the configuration never loaded.
        if (getChannelResponse().getVer() != 0) {
            List<MultiChannel> channelListResult = getChannelResponse()
                    .getChannelsByPosId(posId);
            CommonUtils.addAll(mMultiChannels, channelListResult);
        }
        return mMultiChannels;
    }


    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }
}
