/*
 * News source backed by the CPU loader. getAllNews hands each channel request to the injected
 * CpuNativeDataLoader. getChannel waits for the channel response held by InfoStreamManager,
 * polling once a second for up to ten seconds, and then copies the channels for the given position
 * id.
 */
package b.b.b.tbl.b.a.infostream.newscard.model;

import android.content.Context;

import b.b.b.tbl.b.a.infostream.InfoStreamManager;
import b.b.b.tbl.b.a.infostream.baiducpu.CpuChannel;
import b.b.b.tbl.b.a.infostream.baiducpu.CpuNativeDataLoader;
import b.b.b.tbl.b.a.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.a.infostream.common.util.CommonUtils;
import b.b.b.tbl.b.a.infostream.entity.ChannelBean;
import b.b.b.tbl.b.a.infostream.entity.InfoStreamChannelResponse;
import b.b.b.tbl.b.a.infostream.entity.MultiChannel;
import b.b.b.tbl.b.a.infostream.newscard.presenter.InfoStreamResult;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromCpuImpl implements InfoStreamPort {

    private static final String TAG = "InfoStreamFromCpuImpl";

    /**
     * May be null; getAllNews then returns a CpuError result instead of loading anything.
     */
    private CpuNativeDataLoader mLoader;

    public InfoStreamFromCpuImpl(CpuNativeDataLoader loader) {
        mLoader = loader;
    }

    @Override
    public InfoStreamResult getAllNews(Context context,
                                       String userId, ChannelBean channelBean, String action, int refreshType, int position) {
        // Returned only when there is no loader; otherwise the loader's own result is returned
        // directly.
        InfoStreamResult infoStreamResult = new InfoStreamResult(Result.CpuError, null);
        DebugLogUtil.d(TAG, "getAllNews sdkChannelId:" + channelBean.getSdkChannelId());

        if (mLoader != null) {
            // Parses the SDK channel id string to an int, with CHANNEL_RECOMMEND's value given as
            // the parseInt default. The channel's own id, CP key, hot word, list position and
            // video-only flag are passed along too.
            return mLoader.load(context, channelBean, channelBean.getId(), CommonUtils.parseInt(channelBean.getSdkChannelId(),
                    CpuChannel.CHANNEL_RECOMMEND.getValue()), channelBean.getCpKey(), channelBean.getHotWord(), position, channelBean.isOnlyVideo());
        } else {
            return infoStreamResult;
        }
    }

    /**
     * 获取频道信息，包含超时处理，如果超时，频道信息为空
     *
     * @param posId 广告资源位id
     */
    @Override
    public List<MultiChannel> getChannel(Context context, String posId) {
        List<MultiChannel> multiChannels = new ArrayList<>();
        int waitSecond = 0;
        while (getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG, "getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                // Re-sets the interrupt flag and stops waiting; the version is still checked
                // below, so a response that arrived meanwhile is still used.
                Thread.currentThread().interrupt();
                break;
            }

            waitSecond++;

            //如果超10秒退出
            if (waitSecond >= 10) {
                break;
            }
        }

        // Only channels for the given posId are copied, into a list created here, so the caller
        // always gets a non-null list, possibly empty.
        if (getChannelResponse().getVer() != 0) {
            CommonUtils.addAll(multiChannels, getChannelResponse().getChannelsByPosId(posId));
        }

        return multiChannels;
    }

    //获取频道信息
    private InfoStreamChannelResponse getChannelResponse() {
        return InfoStreamManager.getInstance().getChannelResponse();
    }

}
