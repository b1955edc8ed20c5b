/*
 * Supplies news for a channel through the injected CpuNativeDataLoader, which builds the whole
 * InfoStreamResult itself. Channels are read from InfoStreamManager's shared channel response,
 * with the same wait of up to ten seconds for it to load that the API implementation uses.
 */
package f.f.f.tbl.f.infostream.newscard.model;

import android.content.Context;

import f.f.f.tbl.f.infostream.InfoStreamManager;
import f.f.f.tbl.f.infostream.baiducpu.CpuChannel;
import f.f.f.tbl.f.infostream.baiducpu.CpuNativeDataLoader;
import f.f.f.tbl.f.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.infostream.common.util.CommonUtils;
import f.f.f.tbl.f.infostream.entity.ChannelBean;
import f.f.f.tbl.f.infostream.entity.InfoStreamChannelResponse;
import f.f.f.tbl.f.infostream.entity.MultiChannel;
import f.f.f.tbl.f.infostream.newscard.presenter.InfoStreamResult;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromCpuImpl implements InfoStreamPort {
    private static final String TAG = "InfoStreamFromCpuImpl";
    private CpuNativeDataLoader mLoader;

    public InfoStreamFromCpuImpl(CpuNativeDataLoader loader) {
        mLoader = loader;
    }

    @Override
    public InfoStreamResult getAllNews(Context context, String posId, ChannelBean channelBean, String imei, int adsCount, int requestTimes) {
        // Returned unchanged when no loader was injected, so callers see CpuError (code -5).
        InfoStreamResult infoStreamResult = new InfoStreamResult(Result.CpuError, null);

        DebugLogUtil.d(TAG, "getAllNews sdkChannelId:" + channelBean.getSdkChannelId());

        if (mLoader != null) {
            // The bean's sdkChannelId string is parsed through CommonUtils.parseInt, with the
            // recommend channel value as the default. The adsCount argument is not forwarded.
            infoStreamResult = mLoader.load(context, channelBean, channelBean.getId(), CommonUtils.parseInt(channelBean.getSdkChannelId(), CpuChannel
                    .CHANNEL_RECOMMEND.getValue()), channelBean.getCpKey(), channelBean.getHotWord(), requestTimes, channelBean.isOnlyVideo());
        }

        return infoStreamResult;
    }

    @Override
    public List<MultiChannel> getChannel(Context context, String posId) {
        List<MultiChannel> channels = new ArrayList<MultiChannel>();

        int waitSecond = 0;
        // Version 0 means not loaded: the loop polls once a second for at most 10 checks and stops
        // early on interrupt, restoring the interrupt flag.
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

        // Re-checked after the wait because a timeout can leave the response unloaded, which
        // yields an empty channel list.
        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(channels, getChannelResponse().getChannelsByPosId(posId));
        }

        return channels;
    }

    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }
}
