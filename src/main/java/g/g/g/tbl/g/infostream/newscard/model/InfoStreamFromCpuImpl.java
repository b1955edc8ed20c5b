/*
 * Supplies a channel's news through a CpuNativeDataLoader, and the channel list from the channel
 * response held by InfoStreamManager. getAllNews passes the channel's ids, key, hot word, card
 * type and video-only flag to the loader and returns the loader's result. If no loader was given,
 * it returns a CpuError result instead. getChannel waits up to ten seconds, polling once a second,
 * for the channel response version to become nonzero.
 */
package g.g.g.tbl.g.infostream.newscard.model;

import android.content.Context;

import g.g.g.tbl.g.infostream.InfoStreamManager;
import g.g.g.tbl.g.infostream.baiducpu.CpuChannel;
import g.g.g.tbl.g.infostream.baiducpu.CpuNativeDataLoader;
import g.g.g.tbl.g.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.infostream.entity.ChannelBean;
import g.g.g.tbl.g.infostream.entity.InfoStreamChannelResponse;
import g.g.g.tbl.g.infostream.entity.MultiChannel;
import g.g.g.tbl.g.infostream.newscard.presenter.InfoStreamResult;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromCpuImpl implements InfoStreamPort {
    private static final String TAG = "InfoStreamFromCpuImpl";
    private CpuNativeDataLoader mLoader;

    public InfoStreamFromCpuImpl(CpuNativeDataLoader loader) {
        this.mLoader = loader;
    }

    public InfoStreamResult getAllNews(Context context, String channelSceneId, ChannelBean channel, String platformId, int loadType, int cardType) {
        // This default is returned only when mLoader is null; otherwise the loader's result
        // replaces it.
        InfoStreamResult result = new InfoStreamResult(Result.CpuError, null);
        DebugLogUtil.d(TAG, "getAllNews sdkChannelId:" + channel.getSdkChannelId());
        if (this.mLoader != null) {
            // The recommend channel's value is passed to CommonUtils.parseInt as the default for
            // the sdk channel id.
            result = this.mLoader.load(context, channel, channel.getId(), CommonUtils.parseInt(channel.getSdkChannelId(), CpuChannel.CHANNEL_RECOMMEND.getValue()), channel.getCpKey(), channel.getHotWord(), cardType, channel.isOnlyVideo());
        }
        return result;
    }

    public List<MultiChannel> getChannel(Context context, String channelSceneId) {
        List<MultiChannel> channelList = new ArrayList();
        // Polls the same way as InfoStreamFromAPIImpl.getChannel: at most ten one-second sleeps,
        // stopping early on a nonzero version or an interrupt.
        int waitSecond = 0;
        while (true) {
            if (getChannelResponse().getVer() != 0) {
                break;
            }
            int waitSecond2 = waitSecond + 1;
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000);
            } catch (Exception exception) {
                DebugLogUtil.e(TAG, exception.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
            if (waitSecond2 >= 10) {
                waitSecond = waitSecond2;
                break;
            }
            waitSecond = waitSecond2;
        }
        // Returns an empty list if the version is still 0 after the wait.
        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(channelList, getChannelResponse().getChannelsByPosId(channelSceneId));
        }
        return channelList;
    }

    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }
}
