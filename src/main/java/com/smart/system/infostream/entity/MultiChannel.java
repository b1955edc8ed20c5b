/*
 * Represents one tab built from a primary ChannelBean and the child source channels that can fill
 * it, and chooses which source to ask next. Each use of a source is counted with
 * recordChildChannelCount. getNextDataSourceByWeight turns those counts into decaying weights and
 * ranks the children by them, so heavily used sources fall behind. A separate list of child ids,
 * taken from the primary channel's child info, is handed out round-robin by nextChildChannelId.
 * childChannels and childChannelIds are guarded by locking on the lists themselves, and the
 * per-source counts sit in a ConcurrentHashMap.
 */
package com.smart.system.infostream.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.channel.ChannelUtils;
import app.log.Logger;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.ChannelType;
import com.smart.system.weather.location.LocationManager2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class MultiChannel implements Serializable {
    /**
     * Per-source state. count is the number of recorded uses, and weight holds the last value
     * computed from it in getNextDataSourceByWeight, which that method's sort reads back.
     */
    public static class ChannelWeight {
        int count;
        private double weight;

        public double getWeight() {
            return weight;
        }

        public void setWeight(double v) {
            weight = v;
        }
    }

    private static final long serialVersionUID = 1L;
    private ChannelBean channelBean;
    /**
     * When true, isAdEnabled, isAdVisible and isWeighted all return false whatever the channel is.
     */
    private boolean configFlag;
    private boolean flag = false;
    private ChannelDataProvider dataProvider;
    /**
     * Keyed by ChannelBean and filled lazily. copyFrom clears it and copy starts a new one, so in
     * both cases counts begin at zero.
     */
    private ConcurrentHashMap<ChannelBean, ChannelWeight> channelWeights = new ConcurrentHashMap<>();
    /**
     * Includes the identity hash so that log lines from different instances can be told apart.
     */
    private final String logTag = MultiChannel.class.getSimpleName() + "@" + Integer.toHexString(hashCode());
    private final List<Long> childChannelIds = new ArrayList<>();
    private final List<ChannelBean> childChannels = new ArrayList<>();
    /**
     * Index of the next id in childChannelIds. It only grows and is reduced modulo the list size
     * at each read.
     */
    private int rotationIndex = 0;

    public MultiChannel(@NonNull ChannelBean channelBean, boolean configFlag) {
        this.channelBean = channelBean;
        this.configFlag = configFlag;
        // The primary channel itself is the first child source, so a tab without extra sources
        // still has one.
        addChildChannel(channelBean);
        // Child ids are taken only when ChannelUtils reports the channel ready and it has child
        // info. Otherwise the list stays empty and nextChildChannelId returns 0.
        if (ChannelUtils.isChannelReady(channelBean)) {
            if (channelBean.getChildInfo() != null) {
                CollectionUtils.addAll(childChannelIds, channelBean.getChildInfo().getChildIds());
            }
        }
    }

    private ChannelWeight getOrCreateWeight(ChannelBean channelBean) {
        // Creates and stores a zero-count entry the first time a source is seen.
        ChannelWeight weight = channelWeights.get(channelBean);
        if (weight == null) {
            weight = new ChannelWeight();
            channelWeights.put(channelBean, weight);
        }
        return weight;
    }

    public boolean isNewsChannel() {
        return channelBean != null ? ChannelUtils.isJijiaShortVideo(channelBean) : false;
    }

    public boolean isVideoChannel() {
        return channelBean != null ? ChannelUtils.isKuaishouShortVideo(channelBean) : false;
    }

    public boolean isLocationChannel() {
        return channelBean.isLocationChannel();
    }

    public boolean isHotChannel() {
        return channelBean != null ? channelBean.isHot() : false;
    }

    public boolean isTopChannel() {
        return channelBean != null ? ChannelUtils.isChuanshanjiaDrama(channelBean) : false;
    }

    public boolean isSpecialChannel() {
        return channelBean != null ? ChannelUtils.isChuanshanjiaPicText(channelBean) : false;
    }

    public boolean isAdChannel() {
        return channelBean != null ? ChannelUtils.isChuanshanjiaShortVideo(channelBean) : false;
    }

    public void recordChildChannelCount(Context ctx, ChannelBean c) {
        if (Logger.debugEnabled) {
            Logger.debug(logTag, "recordChildChannelCount " + c);
        }
        // Each call adds one use, which multiplies that source's next weight by weightPercent/100
        // once more.
        ChannelWeight weight = getOrCreateWeight(c);
        weight.count++;
    }

    /**
     * The other instance's children and ids are appended after the ones already held rather than
     * replacing them, and all recorded counts are dropped. flag, dataProvider and rotationIndex
     * keep their current values.
     */
    public void copyFrom(MultiChannel other) {
        if (other != null) {
            channelBean = other.channelBean;
            configFlag = other.configFlag;
            synchronized (childChannels) {
                CollectionUtils.addAll(this.childChannels, other.childChannels);
            }
            synchronized (childChannelIds) {
                CollectionUtils.addAll(childChannelIds, other.childChannelIds);
            }
            channelWeights.clear();
        }
    }

    public void addChildChannel(ChannelBean childChannel) {
        if (childChannel != null) {
            synchronized (childChannels) {
                childChannels.add(childChannel);
            }
        }
    }

    public @NonNull MultiChannel copy() {
        // 浅拷贝
        MultiChannel result = new MultiChannel(channelBean, configFlag);
        // The constructor has already added the primary channel and possibly its child ids, so
        // clearing keeps them from appearing twice once the full lists are copied. The result
        // shares the ChannelBean objects but has its own lists, weights, flag and rotation index.
        result.childChannels.clear();
        result.childChannelIds.clear();
        CollectionUtils.addAll(result.childChannels, childChannels);
        CollectionUtils.addAll(result.childChannelIds, this.childChannelIds);
        return result;
    }

    /**
     * True only when both sides have the same child count, name and sortOrder, and every child
     * pairs by customId with one of the other's children that isSameConfig accepts. Example: this
     * holding A and B against other holding A and C leaves B in targetList and C in sourceCopies,
     * so the result is false.
     */
    public boolean equalsConfig(MultiChannel other) {
        List<ChannelBean> sources = other.childChannels;
        if (this.childChannels.size() != sources.size()) {
            if (Logger.debugEnabled) {
                Logger.debugFormat(logTag, "equalsConfig [%s]->[%s], 子频道个数不一样", getChannelName(), other.getChannelName());
            }
            return false;
        }
        // 频道名字
        if (!Objects.equals(getChannelName(), other.getChannelName())) {
            if (Logger.debugEnabled) {
                Logger.debugFormat(logTag, "equalsConfig [%s]->[%s], 频道名字发生变化了", getChannelName(), other.getChannelName());
            }
            return false;
        }
        // 频道排序号
        if (this.getSortOrder() != other.getSortOrder()) {
            if (Logger.debugEnabled) {
                Logger.debugFormat(logTag, "equalsConfig [%s]->[%s], 排序发生变化", getChannelName(), other.getChannelName());
            }
            return false;
        }
        // sourceCopies keeps the other's children not yet matched, and targetList collects own
        // children that have no counterpart.
        List<ChannelBean> sourceCopies = new ArrayList<>(sources);
        List<ChannelBean> targetList = new ArrayList<>();
        Map<String, ChannelBean> map = CollectionUtils.toKeyedMap(sources, MultiChannel::getChannelId);
        synchronized (childChannels) {
            for (int i = 0; i < childChannels.size(); i++) {
                ChannelBean c = childChannels.get(i);
                ChannelBean target = map.get(c.getCustomId());
                if (target != null) {
                    sourceCopies.remove(target);
                    if (!c.isSameConfig(target)) {
                        if (Logger.debugEnabled) {
                            Logger.debugFormat(logTag, "equalsConfig [%s]->[%s],"
                                            + " CustomChannelId[%s] 子频道配置发生变化",
                                    getChannelName(), other.getChannelName(), c.getCustomId());
                        }
                        return false;
                    }
                } else {
                    targetList.add(c);
                }
            }
        }
        return sourceCopies.isEmpty() && targetList.isEmpty();
    }

    private static String getChannelId(ChannelBean c) {
        return c.getCustomId();
    }

    @Nullable
    public String getLocationName() {
        if (isLocationChannel()) {
            // An empty address falls back to the generic local label, and non-location tabs get
            // null.
            String locationName = LocationManager2.getInstance().getAddress();
            return TextUtils.isEmpty(locationName) ? "本地" : locationName;
        } else {
            return null;
        }
    }

    public List<ChannelBean> getNextDataSourceByWeight(boolean removeUnweighted) {
        List<ChannelBean> result = new ArrayList<>();
        synchronized (childChannels) {
            int size = childChannels.size();
            for (int i = 0; i < size; i++) {
                ChannelBean channel = childChannels.get(i);
                ChannelWeight weight = getOrCreateWeight(channel);
                int count = weight.count;
                // Example with priority 10 and weightPercent 50: the weight is 10 with no recorded
                // use, 5 after one use and 2.5 after two. With weightPercent 100 it never decays.
                double value = channel.getPriority() * Math.pow(channel.getWeightPercent() / 100f, count);
                if (Logger.debugEnabled) {
                    Logger.debug(logTag, "getNextDataSourceByWeight " + channel + ", count:" + count + ", value:" + value);
                }
                weight.setWeight(value);
                // Weights are refreshed for every child, but with removeUnweighted only the
                // isWeighted children are returned.
                if (removeUnweighted) {
                    if (channel.isWeighted()) {
                        result.add(channel);
                    }
                } else {
                    result.add(channel);
                }
            }
        }
        if (result.size() > 1) {
            // Highest weight first. The sort is stable, so equal weights keep their order in
            // childChannels.
            Collections.sort(result, new Comparator<ChannelBean>() {
                @Override
                public int compare(ChannelBean o1, ChannelBean o2) {
                    ChannelWeight w1 = channelWeights.get(o1);
                    ChannelWeight w2 = channelWeights.get(o2);
                    double f1 = w1 != null ? w1.getWeight() : 0;
                    double f2 = w2 != null ? w2.getWeight() : 0;
                    return Double.compare(f2, f1);
                }
            });
        }
        if (Logger.debugEnabled) {
            Logger.debug(logTag, "getNextDataSourceByWeight result:" + result);
        }
        return result;
    }

    public long nextChildChannelId() {
        if (!CollectionUtils.isNullOrEmpty(childChannelIds)) {
            synchronized (childChannelIds) {
                // Round-robin: with ids 7 and 9, successive calls return 7, 9, 7 and so on. The
                // method returns 0 when there are no ids.
                int index = rotationIndex % childChannelIds.size();
                rotationIndex++;
                return childChannelIds.get(index);
            }
        } else {
            return 0;
        }
    }

    public String getDisplayName() {
        String name = channelBean.getName();
        // 名称含“推荐”且开关未开启时显示为“优选”
        if (name != null && name.contains("推荐")) {
            if (!ChannelType.isPreferredEnabled()) {
                name = "优选";
            }
        }
        return name;
    }

    public String getDataProviderName() {
        return dataProvider != null ? dataProvider.getName() : null;
    }

    public boolean hasWeightedChild() {
        synchronized (childChannels) {
            for (int i = 0; i < childChannels.size(); i++) {
                if (childChannels.get(i).isWeighted()) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean isAdEnabled() {
        return configFlag ? false : channelBean != null ? ChannelUtils.isBaiduH5(channelBean) : false;
    }

    public boolean isAdVisible() {
        return configFlag ? false : channelBean != null ? ChannelUtils.isBaiduXiaoshuo(channelBean) : false;
    }

    public boolean isWeighted() {
        return configFlag ? false : channelBean != null ? ChannelUtils.isBaiduShuban(channelBean) : false;
    }

    public boolean isSpecialStyle() {
        return channelBean != null ? ChannelUtils.isDouyinShortVideo(channelBean) : false;
    }

    public boolean isFlaggedConfig() {
        return configFlag;
    }

    public boolean isEnabledFlag() {
        return flag;
    }

    /** Set when the tab must load afresh on its next entry (e.g. the personalised switch changed). */
    public boolean isFlagged() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setDataProvider(ChannelDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    // 以下是频道的字段方法调用
    public String getId() {
        return channelBean.getId();
    }

    public String getPositionId() {
        return channelBean.getPositionId();
    }

    public ChannelBean getChannelBean() {
        return channelBean;
    }

    @Nullable
    public String getImageUrl() {
        return channelBean.getImageUrl();
    }

    public List<Integer> getTagIds() {
        return channelBean.getTagIdList();
    }

    @Nullable
    public String getSourceName() {
        return channelBean.getSource();
    }

    public String getChannelName() {
        return channelBean.getName();
    }

    public List<ChannelBean> getChannelsList() {
        // Recomputes all weights and returns every child, highest weight first.
        return getNextDataSourceByWeight(false);
    }

    public int getSortOrder() {
        return channelBean.getSortOrder();
    }

    @Nullable
    public String getExtra() {
        return channelBean.getExtra();
    }

    public boolean isHidden() {
        return channelBean.isHidden();
    }

    public boolean isEnabledAlt() {
        return channelBean.isEnabledAlt();
    }

    /** The tab's news come from the server's list API (not from a content SDK's own page). */
    public boolean isExternal() {
        return channelBean.isAccessTypeApi();
    }

    /** The ad position of the channel's list ads. */
    public String getAdId() {
        return channelBean.getListADPlaceId();
    }
}
