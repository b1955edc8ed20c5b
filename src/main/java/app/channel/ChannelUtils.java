/*
 * Classifies ChannelBean objects by cp key, cp id and access type, and uses those predicates to
 * decide which channels are usable and which provider settings to record. collectChannel() passes
 * a channel through a chain of SDK and config checks and returns on the first failure. It files
 * each channel that passes into per-position lists of MultiChannel entries keyed by id.
 * fillAnalysisFields() merges app and slot ids from many channels into one ChannelAnalysisBean,
 * and the first value written wins. sortByPriority() orders those lists, and isChannelReady() vets
 * a channel's entry widget config.
 */
package app.channel;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.infostream.baiducpu.CpuChannel;
import com.smart.system.infostream.entity.ChannelAnalysisBean;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.sdks.tt.DPHolder;

import app.log.Logger;
import app.douyin.DouYinManager;
import baidu.cpu.CpuManager;
import baidu.cpu.CpuUtils;
import kuaishou.KuaishouManager;
import util.ListParamUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ChannelUtils {

    /**
     * Each field is filled only while still empty, so the order of these blocks decides which
     * source wins. For getDouYinParams() and getDouYinExtras(), the douyin entry widget config beats the douyin short video
     * sdk config.
     */
    public static void fillAnalysisFields(ChannelAnalysisBean analysisBean, @NonNull ChannelBean bean) {
        // May be null; both blocks that read it check for null first, and only the cp values
        // "douyin" and "chuanshanjia" are acted on.
        ChannelBean.EntryWidgetConfigBean entryWidgetConfig = bean.getEntryWidgetConfigBean();
        if ((entryWidgetConfig != null) && "douyin".equals(entryWidgetConfig.getCp())) {
            // TextUtils.isEmpty treats null and "" alike, so a field counts as unset in both
            // cases; e.g. if an earlier channel already filled DouYinParams, this channel's app id
            // is ignored.
            if (TextUtils.isEmpty(analysisBean.getDouYinParams()) && !TextUtils.isEmpty(entryWidgetConfig.getAppId())) {
                analysisBean.setDouYinParams(entryWidgetConfig.getAppId());
            }

            if (TextUtils.isEmpty(analysisBean.getDouYinExtras()) && !TextUtils.isEmpty(entryWidgetConfig.getSlotId())) {
                analysisBean.setDouYinExtras(entryWidgetConfig.getSlotId());
            }
        }

        /*
         * 抖音小视频
         */
        if (isDouyinShortVideo(bean)) {
            // For douyin short video channels, getSdkConfig() is used without a null check.
            ChannelBean.SdkConfigBean sdkConfig = bean.getSdkConfig();
            String appId = sdkConfig.getAppId();
            String slotId = sdkConfig.getSlotId();
            if (TextUtils.isEmpty(analysisBean.getDouYinParams()) && !TextUtils.isEmpty(appId)) {
                analysisBean.setDouYinParams(appId);
            }

            if (TextUtils.isEmpty(analysisBean.getDouYinExtras()) && !TextUtils.isEmpty(slotId)) {
                analysisBean.setDouYinExtras(slotId);
            }
        }

        // The CPU app sid and sub channel id come from the sdk config for the three Baidu types checked here.
        if (TextUtils.isEmpty(analysisBean.getCpuAppSid())) {
            // Relies on getSdkConfig() being non-null for any bean that passes these three type
            // checks; the app sid is copied only when it is non-empty.
            if (isBaiduYuansheng(bean) || isBaiduShuban(bean) || isBaiduH5(bean)) {
                if (!TextUtils.isEmpty(bean.getSdkConfig().getAppSid())) {
                    analysisBean.setCpuAppSid(bean.getSdkConfig().getAppSid());
                }
            }
        }

        // Checked apart from the app sid, so one bean can still supply the sub channel id when an
        // earlier bean already supplied the app sid.
        if (TextUtils.isEmpty(analysisBean.getCpuSubChannelId())) {
            if (isBaiduYuansheng(bean) || isBaiduShuban(bean) || isBaiduH5(bean)) {
                if (!TextUtils.isEmpty(bean.getSdkConfig().getSubChannelId())) {
                    analysisBean.setCpuSubChannelId(bean.getSdkConfig().getSubChannelId());
                }
            }
        }

        /*
         * 百度小说
         */
        if (TextUtils.isEmpty(analysisBean.getNovelAppSid())) {
            // Goes into its own novel field, although it reads the same getSdkConfig().getAppSid()
            // as the CPU app sid above.
            if (isBaiduXiaoshuo(bean)) {
                if (!TextUtils.isEmpty(bean.getSdkConfig().getAppSid())) {
                    analysisBean.setNovelAppSid(bean.getSdkConfig().getAppSid());
                }
            }
        }

        /*
         * 穿山甲小视频、图文、短剧相关
         */
        if (!analysisBean.isTtContentEnabled()) {
            // The first chuanshanjia source sets setTtContentEnabled(true) together with setTtAppId(), and the entry widget
            // block below only fills in when isTtContentEnabled() is still false.
            if (isChuanshanjiaShortVideo(bean) || isChuanshanjiaPicText(bean) || isChuanshanjiaDrama(bean)) {
                // An empty ttAppId leaves isTtContentEnabled() false, so the entry widget block
                // below or a later bean can still supply it.
                if (!TextUtils.isEmpty(bean.getSdkConfig().getTtAppId())) {
                    analysisBean.setTtContentEnabled(true);
                    analysisBean.setTtAppId(bean.getSdkConfig().getTtAppId());
                }
            }
        }

        if (!analysisBean.isTtContentEnabled()) {
            if (entryWidgetConfig != null) {
                if ("chuanshanjia".equals(entryWidgetConfig.getCp())) {
                    if (!TextUtils.isEmpty(entryWidgetConfig.getAppId())) {
                        analysisBean.setTtContentEnabled(true);
                        analysisBean.setTtAppId(entryWidgetConfig.getAppId());
                    }
                }
            }
        }

        // This block tests isTtNovelEnabled(), not isTtContentEnabled(), so a novel channel can overwrite a setTtAppId() value set above.
        if (!analysisBean.isTtNovelEnabled()) {
            if (isChuanshanjiaNovel(bean)) {
                if (!TextUtils.isEmpty(bean.getSdkConfig().getTtAppId())) {
                    // Example: a short video bean with ttAppId A, then a novel bean with ttAppId
                    // B, leaves both flags true and getTtAppId() equal to B.
                    analysisBean.setTtNovelEnabled(true);
                    analysisBean.setTtAppId(bean.getSdkConfig().getTtAppId());
                }
            }
        }
    }

    /**
     * Adds the channel to posTabsMap under getPositionId() if it passes every check; a failed
     * check returns without touching the map. The map is changed in place, and a position's list
     * is created when its first channel is accepted.
     */
    public static void collectChannel(ChannelBean channel, HashMap<String, List<MultiChannel>> posTabsMap) {
        do {
            boolean isBaiduType = false;
            // Sets isBaiduType when the channel is any of the isBaiduShuban(), isBaiduH5() or
            // isBaiduYuansheng() types; break skips the remaining tests after a match.
            do {
                if (isBaiduShuban(channel)) {
                    isBaiduType = true;
                    break;
                }

                if (isBaiduH5(channel)) {
                    isBaiduType = true;
                    break;
                }

                if (isBaiduYuansheng(channel)) {
                    isBaiduType = true;
                    break;
                }
            } while (false);

            do {
                if (!isBaiduType) {
                    break;
                }

                /*
                 * 频道是百度系的
                 * 检测是否支持百度
                 */
                if (!CpuManager.getInstance().isCpuSupported()) {
                    Logger.debugFormat("ChannelUtils", "频道[%s], 未集成百度sdk或未配置百度 appSid", channel.getName());
                    return;
                }

                // Logs the same message as the check above, so the log does not show which of the
                // two failed.
                if (!CpuUtils.hasCpuAppSid(channel)) {
                    Logger.debugFormat("ChannelUtils", "频道[%s], 未集成百度sdk或未配置百度 appSid", channel.getName());
                    return;
                }
            } while (false);

            /*
             * 屏蔽百度热榜
             */
            if (isBaiduHotRank(channel)) {
                Logger.debugFormat("ChannelUtils", "频道[%s], 不支持百度热榜", channel.getName());
                return;
            }

            /*
             * 频道是百度小说
             * 检测是否支持百度小说
             */
            if (isBaiduXiaoshuo(channel)) {
                // A novel channel needs both novel support and an app sid per
                // CpuUtils.hasCpuAppSid(); the checks above do not cover it, because
                // isBaiduXiaoshuo() is not one of the three isBaiduType kinds.
                do {
                    if (!CpuManager.getInstance().isNovelSupported()) {
                        Logger.debugFormat("ChannelUtils", "频道[%s], 百度小说频道，未集成百度小说sdk", channel.getName());
                        return;
                    }

                    if (!CpuUtils.hasCpuAppSid(channel)) {
                        Logger.debugFormat("ChannelUtils", "频道[%s], 百度小说频道，未配置百度 appSid", channel.getName());
                        return;
                    }
                } while (false);
            }

            /*
             * 不支持穿山甲短剧
             */
            if (isChuanshanjiaDrama(channel)) {
                Logger.debugFormat("ChannelUtils", "频道[%s], 已经不支持穿山甲短剧了", channel.getName());
                return;
            }

            /*
             * 不支持穿山甲小说
             */
            if (isChuanshanjiaNovel(channel)) {
                Logger.debugFormat("ChannelUtils", "频道[%s], 已经不支持穿山甲小说了", channel.getName());
                return;
            }

            /*
             * 是否配置了抖音小视频
             */
            do {
                if (!isDouyinShortVideo(channel)) {
                    break;
                }

                // Unlike the other checks, this return writes no log line.
                if (!DouYinManager.getInstance().isSupported()) {
                    return;
                }
            } while (false);

            /*
             * 穿山甲相关
             */
            do {
                // Checks run in order: SDK integrated, non-empty ttAppId, setting JSON present;
                // the first failure logs its reason and returns. getSdkConfig() must be non-null
                // for these types.
                if (isChuanshanjiaShortVideo(channel) || isChuanshanjiaPicText(channel) || isChuanshanjiaDrama(channel)) {
                    if (!DPHolder.getInstance().isSdkIntegrated()) {
                        Logger.debugFormat("ChannelUtils", "频道[%s], 穿山甲内容 不合法：宿主未集成穿山甲内容SDK", channel.getName());
                        return;
                    }

                    if (TextUtils.isEmpty(channel.getSdkConfig().getTtAppId())) {
                        Logger.debugFormat("ChannelUtils", "频道[%s], 穿山甲内容 不合法：没有配置 TTAppId", channel.getName());
                        return;
                    }

                    if (!DPHolder.getInstance().hasSettingJson()) {
                        Logger.debugFormat("ChannelUtils", "频道[%s], 穿山甲内容 不合法：没有配置 Json 文件", channel.getName());
                        return;
                    }
                }
            } while (false);

            /*
             * 是否配置了快手小视频
             */
            do {
                if (!isKuaishouShortVideo(channel)) {
                    break;
                }

                // Returns only when the channel is of this kind and support is missing; every
                // other channel breaks out and continues.
                if (!KuaishouManager.getInstance().isSupported()) {
                    Logger.debug("ChannelUtils", "不支持快手SDK");
                    return;
                }
            } while (false);

            // HashMap accepts a null key, so channels without a position id share the list stored
            // under null.
            String id = channel.getId();
            String posId = channel.getPositionId();
            List<MultiChannel> posChannels = posTabsMap.get(posId);
            if (posChannels == null) {
                posChannels = new ArrayList<>();
                posTabsMap.put(posId, posChannels);
            }

            // Computed before the duplicate check because it serves both a new entry and the
            // decision whether to attach a duplicate.
            boolean needLogin = requiresLogin(channel);

            boolean isBaiduHotRank = false;
            do {
                if (!isBaiduYuansheng(channel)) {
                    break;
                }

                /*
                 * 百度热榜
                 */
                if (ListParamUtils.parseIntOrDefault(channel.getSdkChannelId(), 0) == CpuChannel.CHANNEL_HOT.getValue()) {
                    isBaiduHotRank = true;
                    break;
                }
            } while (false);

            // The first channel with a given id in a position is kept. A later duplicate is passed
            // to mc.c only when it requires login and mc.isFlaggedConfig() holds; otherwise it is dropped.
            MultiChannel mc = findChannelById(posChannels, id);
            if (isBaiduHotRank && (mc != null)) {
                /*
                 * 已有同 id 的频道时不再加入百度热榜
                 */
                return;
            }

            if (mc == null) {
                // The first accepted channel for an id builds the entry with its own
                // requiresLogin() result.
                posChannels.add(new MultiChannel(channel, needLogin));
            } else {
                if (needLogin && mc.isFlaggedConfig()) {
                    mc.addChildChannel(channel);
                }
            }
        } while (false);
    }

    /**
     * Linear scan that returns the first entry whose getId() equals id, or null when none does. It
     * calls id.equals, so id must be non-null whenever the list is non-empty.
     */
    public static MultiChannel findChannelById(List<MultiChannel> channels, String id) {
        MultiChannel target = null;
        for (int i = 0; i < channels.size(); ++i) {
            MultiChannel it = channels.get(i);
            if (id.equals(it.getId())) {
                target = it;
                break;
            }
        }
        return target;
    }

    /**
     * 百度 H5
     */
    public static boolean isBaiduH5(ChannelBean bean) {
        // Matches by cp id 64 or by key, and in either case requires getAccessType() == ChannelBean.ACCESS_TYPE_SDK.
        return ((bean.getCpId() == 64) || "baidu-h5".equals(bean.getCpKey())) && (bean.getAccessType() == ChannelBean.ACCESS_TYPE_SDK);
    }

    /**
     * 百度热榜
     */
    public static boolean isBaiduHotRank(ChannelBean bean) {
        // A hot rank channel is a Baidu yuansheng channel whose getSdkChannelId() parses to the CHANNEL_HOT
        // value. An unparsable getSdkChannelId() counts as 0.
        return isBaiduYuansheng(bean) && ListParamUtils.parseIntOrDefault(bean.getSdkChannelId(), 0) == CpuChannel.CHANNEL_HOT.getValue();
    }

    /**
     * 百度原生
     */
    public static boolean isBaiduYuansheng(ChannelBean bean) {
        // Same shape as isBaiduH5(): cp id 34 or the key, and in either case SDK access.
        return ((bean.getCpId() == 34) || "baidu-yuansheng".equals(bean.getCpKey())) && (bean.getAccessType() == ChannelBean.ACCESS_TYPE_SDK);
    }

    /**
     * 百度小说
     */
    public static boolean isBaiduXiaoshuo(ChannelBean bean) {
        // Matched by key only, with no cp id alternative, and SDK access required.
        return ("baidu-xiaoshuo".equals(bean.getCpKey())) && (bean.getAccessType() == ChannelBean.ACCESS_TYPE_SDK);
    }

    /**
     * Cp id 33 or the "baidu-shuban" key, with SDK access required.
     */
    public static boolean isBaiduShuban(ChannelBean bean) {
        return ((bean.getCpId() == 33) || "baidu-shuban".equals(bean.getCpKey())) && (bean.getAccessType() == ChannelBean.ACCESS_TYPE_SDK);
    }

    /**
     * 抖音小视频
     */
    public static boolean isDouyinShortVideo(ChannelBean bean) {
        // Key-only match; collectChannel() drops such a channel when DouYinManager reports no
        // support, and fillAnalysisFields() reads its sdk config ids.
        return ("douyin-xiaoshipin".equals(bean.getCpKey())) && (bean.getAccessType() == ChannelBean.ACCESS_TYPE_SDK);
    }

    /**
     * jijia 小视频
     */
    public static boolean isJijiaShortVideo(ChannelBean bean) {
        // Null-safe, unlike the other checks. Matches either a non-empty getCpChannelId() with getAccessType() == ChannelBean.ACCESS_TYPE_API, or the
        // jijia key with getAccessType() == ChannelBean.ACCESS_TYPE_SDK.
        if(bean == null) {
            return false;
        }
        String cpKey = bean.getCpKey();
        // Example: an API channel with cp channel id "x" gives true whatever its key; an SDK
        // channel needs the "jijia-xiaoshipin" key.
        return (!TextUtils.isEmpty(bean.getCpChannelId()) && (bean.getAccessType() == ChannelBean.ACCESS_TYPE_API)) || ("jijia-xiaoshipin".equals(cpKey) && (bean.getAccessType() == ChannelBean.ACCESS_TYPE_SDK));
    }

    /**
     * 穿山甲短剧
     */
    public static boolean isChuanshanjiaDrama(ChannelBean bean) {
        return "chuanshanjia-drama".equals(bean.getCpKey()) && (bean.getAccessType() == ChannelBean.ACCESS_TYPE_SDK);
    }

    /**
     * 穿山甲图文或视频
     */
    public static boolean isChuanshanjiaPicText(ChannelBean bean) {
        // Either of two keys qualifies, both with SDK access.
        return ("chuanshanjia-tuwen".equals(bean.getCpKey()) || "chuanshanjia-shipin".equals(bean.getCpKey())) && (bean.getAccessType() == ChannelBean.ACCESS_TYPE_SDK);
    }

    /**
     * 穿山甲小说
     */
    public static boolean isChuanshanjiaNovel(ChannelBean bean) {
        return "chuanshanjia-xiaoshuo".equals(bean.getCpKey()) && (bean.getAccessType() == ChannelBean.ACCESS_TYPE_SDK);
    }

    /**
     * 穿山甲小视频
     */
    public static boolean isChuanshanjiaShortVideo(ChannelBean bean) {
        return "chuanshanjia-xiaoshipin".equals(bean.getCpKey()) && (bean.getAccessType() == ChannelBean.ACCESS_TYPE_SDK);
    }

    /**
     * Sorts in place, ascending by getSortOrder(), and returns the same list. The sort is stable, so equal
     * priorities keep their order. Lists of size 0 or 1 are left untouched.
     */
    public static List<MultiChannel> sortByPriority(List<MultiChannel> androidList) {
        if (CollectionUtils.size(androidList) > 1) {
            //多个频道，对优先级进行排序
            Collections.sort(androidList, new Comparator<MultiChannel>() {
                @Override
                public int compare(MultiChannel channel, MultiChannel other) {
                    // Ascending order: for sort orders 3 and 1 this returns 2, so the entry with 1
                    // comes first.
                    return channel.getSortOrder() - other.getSortOrder();
                }
            });
        }
        return androidList;
    }

    /**
     * 频道是否可用
     */
    public static boolean isChannelReady(ChannelBean channelBean) {
        // Needs an entry config with a non-empty getCardId(), positive getEntryIndexInterval() and getEntryFirstIndex(), and the SDK for the
        // provider named by getCp(). Any other provider gives false.
        boolean isReady = false;
        // The do/while(false) lets each failed precondition break straight to the return with
        // isReady still false.
        do {
            ChannelBean.EntryWidgetConfigBean entryWidgetConfig = channelBean.getEntryWidgetConfigBean();
            if (entryWidgetConfig == null) {
                break;
            }

            // Both index values must be at least 1; e.g. a getEntryFirstIndex() of 0 makes the
            // channel not ready even with a valid card id.
            if (TextUtils.isEmpty(entryWidgetConfig.getCardId()) || (channelBean.getEntryIndexInterval() <= 0) || (channelBean.getEntryFirstIndex() <= 0)) {
                break;
            }

            // Each clause compares getCp() with a different literal, so at most one can match, and
            // that provider's support check alone decides.
            isReady = ("chuanshanjia".equals(entryWidgetConfig.getCp()) && DPHolder.getInstance().isSdkIntegrated() && DPHolder.getInstance().hasSettingJson())
                    || ("kuaishou".equals(entryWidgetConfig.getCp()) && KuaishouManager.getInstance().isSupported())
                    || ("douyin".equals(entryWidgetConfig.getCp()) && DouYinManager.getInstance().isSupported());
        } while (false);
        return isReady;
    }

    /**
     * 快手小视频
     */
    public static boolean isKuaishouShortVideo(ChannelBean bean) {
        // collectChannel() rejects a channel of this kind when KuaishouManager reports no support.
        return "ks_small_video".equals(bean.getCpKey()) && (bean.getAccessType() == ChannelBean.ACCESS_TYPE_SDK);
    }

    public static boolean requiresLogin(ChannelBean channel) {
        // && binds tighter than ||, so yuansheng channels always need login. Others need it only
        // when isAccessTypeApi() is true and they are not jijia short video.
        return isBaiduYuansheng(channel) || channel.isAccessTypeApi() && !isJijiaShortVideo(channel);
    }
}
