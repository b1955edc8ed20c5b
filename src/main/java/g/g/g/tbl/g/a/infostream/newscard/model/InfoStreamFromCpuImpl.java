/*
 * Implements InfoStreamPort by delegating news loading to an injected CpuNativeDataLoader instead
 * of the remote list service. Channel lookup repeats the API implementation's polling: up to ten
 * one-second waits for InfoStreamManager's channel response to report a nonzero version.
 */
package g.g.g.tbl.g.a.infostream.newscard.model;

import android.content.Context;

import g.g.g.tbl.g.a.infostream.InfoStreamManager;
import g.g.g.tbl.g.a.infostream.baiducpu.CpuChannel;
import g.g.g.tbl.g.a.infostream.baiducpu.CpuNativeDataLoader;
import g.g.g.tbl.g.a.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.a.infostream.common.util.CommonUtils;
import g.g.g.tbl.g.a.infostream.entity.ChannelBean;
import g.g.g.tbl.g.a.infostream.entity.InfoStreamChannelResponse;
import g.g.g.tbl.g.a.infostream.entity.MultiChannel;
import g.g.g.tbl.g.a.infostream.newscard.presenter.InfoStreamResult;

import java.util.ArrayList;
import java.util.List;

public class InfoStreamFromCpuImpl implements InfoStreamPort {
    private static final String TAG = "InfoStreamFromCpuImpl";

    /**
     * May be null, in which case getAllNews returns the preset CpuError result untouched.
     */
    private CpuNativeDataLoader mLoader;

    public InfoStreamFromCpuImpl(CpuNativeDataLoader loader){
        this.mLoader = loader;
    }

    @Override
    public InfoStreamResult getAllNews(Context context, String newsType, ChannelBean tab, String extra, int requestSource, int reportPos) {
        InfoStreamResult data = new InfoStreamResult(Result.CpuError, null);
        DebugLogUtil.d(TAG, "getAllNews sdkChannelId:" + tab.getSdkChannelId());
        if(mLoader != null){
            // The sdk channel id goes through CommonUtils.parseInt with
            // CpuChannel.CHANNEL_RECOMMEND's value as the second argument. The loader's result
            // then replaces the preset CpuError result entirely.
            data = mLoader.load(context, tab, tab.getId(), CommonUtils.parseInt(tab.getSdkChannelId(), CpuChannel.CHANNEL_RECOMMEND.getValue()),
                    tab.getCpKey(), tab.getHotWord(), reportPos, tab.isOnlyVideo());
        }
        return data;
    }

    @Override
    public List<MultiChannel> getChannel(Context context,String posName) {
        List<MultiChannel> channelBeanList = new ArrayList<MultiChannel>();
        int waitSecond = 0;
        // Blocks the calling thread for up to about ten seconds while the version stays 0.
        while(getChannelResponse().getVer() == 0) {
            DebugLogUtil.d(TAG,"getChannel waitSecond : " + waitSecond);
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                DebugLogUtil.e(TAG, e.getMessage());
                Thread.currentThread().interrupt();
                break;
            }
            waitSecond++;
            if(waitSecond >= 10){
                break;
            }
        }
        // Checks the version again because the loop can end on timeout or interrupt; an empty list
        // is returned in that case.
        if(getChannelResponse().getVer() != 0){
            CommonUtils.addAll(channelBeanList, getChannelResponse().getChannelsByPosId(posName));
        }
        return channelBeanList;
    }

    private InfoStreamChannelResponse getChannelResponse(){
        return InfoStreamManager.getInstance().getChannelResponse();
    }
}
