/*
 * Serves a channel's news from CpuNativeDataLoader instead of the server. It lists channels the
 * same way as the server-backed port: it waits for InfoStreamManager's channel response to get a
 * nonzero version, then filters that response by position id.
 */
package c.c.c.tbl.c.infostream.newscard.model;

import android.content.Context;

import c.c.c.tbl.c.infostream.InfoStreamManager;
import c.c.c.tbl.c.infostream.baiducpu.CpuChannel;
import c.c.c.tbl.c.infostream.baiducpu.CpuNativeDataLoader;
import c.c.c.tbl.c.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.infostream.entity.ChannelBean;
import c.c.c.tbl.c.infostream.entity.InfoStreamChannelResponse;
import c.c.c.tbl.c.infostream.entity.MultiChannel;
import c.c.c.tbl.c.infostream.newscard.presenter.InfoStreamResult;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromCpuImpl implements InfoStreamPort {
    private final static String TAG = "InfoStreamFromCpuImpl";

    private CpuNativeDataLoader mLoader;
    public InfoStreamFromCpuImpl(CpuNativeDataLoader loader){
        mLoader = loader;
    }

    @Override
    public InfoStreamResult getAllNews(Context context, String posId, ChannelBean chooseChannel, String refreshType, int retrieveNewsCount, int dataSource) {
        // Returned only when no loader was given; otherwise the loader's own result is returned
        // unchanged.
        InfoStreamResult result = new InfoStreamResult(Result.CpuError, null);

        DebugLogUtil.d(TAG, "getAllNews sdkChannelId:"+chooseChannel.getSdkChannelId());
        if(mLoader != null) {
            // The SDK channel id string is parsed to an int, with CpuChannel.CHANNEL_RECOMMEND's
            // value passed to parseInt as the fallback; chooseChannel must be non-null, since it
            // was already dereferenced before the loader check.
            return mLoader.load(context, chooseChannel, chooseChannel.getId(),
                    CommonUtils.parseInt(chooseChannel.getSdkChannelId(), CpuChannel.CHANNEL_RECOMMEND.getValue()),
                    chooseChannel.getCpKey(), chooseChannel.getHotWord(),
                    dataSource, chooseChannel.isOnlyVideo());
        }
        return result;
    }


    @Override
    public List<MultiChannel> getChannel(Context context, String posId) {
        List<MultiChannel> multiChannels = new ArrayList<>();
        int waitSecond = 0;
        // Up to 10 one-second sleeps while the version is 0; an interrupt sets the flag again and
        // ends the wait.
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : "+waitSecond );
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

        // A version still at 0 after waiting yields an empty list, not null.
        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(multiChannels, getChannelResponse().getChannelsByPosId(posId));
        }

        return multiChannels;
    }

    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }
}
