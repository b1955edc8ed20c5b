/*
 * Loads a channel's news through the CpuNativeDataLoader given at construction and reads the
 * channel list from InfoStreamManager's shared channel response. getAllNews passes the channel's
 * id, parsed sdk channel id, cp key, hot word, startPos and video-only flag to the loader and
 * returns the loader's result unchanged. getChannel waits for the channel response the same way
 * the API implementation does.
 */
package c.c.c.tbl.c.a.infostream.newscard.model;

import android.content.Context;

import c.c.c.tbl.c.a.infostream.InfoStreamManager;
import c.c.c.tbl.c.a.infostream.baiducpu.CpuChannel;
import c.c.c.tbl.c.a.infostream.baiducpu.CpuNativeDataLoader;
import c.c.c.tbl.c.a.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.a.infostream.common.util.CommonUtils;
import c.c.c.tbl.c.a.infostream.entity.ChannelBean;
import c.c.c.tbl.c.a.infostream.entity.InfoStreamChannelResponse;
import c.c.c.tbl.c.a.infostream.entity.MultiChannel;
import c.c.c.tbl.c.a.infostream.newscard.presenter.InfoStreamResult;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Description: cpu data interface
 */

public class InfoStreamFromCpuImpl implements InfoStreamPort {
    private static final String TAG = "InfoStreamFromCpuImpl";
    private CpuNativeDataLoader mLoader;

    public InfoStreamFromCpuImpl(CpuNativeDataLoader loader){
        mLoader = loader;
    }

    @Override
    public InfoStreamResult getAllNews(Context context, String posId, ChannelBean bean, String click, int tempPageSize, int startPos) {
        // Returned as is when no loader was supplied, so a null loader yields CpuError.
        InfoStreamResult result = new InfoStreamResult(Result.CpuError, null);
        // bean is dereferenced before the loader check, so it must not be null even when the
        // loader is absent.
        DebugLogUtil.d(TAG, "getAllNews sdkChannelId:"+bean.getSdkChannelId());
        if(mLoader != null) {
            // The sdk channel id string is parsed by CommonUtils.parseInt with the recommend
            // channel's value as its second argument.
            result = mLoader.load(context, bean, bean.getId(),
                    CommonUtils.parseInt(bean.getSdkChannelId(),
                            CpuChannel.CHANNEL_RECOMMEND.getValue()), bean.getCpKey(),
                    bean.getHotWord(),startPos, bean.isOnlyVideo());
        }

        return result;
    }

    @Override
    public List<MultiChannel> getChannel(Context context, String posId) {
        List<MultiChannel> multiChannelList = new ArrayList<>();
        //init wait time
        int waitSecond = 0;
        //wait for the channel response, at most 10 seconds
        while (getChannelResponse().getVer() == 0){
            DebugLogUtil.d(TAG, "getChannel waitSecond : "+ waitSecond);
            try {
                Thread.sleep(1000);
            } catch (Exception e){
                DebugLogUtil.e(TAG, e.getMessage());
                // Restores the interrupt flag and stops waiting; the version is still checked once
                // more below.
                Thread.currentThread().interrupt();
                break;
            }
            waitSecond++;
            if(waitSecond >= 10){
                break;
            }
        }

        // A response that arrived during the last sleep is still used; after ten seconds at
        // version 0 the list is returned empty.
        if(getChannelResponse().getVer() != 0) {
            List<MultiChannel> baiduChannelList = getChannelResponse().getChannelsByPosId(posId);
            CommonUtils.addAll(multiChannelList, baiduChannelList);
        }

        return multiChannelList;
    }

    private InfoStreamChannelResponse getChannelResponse(){
        return InfoStreamManager.getInstance().getChannelResponse();
    }
}
