/*
 * Supplies news for channels served by a CpuNativeDataLoader, and channels from the shared
 * InfoStreamManager, as an InfoStreamPort implementation. getAllNews passes the channel's fields
 * to the loader and returns the loader's result directly. Without a loader it returns a CpuError
 * result with no list. getChannel waits for the channel response by polling once a second.
 */
package a.a.a.tbl.a.infostream.newscard.model;

import a.a.a.tbl.a.infostream.InfoStreamManager;
import a.a.a.tbl.a.infostream.baiducpu.CpuChannel;
import a.a.a.tbl.a.infostream.baiducpu.CpuNativeDataLoader;
import a.a.a.tbl.a.infostream.common.debug.DebugLogUtil;
import a.a.a.tbl.a.infostream.common.util.CommonUtils;
import a.a.a.tbl.a.infostream.entity.ChannelBean;
import a.a.a.tbl.a.infostream.entity.InfoStreamChannelResponse;
import a.a.a.tbl.a.infostream.entity.MultiChannel;
import a.a.a.tbl.a.infostream.newscard.presenter.InfoStreamResult;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * @description cpu信息流数据获取实现
 */

public class InfoStreamFromCpuImpl implements InfoStreamPort {

    private static final String TAG = "InfoStreamFromCpuImpl";
    private CpuNativeDataLoader mLoader;

    public InfoStreamFromCpuImpl(CpuNativeDataLoader loader) {
        mLoader = loader;
    }

    @Override
    public InfoStreamResult getAllNews(Context context, String posId, ChannelBean mChan, String uniqueId, int loadType, int adNumber) {

        InfoStreamResult infoStreamResult = new InfoStreamResult(Result.CpuError, null);

        DebugLogUtil.d(TAG, "getAllNews sdkChannelId:" + mChan.getSdkChannelId());

        // The sdkChannelId string is parsed to an int, with CpuChannel.CHANNEL_RECOMMEND's value
        // passed as the fallback to CommonUtils.parseInt; the channel id, key, hot word, ad count
        // and video-only flag go to the loader unchanged.
        return mLoader != null ? mLoader.load(context, mChan, mChan.getId(), CommonUtils.parseInt(mChan.getSdkChannelId(), CpuChannel.CHANNEL_RECOMMEND.getValue()), mChan.getCpKey(), mChan.getHotWord(), adNumber, mChan.isOnlyVideo()) : infoStreamResult;
    }

    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }

    @Override
    public List<MultiChannel> getChannel(Context mContext, String posId) {
        List<MultiChannel> channelBeanList = new ArrayList<>();
        int recheckNum = 0;
        // Sleeps one second per check, at most 10 times, while the version is 0; an interrupted
        // sleep restores the interrupt flag and stops waiting.
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + recheckNum);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
            recheckNum++;
            if (recheckNum >= 10) {
                break;
            }
        }

        // When the version never became non-zero, an empty list is returned instead of channels.
        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(channelBeanList, getChannelResponse().getChannelsByPosId(posId));
        }

        return channelBeanList;
    }
}
