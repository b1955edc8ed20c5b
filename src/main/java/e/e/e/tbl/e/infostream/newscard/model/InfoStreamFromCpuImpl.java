/*
 * Supplies news through an injected CpuNativeDataLoader instead of a network call, and shares the
 * channel lookup used by the API-based port. getAllNews passes the channel's fields to the loader
 * and returns the loader's result as is. getChannel waits up to about ten seconds for
 * InfoStreamManager's channel data, then filters it by position id.
 */
package e.e.e.tbl.e.infostream.newscard.model;

import android.content.Context;

import e.e.e.tbl.e.infostream.InfoStreamManager;
import e.e.e.tbl.e.infostream.baiducpu.CpuChannel;
import e.e.e.tbl.e.infostream.baiducpu.CpuNativeDataLoader;
import e.e.e.tbl.e.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.infostream.common.util.CommonUtils;
import e.e.e.tbl.e.infostream.entity.ChannelBean;
import e.e.e.tbl.e.infostream.entity.InfoStreamChannelResponse;
import e.e.e.tbl.e.infostream.entity.MultiChannel;
import e.e.e.tbl.e.infostream.newscard.presenter.InfoStreamResult;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromCpuImpl implements InfoStreamPort {


    private static final String TAG = "InfoStreamFromCpuImpl";
    /**
     * May be null, and in that case getAllNews returns a CpuError result without loading anything.
     */
    private CpuNativeDataLoader mLoader;

    public InfoStreamFromCpuImpl(CpuNativeDataLoader mLoader) {
        this.mLoader = mLoader;
    }

    @Override
    public InfoStreamResult getAllNews(Context context, String posId, ChannelBean channelBean, String refreshType, int accessCpPage, int dataType) {
        // CpuError is returned unchanged only when no loader was supplied.
        InfoStreamResult infoStreamResult = new InfoStreamResult(Result.CpuError, null);

        DebugLogUtil.d(TAG, "getAllNews sdkChannelId:" + channelBean.getSdkChannelId());
        if (mLoader != null) {
            // The SDK channel id is parsed as an int, and the recommend channel's value is used
            // when it cannot be parsed. The refreshType and accessCpPage arguments are not passed
            // to the loader.
            infoStreamResult = mLoader.load(context, channelBean, channelBean.getId(),
                    CommonUtils.parseInt(channelBean.getSdkChannelId(), CpuChannel.CHANNEL_RECOMMEND.getValue()),
                    channelBean.getCpKey(), channelBean.getHotWord(), dataType,channelBean.isOnlyVideo());
        }
        return infoStreamResult;
    }

    @Override
    public List<MultiChannel> getChannel(Context context, String posId) {

        List<MultiChannel> result = new ArrayList<>();

        int waitSecond = 0;
        // Polls once a second while version is 0, stops after ten tries or on interrupt, and
        // restores the interrupt flag.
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
        // Returns an empty list when the channel data never arrived within the wait.
        if (getChannelResponse().getVer() != 0) {
            List<MultiChannel> channels = getChannelResponse().getChannelsByPosId(posId);
            CommonUtils.addAll(result, channels);
        }
        return result;
    }

    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }
}
