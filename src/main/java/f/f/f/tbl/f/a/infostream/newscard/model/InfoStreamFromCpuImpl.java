/*
 * Serves news through a CpuNativeDataLoader given at construction and serves channels from the
 * InfoStreamManager channel response. getAllNews hands the channel's fields straight to the loader
 * and returns whatever result the loader produces. getChannel waits for the shared channel
 * response in the same way the server-backed source does.
 */
package f.f.f.tbl.f.a.infostream.newscard.model;

import android.content.Context;

import f.f.f.tbl.f.a.infostream.InfoStreamManager;
import f.f.f.tbl.f.a.infostream.baiducpu.CpuChannel;
import f.f.f.tbl.f.a.infostream.baiducpu.CpuNativeDataLoader;
import f.f.f.tbl.f.a.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.a.infostream.common.util.CommonUtils;
import f.f.f.tbl.f.a.infostream.entity.ChannelBean;
import f.f.f.tbl.f.a.infostream.entity.InfoStreamChannelResponse;
import f.f.f.tbl.f.a.infostream.entity.MultiChannel;
import f.f.f.tbl.f.a.infostream.newscard.presenter.InfoStreamResult;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromCpuImpl implements InfoStreamPort {
    private static final String TAG = "InfoStreamFromCpuImpl";
    /**
     * May be null. In that case getAllNews returns a result with code CpuError ("-5") and loads
     * nothing.
     */
    private CpuNativeDataLoader mLoader;

    public InfoStreamFromCpuImpl(CpuNativeDataLoader cpuNativeDataLoader) {
        mLoader = cpuNativeDataLoader;
    }

    @Override
    public InfoStreamResult getAllNews(Context context, String imei, ChannelBean channelBean, String version, int requestAction, int page) {
        InfoStreamResult result = new InfoStreamResult(Result.CpuError, null);
        DebugLogUtil.d(TAG, "getAllNews sdkChannelId:" + channelBean.getSdkChannelId());
        return mLoader != null ? mLoader.load(context, channelBean, channelBean.getId(), CommonUtils.parseInt(channelBean.getSdkChannelId(), CpuChannel.CHANNEL_RECOMMEND.getValue()), channelBean.getCpKey(), channelBean.getHotWord(), page, channelBean.isOnlyVideo()) : result;
    }

    @Override
    public List<MultiChannel> getChannel(Context context, String imei) {
        List<MultiChannel> multiChannelList = new ArrayList<>();
        int waitSecond = 0;
        // Wait up to 10 seconds for the channel response to be loaded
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
            CommonUtils.addAll(multiChannelList,getChannelResponse().getChannelsByPosId(imei));
        }
        return multiChannelList;
    }

    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }
}
