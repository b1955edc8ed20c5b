/*
 * Detects whether the Baidu CPU and novel SDKs are on the classpath and, from a channel response,
 * picks the app sids and sub channel id they need. init stores values only once it succeeds: it
 * scans channels with parseAppSids, keeps the values, starts the ad SDK and, when present, the
 * novel SDK, then sets initialized and notifies listeners. The getters return the stored values
 * but give null while the CPU SDK class is absent, so a caller such as BaiduNativeLoader leaves
 * them out.
 */
package baidu.cpu;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.NovelSDKConfig;
import com.smart.system.advertisement.JJAdManager;
import com.smart.system.commonlib.CommonUtils2;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoStreamChannelResponse;

import app.channel.ChannelUtils;
import app.log.Logger;
import util.ListParamUtils;

import java.util.ArrayList;
import java.util.List;

public class CpuManager {
    private boolean initialized = false;
    private ArrayList<InitCompleteListener> listeners = new ArrayList<>();
    private String appSid; // cpu 的 sid，没有时用小说的 sid
    private Boolean cpuSupported = null;
    private Boolean novelSupported = null;
    private String novelAppSid; // 小说SDK使用的 sid
    private String subChannelId;

    /**
     * Holds what one scan found; any field stays null when no matching channel supplies it.
     */
    private static class BdAppSid {
        @Nullable
        String cpuAppSid;
        @Nullable
        String novelAppSid;
        @Nullable
        String subChannelId;

        @Override
        public String toString() {
            return "BdAppSid{" +
                    "cpuAppSid='" + cpuAppSid + '\'' +
                    ", novelAppSid='" + novelAppSid + '\'' +
                    ", subChannelId='" + subChannelId + '\'' +
                    '}';
        }
    }
    @NonNull
    private BdAppSid parseAppSids(InfoStreamChannelResponse infoStreamChannelResponse) {
        List<ChannelBean> channelList = infoStreamChannelResponse.getChannels();
        BdAppSid bdAppSid = new BdAppSid();
        if (!ListParamUtils.isEmpty(channelList)) {
            for (int i = 0; i < channelList.size(); i++) {
                ChannelBean channelBean = channelList.get(i);
                // The first non-empty value wins and later channels cannot replace it; the CPU sid
                // and sub channel id come from isBaiduYuansheng, isBaiduShuban or isBaiduH5
                // channels, the novel sid only from isBaiduXiaoshuo channels.
                if (TextUtils.isEmpty(bdAppSid.cpuAppSid)
                        && (ChannelUtils.isBaiduYuansheng(channelBean) || ChannelUtils.isBaiduShuban(channelBean) || ChannelUtils.isBaiduH5(channelBean))
                        && !TextUtils.isEmpty(channelBean.getSdkConfig().getAppSid())) {
                    bdAppSid.cpuAppSid = channelBean.getSdkConfig().getAppSid();
                }
                if (TextUtils.isEmpty(bdAppSid.subChannelId)
                        && (ChannelUtils.isBaiduYuansheng(channelBean) || ChannelUtils.isBaiduShuban(channelBean) || ChannelUtils.isBaiduH5(channelBean))
                        && !TextUtils.isEmpty(channelBean.getSdkConfig().getSubChannelId())) {
                    bdAppSid.subChannelId = channelBean.getSdkConfig().getSubChannelId();
                }
                if (TextUtils.isEmpty(bdAppSid.novelAppSid)
                        && ChannelUtils.isBaiduXiaoshuo(channelBean) && !TextUtils.isEmpty(channelBean.getSdkConfig().getAppSid())) {
                    bdAppSid.novelAppSid = channelBean.getSdkConfig().getAppSid();
                }
                // Ends the scan early once all three are set; e.g. if the first channel supplies
                // the CPU sid and sub channel id and the second the novel sid, the remaining
                // channels are skipped.
                if(bdAppSid.novelAppSid != null && bdAppSid.cpuAppSid != null
                        && bdAppSid.subChannelId != null){
                    break;
                }
            }
        }
        return bdAppSid;
    }

    private void notifyInitComplete() {
        // Runs on the caller's thread, here inside the synchronized init.
        for (InitCompleteListener l : listeners) {
            l.onInitComplete();
        }
    }

    /**
     * 不支持 cpu sdk 时返回 null
     * @return  公共的 cpuAppSid 用于开启cpu相关SDK
     */
    @Nullable
    public String getAppSid() {
        if(isCpuSupported()){
            return appSid;
        }
        return null;
    }

    /**
     * 不支持 cpu sdk 或小说SDK 时返回 null
     * @return 用于开启小说SDK专用的sid
     */
    @Nullable
    public String getNovelAppSid() {
        // The novel sid is handed out only when both SDKs are present.
        if(isCpuSupported() && isNovelSupported()){
            return novelAppSid;
        }
        return null;
    }

    /**
     * 不支持 cpu sdk 时返回 null
     * @return cpu 请求使用的 subChannelId
     */
    @Nullable
    public String getSubChannelId() {
        if(isCpuSupported()){
            return subChannelId;
        }
        return null;
    }

    /**
     * Synchronized so two calls cannot both pass the initialized check and set up the SDKs twice.
     */
    public synchronized void init(Context context, InfoStreamChannelResponse infoStreamChannelResponse) {
        boolean isSupportCpuSdk = isCpuSupported();
        Logger.debug("CpuManager", "initBdCpu isSupportCpuSdk:" + isSupportCpuSdk + ", mIsBbCpuInit:" + initialized + ", mBdCpuAppSid:" + appSid);
        if (!isSupportCpuSdk) {
            return;
        }
        if (initialized) {
            return;
        }
        BdAppSid bdAppSid = parseAppSids(infoStreamChannelResponse);
        Logger.debug("CpuManager", "initBdCpu " + "bdAppSid:" + bdAppSid);
        // Returns without setting initialized, so a later call with another response can still
        // succeed.
        if (TextUtils.isEmpty(bdAppSid.cpuAppSid) && TextUtils.isEmpty(bdAppSid.novelAppSid)) {
            return;
        }

        // Without a CPU sid the novel sid serves both; e.g. a null CPU sid and novel sid "N" give
        // appSid "N".
        String finalCpuAppSid = bdAppSid.cpuAppSid != null ? bdAppSid.cpuAppSid : bdAppSid.novelAppSid;
        appSid = finalCpuAppSid;
        novelAppSid = bdAppSid.novelAppSid;
        subChannelId = bdAppSid.subChannelId;
        JJAdManager.getInstance().initBMobIfNeed(context, finalCpuAppSid, null);
        // 初始化小说SDK
        if(isNovelSupported() && bdAppSid.novelAppSid != null) {
            NovelSDKConfig.attachBaseContext(
                    (Application) context.getApplicationContext(),
                    bdAppSid.novelAppSid,
                    CommonUtils2.getAppName(context));
        }
        // Set only after both SDK setups, then listeners are told.
        initialized = true;
        notifyInitComplete();
    }

    /**
     * 是否集成了百度小说SDK
     * @return true or false
     */
    public boolean isNovelSupported() {
        // The class lookup happens once; the boxed field caches the result, with null meaning not
        // checked yet.
        if(novelSupported == null) {
            novelSupported = (ListParamUtils.isClassExist("com.baidu.searchbox.novelinterface.NovelAPI"));
        }
        return novelSupported;
    }

    /**
     * 是否支持Baidu cpu sdk
     * @return true or false
     */
    public boolean isCpuSupported() {
        if(cpuSupported == null) {
            cpuSupported = ListParamUtils.isClassExist( "com.baidu.mobads.sdk.api.BDAdConfig");
        }
        return cpuSupported;
    }

    public interface InitCompleteListener{
        void onInitComplete();
    }

    private CpuManager() {

    }

    public static CpuManager getInstance() {
        return CpuManager.Holder.INSTANCE;
    }

    private static class Holder{
        private static CpuManager INSTANCE = new CpuManager();
    }
}
