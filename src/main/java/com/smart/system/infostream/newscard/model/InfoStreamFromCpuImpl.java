/*
 * Supplies news for a channel through a native loader. getAllNews delegates to the
 * CpuNativeDataLoader given to the constructor; getAllNewsAsync goes through the BaiduNativeLoader
 * singleton and passes the result to the caller's callback. getChannel waits for the shared
 * channel response held by InfoStreamManager, like the API source.
 */
package com.smart.system.infostream.newscard.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.ResultCallback;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.baiducpu.BaiduNativeLoader;
import com.smart.system.infostream.baiducpu.BaiduNativeRequestParams;
import com.smart.system.infostream.baiducpu.CpuChannel;
import com.smart.system.infostream.baiducpu.CpuNativeDataLoader;
import com.smart.system.infostream.common.debug.DebugLogUtil;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamChannelResponse;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.newscard.presenter.InfoStreamResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 从cpu加载数据
 */
public class InfoStreamFromCpuImpl implements InfoStreamPort {

    private static final String TAG = "InfoStreamFromCpuImpl";

    /**
     * May be null; getAllNews then returns the CpuError result without loading.
     */
    private CpuNativeDataLoader mLoader;

    public InfoStreamFromCpuImpl(CpuNativeDataLoader loader) {
        mLoader = loader;
    }

    @Override
    public InfoStreamResult getAllNews(Context context, String positionId, final ChannelBean channel, String refresh, int requestCause, int requestId) {

        InfoStreamResult ret = new InfoStreamResult(Result.CpuError, null);
        DebugLogUtil.d(TAG, "getAllNews sdkChannelId:"+channel.getSdkChannelId());
        if (mLoader != null) {
            // The channel's sdkChannelId is parsed to an int, with CpuChannel.CHANNEL_RECOMMEND's
            // value as the fallback argument to parseInt.
            return mLoader.load(context, channel, channel.getId(), CommonUtils.parseInt(channel.getSdkChannelId(), CpuChannel.CHANNEL_RECOMMEND.getValue()),
                    channel.getCpKey(), channel.getHotWord(), requestId, channel.isOnlyVideo(),
                    null);
        }

        return ret;
    }

    @Override
    public void getAllNewsAsync(Context context, String positionId, final ChannelBean channel, String refresh, int requestCause, int requestId, long reqTimeout, final ResultCallback<InfoStreamResult> callback) {
        // The timeout is left to the loader: reqTimeout is cast to int, so values above
        // Integer.MAX_VALUE wrap, and page size comes from the config's refresh number.
        BaiduNativeLoader.getInstance().getNative(context, BaiduNativeRequestParams.obtain()
                .setChannel(channel)
                .setUseScene(requestId)
                .setReqTimeout((int) reqTimeout)
                .setOnlyVideo(channel.isOnlyVideo())
                .setPageSize(InfoStreamManager.getConfig().getRefreshNumber()), new ResultCallback<InfoStreamResult>() {
            @Override
            public void call(@NonNull InfoStreamResult baiduNewsStreamResult) {
                ResultCallback.call(callback, baiduNewsStreamResult);
            }
        });

    }


    @Override
    public List<MultiChannel> getChannel(Context context, String positionId) {
        List<MultiChannel> channelData = new ArrayList<>();
        int index = 0;
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + index);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
            index++;
            // 阻塞超过10s，则不再等待
            if (index >= 10) {
                break;
            }
        }
        // The version is read again, so data that arrived during the last wait is kept.
        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(channelData, getChannelResponse().getChannelsByPosId(positionId));
        }
        return channelData;
    }

    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }
}
