/*
 * Supplies channel news through a CpuNativeDataLoader given at construction rather than through
 * the HTTP list service. getAllNews hands the channel's fields straight to the loader and returns
 * the loader's result unchanged; without a loader it returns a result coded CpuError. getChannel
 * reads InfoStreamManager's shared channel response and waits up to ten seconds for it to be
 * loaded, as the API-backed implementation does.
 */
package d.d.d.tbl.d.infostream.newscard.model;

import android.content.Context;

import d.d.d.tbl.d.infostream.InfoStreamManager;
import d.d.d.tbl.d.infostream.baiducpu.CpuChannel;
import d.d.d.tbl.d.infostream.baiducpu.CpuNativeDataLoader;
import d.d.d.tbl.d.infostream.common.debug.DebugLogUtil;
import d.d.d.tbl.d.infostream.common.util.CommonUtils;
import d.d.d.tbl.d.infostream.entity.ChannelBean;
import d.d.d.tbl.d.infostream.entity.InfoStreamChannelResponse;
import d.d.d.tbl.d.infostream.entity.MultiChannel;
import d.d.d.tbl.d.infostream.newscard.presenter.InfoStreamResult;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 通过Cpu拉取内容
 */
public class InfoStreamFromCpuImpl implements InfoStreamPort {
    private final static String TAG = "InfoStreamFromCpuImpl";

    private CpuNativeDataLoader mLoader;

    public InfoStreamFromCpuImpl(CpuNativeDataLoader loader) {
        this.mLoader = loader;
    }

    @Override
    public InfoStreamResult getAllNews(Context context, String clientId, ChannelBean channel, String extra,
                                       int hot, int wordSegmentation) {
        // This result is returned only when no loader was supplied; otherwise the loader's own
        // result is used.
        InfoStreamResult result = new InfoStreamResult(Result.CpuError, null);

        DebugLogUtil.d(TAG, "getAllNews sdkChannelId:" + channel.getSdkChannelId());
        if (mLoader != null) {
            // The SDK channel id string is parsed to an int, with the recommend channel's value as
            // the default passed to parseInt. Any error handling and the choice of result code are
            // left to the loader.
            return mLoader.load(context, channel, channel.getId(),
                    CommonUtils.parseInt(channel.getSdkChannelId(), CpuChannel.CHANNEL_RECOMMEND.getValue()),
                    channel.getCpKey(), channel.getHotWord(), wordSegmentation, channel.isOnlyVideo());
        }

        return result;
    }

    /**
     * Sleeps one second at a time while the channel response's version is 0, stopping after ten
     * sleeps or on interrupt (restoring the interrupt flag). It then returns the channels for
     * clientId, or an empty list if the version is still 0.
     */
    @Override
    public List<MultiChannel> getChannel(Context context, String clientId) {
        List<MultiChannel> channels = new ArrayList<>();
        int waitSecond = 0;
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                Thread.currentThread().interrupt();
                break;
            }

            waitSecond++;

            if (waitSecond >= 10) {
                break;
            }
        }

        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(channels, getChannelResponse().getChannelsByPosId(clientId));
        }
        return channels;
    }

    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }
}
