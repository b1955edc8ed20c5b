/*
 * Serves news by delegating to the CpuNativeDataLoader given at construction, and serves channel
 * lists from the shared manager singleton. getChannel uses the same one-second polling, capped at
 * about ten seconds, as the network-backed source.
 */
package d.d.d.tbl.d.a.infostream.newscard.model;

import android.content.Context;

import d.d.d.tbl.d.a.infostream.InfoStreamManager;
import d.d.d.tbl.d.a.infostream.baiducpu.CpuChannel;
import d.d.d.tbl.d.a.infostream.baiducpu.CpuNativeDataLoader;
import d.d.d.tbl.d.a.infostream.common.debug.DebugLogUtil;
import d.d.d.tbl.d.a.infostream.common.util.CommonUtils;
import d.d.d.tbl.d.a.infostream.entity.ChannelBean;
import d.d.d.tbl.d.a.infostream.entity.InfoStreamChannelResponse;
import d.d.d.tbl.d.a.infostream.entity.MultiChannel;
import d.d.d.tbl.d.a.infostream.newscard.presenter.InfoStreamResult;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromCpuImpl implements InfoStreamPort {
    private static final String TAG = "InfoStreamFromCpuImpl";

    private CpuNativeDataLoader mLoader;

    public InfoStreamFromCpuImpl(final CpuNativeDataLoader loader) {
        mLoader = loader;
    }

    @Override
    public InfoStreamResult getAllNews(final Context context, final String posID,
                                       final ChannelBean channel, String hotWord, final int maxCount, int checkflag) {
        // Stays CpuError with no list when no loader was supplied.
        InfoStreamResult result = new InfoStreamResult(Result.CpuError, null);
        // Dereferences channel, so a null channel throws before any loading.
        DebugLogUtil.d(TAG, "getAllNews sdkChannelId:" + channel.getSdkChannelId());
        if (mLoader != null) {
            // The hot word and video-only flag come from the channel, not from the hotWord
            // parameter. The SDK channel ID string is parsed to an int, with the recommend
            // channel's value passed as the default.
            result = mLoader.load(context, channel, channel.getId(), CommonUtils.parseInt(channel.getSdkChannelId(), CpuChannel.CHANNEL_RECOMMEND.getValue()), channel.getCpKey(), channel.getHotWord(), checkflag, channel.isOnlyVideo());
        }
        return result;
    }

    @Override
    public List<MultiChannel> getChannel(Context context, final String posID) {
        List<MultiChannel> multiChannelList = new ArrayList<>();
        int waitSecond = 0;
        // Polls while the shared version is 0. Interruption, or ten one-second sleeps, ends the
        // wait.
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
            if (++waitSecond >= 10) {
                break;
            }
        }
        // Checks again because the loop may have timed out; without data the list stays empty.
        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(multiChannelList, getChannelResponse().getChannelsByPosId(posID));
        }
        return multiChannelList;
    }


    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }
}
