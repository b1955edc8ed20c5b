/*
 * Serves news through a CpuNativeDataLoader given at construction, and the channel list from the
 * channel response held by InfoStreamManager. getAllNews hands the channel's id, numeric SDK
 * channel id, key, hot word, refresh type and video-only flag to the loader and returns its result
 * unchanged. getChannel waits up to about ten seconds for the channel response version to become
 * non-zero.
 */
package b.b.b.tbl.b.infostream.newscard.model;

import android.content.Context;

import b.b.b.tbl.b.infostream.InfoStreamManager;
import b.b.b.tbl.b.infostream.baiducpu.CpuChannel;
import b.b.b.tbl.b.infostream.baiducpu.CpuNativeDataLoader;
import b.b.b.tbl.b.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.infostream.entity.ChannelBean;
import b.b.b.tbl.b.infostream.entity.InfoStreamChannelResponse;
import b.b.b.tbl.b.infostream.entity.MultiChannel;
import b.b.b.tbl.b.infostream.newscard.presenter.InfoStreamResult;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromCpuImpl implements InfoStreamPort{
    private static final String TAG = "InfoStreamFromCpuImpl";
    private CpuNativeDataLoader mLoader;

    public InfoStreamFromCpuImpl(CpuNativeDataLoader loader) {
        this.mLoader = loader;
    }

    @Override
    public InfoStreamResult getAllNews(Context context, String posId,
                                       ChannelBean fetchInfo, String ver, int refreshType, int autoRefreshType) {
        // Returned only when no loader was given, so a null loader yields the CpuError code with
        // no news list.
        InfoStreamResult result = new InfoStreamResult(Result.CpuError, null);
        DebugLogUtil.d(TAG,"getAllNews sdkChannelId:" + fetchInfo.getSdkChannelId());
        if (mLoader != null) {
            // The CHANNEL_RECOMMEND value is passed to CommonUtils.parseInt as the fallback for an
            // SDK channel id it cannot use.
            return mLoader.load(context,
                    fetchInfo,
                    fetchInfo.getId(),
                    CommonUtils.parseInt(fetchInfo.getSdkChannelId(), CpuChannel.CHANNEL_RECOMMEND.getValue()),
                    fetchInfo.getCpKey(),
                    fetchInfo.getHotWord(),
                    autoRefreshType,
                    fetchInfo.isOnlyVideo());
        }
        return result;
    }

    /**
     * 获取频道列表，最多等待10秒
     */
    @Override
    public List<MultiChannel> getChannel(Context context, String posId) {
        List<MultiChannel> multiChannelList = new ArrayList<>();
        int waitSecond = 0;
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return multiChannelList;
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
            }
            waitSecond++;
            if (waitSecond >= 10) {
                break;
            }
        }

        // Checked again because the loop also ends after ten sleeps; a version still at 0 gives an
        // empty list.
        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(multiChannelList, getChannelResponse()
                    .getChannelsByPosId(posId));
        }
        return multiChannelList;
    }
    private InfoStreamChannelResponse getChannelResponse(){
        return InfoStreamManager.getInstance().getChannelResponse();
    }
}
