/*
 * Models one feed channel that groups child ChannelBean data sources with channel-level settings
 * such as ad place ids, video layout style and topic flags. getNextDataSourceByWeight scores every
 * child as weight × (coefficient/100)^reqCount, and recordChildChannelCount raises a child's
 * reqCount, so calls made in turn can shift preference toward children that were requested less
 * often. The kind checks (Baidu, TT, hot word, local) are answered by the first child only, and
 * several of them return false at once when the channel is marked native content.
 * getNextTTContentId keeps a running cursor, so successive calls rotate through the content id
 * list.
 */
package g.g.g.tbl.g.infostream.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import g.g.g.tbl.g.infostream.LocationManager;
import g.g.g.tbl.g.infostream.SmartInfoStream;
import g.g.g.tbl.g.infostream.baiducpu.CpuChannel;
import g.g.g.tbl.g.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 频道，包含若干子频道（ChannelBean），按权重选择数据源。
 **/
public class MultiChannel implements Serializable
{
    public static final String TAG = "InfoStreamChannelBean";
    /**
     * 频道ID
     */
    private String mChannelId = "";
    private String mChannelName = "";
    /**
     * Holds "default" until setPositionId replaces it.
     */
    private String mPositionId = "default";
    private List<Integer> mListAdPositionIds;
    private String mListAdId;
    private String mInterstitialAdId;
    private String mVideoBottomAdId;
    /**
     * Stays -1 until setSort is called; isSameChannel compares it, so two channels with the same
     * id and name but a different sort count as different.
     */
    private int mSort = -1;
    /**
     * Only the value 1 makes isDirPlayChannel true; any other number means not direct play.
     */
    private int mDirectPlay;
    /**
     * Starts at the first layout constant; setVideoLayoutStyle stores any int, so callers can
     * check a value with isValidVideoLayoutStyle first.
     */
    private int mVideoLayoutStyle = VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT;
    private boolean mIsAutoPlayVideo;

    /**
     * When true, isBDChannel, the isBdCpu* checks and isTTNovelChannel answer false without
     * consulting the children.
     */
    private boolean mIsNativeContent;
    /**
     * Cursor for getNextTTContentId; it only grows and is reduced modulo the list size each time
     * it is read.
     */
    private int mLastEntryIndex = 0;
    /**
     * Null until setTTContentIds is called; with no ids, getNextTTContentId returns 0.
     */
    private List<Long> mTTContentIds = null;
    private List<Integer> mJjApiNewsIndex;

    public static final int ACCESS_TYPE_API = 0;
    public static final int ACCESS_TYPE_SDK = 1;

    /**
     * 话题
     */
    private boolean topicEnable;//true：支持 false:不支持
    private boolean topicAggEnable;

    /**
     * 百度图文视频融合
     */
    private boolean baiduMixed;
    private String baiduMixedWeight;
    private int baiduMixedDefRate;
    /**
     * 当前频道的子频道
     */
    private List<ChannelBean> mChildChannels = new ArrayList<>();
    /**
     * 视频标题布局样式
     */
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT = 1;
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN = 2;
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT = 3;
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN = 4;



    /**
     * Accepts only the four VIDEO_TITLE_* constants, 1 to 4; for example 0 or 5 give false.
     */
    public static boolean isValidVideoLayoutStyle(int videoLayoutStyle) {
        return videoLayoutStyle == VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT
                || videoLayoutStyle == VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN
                || videoLayoutStyle == VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT
                || videoLayoutStyle == VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN;
    }

    /**
     * Appends without any duplicate or null check; order matters, because the first child decides
     * the channel's kind and list order breaks ties in the weighted ordering.
     */
    public void addChannel(ChannelBean channel) {
        mChildChannels.add(channel);
    }

    public int getBaiduMixedDefRate() {
        return baiduMixedDefRate;
    }

    public String getBaiduMixedWeight() {
        return baiduMixedWeight;
    }

    public int getChannelSize() {
        return mChildChannels.size();
    }

    /**
     * Throws IndexOutOfBoundsException when there are no child channels; isHotWordChannel and
     * isLocalChannel call it directly, so they need at least one child.
     */
    public ChannelBean getFirstChannel() {
        return mChildChannels.get(0);
    }

    public String getId() {
        return mChannelId;
    }

    @Nullable
    public String getInterstitialADPlaceId() {
        return mInterstitialAdId;
    }

    public List<Integer> getJjApiNewsIndex() {
        return mJjApiNewsIndex;
    }

    @Nullable
    public String getListADPlaceId() {
        return mListAdId;
    }

    @Nullable
    public List<Integer> getListADPositionIds() {
        return mListAdPositionIds;
    }

    public String getName() {
        return mChannelName;
    }

    /**
     * Same as the boolean overload with isSkipSdk false, so every child is kept in the result.
     */
    public List<ChannelBean> getNextDataSourceByWeight() {
        return getNextDataSourceByWeight(false);
    }

    public long getNextTTContentId() {
        if (!CommonUtils.isEmpty(mTTContentIds)) {
            // Example: with three ids and mLastEntryIndex at 4 the index is 1, and the cursor
            // moves to 5, so the next call reads index 2.
            int index = mLastEntryIndex % mTTContentIds.size();
            mLastEntryIndex++;
            return mTTContentIds.get(index);
        }
        return 0;
    }

    public String getPositionId() {
        return mPositionId;
    }

    public int getSort() {
        return mSort;
    }

    public List<Long> getTTContentIds() {
        return mTTContentIds;
    }

    @Nullable
    public String getVideoBottomAdId() {
        return mVideoBottomAdId;
    }

    public int getVideoLayoutStyle() {
        return mVideoLayoutStyle;
    }

    /**
     * True as soon as any child reports the API access type; an empty child list gives false.
     */
    public boolean hasJiApiChannel() {
        for (int i = 0; i < mChildChannels.size(); i++) {
            if (mChildChannels.get(i).isAccessTypeApi()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAutoPlayVideo() {
        return mIsAutoPlayVideo;
    }

    public boolean isBaiduMixed() {
        // True only when this channel's own flag is set and the global SmartInfoStream config also
        // supports image-text-video mixing.
        return baiduMixed && SmartInfoStream.getInstance().getSmartInfoConfig().isSupportImgTxtVideoMixed();
    }

    /**
     * 是否是百度信息流
     */
    public boolean isBDChannel() {
        if (mIsNativeContent) {
            return false;
        }
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isBDChannel();
        }
        return false;
    }

    /**
     * 是否是百度H5短内容(图集)频道
     */
    public boolean isBdCpuH5Channel() {
        if (mIsNativeContent) {
            return false;
        }
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isBdCpuH5Channel();
        }
        return false;
    }

    /**
     * 是否是百度H5小说频道
     */
    public boolean isBdCpuNovelChannel() {
        if (mIsNativeContent) {
            return false;
        }
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isBdCpuNovelChannel();
        }
        return false;
    }

    /**
     * 是否是百度H5视频频道
     */
    public boolean isBdCpuVideoChannel() {
        if (mIsNativeContent) {
            return false;
        }
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isBdCpuVideoChannel();
        }
        return false;
    }

    /**
     * 是否是热点频道
     */
    public boolean isHotWordChannel() {
        ChannelBean first = getFirstChannel();
        // Requires the first child to be a Baidu CPU native channel whose SDK channel id, parsed
        // as an int with 0 as the fallback, equals the hot channel value.
        return first.isBdCpuNativeChannel()
                && CommonUtils.parseInt(first.getSdkChannelId(), 0) == CpuChannel.CHANNEL_HOT.getValue();
    }

    /**
     * 是否是百度本地频道
     */
    public boolean isLocalChannel() {
        ChannelBean first = getFirstChannel();
        // Same test as isHotWordChannel, but against the local channel value; getPageTitle and
        // getCity depend on it.
        return first.isBdCpuNativeChannel()
                && CommonUtils.parseInt(first.getSdkChannelId(), 0) == CpuChannel.CHANNEL_LOCAL.getValue();
    }

    public boolean isDirPlayChannel() {
        return mDirectPlay == 1;
    }


    public boolean isNativeContent() {
        return mIsNativeContent;
    }

    public boolean isSameChannel(MultiChannel channel) {
        // Matches on id, name and sort only; child channels and ad settings are not compared.
        // mChannelId must not be null, because equals is called on it.
        return mChannelId.equals(channel.getId())
                && mChannelName.equals(channel.getName())
                && mSort == channel.getSort();
    }

    public boolean isTTDramaChannel() {
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTDramaChannel();
        }
        return false;
    }

    /**
     * 是否是头条短内容频道
     */
    public boolean isTTNewsContentChannel() {
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTNewsContentChannel();
        }
        return false;
    }

    /**
     * 是否是头条小说频道
     */
    public boolean isTTNovelChannel() {
        if (mIsNativeContent) {
            return false;
        }
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTNovelChannel();
        }
        return false;
    }

    /**
     * 是否是短视频频道
     */
    public boolean isTTSmallVideoChannel() {
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTSmallVideoChannel();
        }
        return false;
    }

    public boolean isTopicAggEnable() {
        return topicAggEnable;
    }

    public boolean isTopicEnable() {
        return topicEnable;
    }

    public void recordChildChannelCount(Context ctx, ChannelBean current) {
        DebugLogUtil.d(TAG, "recordChildChannelCount " + current);
        // The incremented count feeds the exponent in getNextDataSourceByWeight, so with a
        // coefficient below 100 this child scores lower on the next call.
        int count = current.getReqCount();
        current.setReqCount(count + 1);
    }

    /**
     * 获取当前频道的所在渠道的查询数据源, 这里采用权重配置
     */
    public List<ChannelBean> getNextDataSourceByWeight(boolean isSkipSdk) {
        // With isSkipSdk true, only children whose access type is API are returned, yet the loop
        // still computes and stores a final weight on every child.
        int size = mChildChannels.size();

        List<ChannelBean> channels = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ChannelBean current = mChildChannels.get(i);

            int count = current.getReqCount();
            // The coefficient is a percentage: weight 100, coefficient 50 and count 2 give 100 ×
            // 0.5² = 25, while a coefficient of 100 leaves the weight unchanged whatever the
            // count.
            float coefficient = current.getWeightCoefficient() / 100.0f;
            double value = current.getWeight() * Math.pow(coefficient, count);
            DebugLogUtil.d(TAG, "getNextDataSourceByWeight " + current + ", count:" + count + ", value:" + value);
            // The score is stored on the child so that the comparator below can read it.
            current.setFinalWeight(value);
            if (isSkipSdk) {
                if (current.isAccessTypeApi()) {
                    channels.add(current);
                }
            } else {
                channels.add(current);
            }
        }

        // Highest final weight comes first; Collections.sort is stable, so children with equal
        // scores keep their original list order.
        if (channels.size() > 1) {
            Collections.sort(channels, new Comparator<ChannelBean>() {
                @Override
                public int compare(ChannelBean o1, ChannelBean o2) {
                    return Double.compare(o2.getFinalWeight(), o1.getFinalWeight()); //按权重从大到小排序
                }
            });
        }
        DebugLogUtil.d(TAG, "getNextDataSourceByWeight result:" + channels);
        return channels;
    }

    public void setAutoPlayVideo(boolean isAutoPlay) {
        mIsAutoPlayVideo = isAutoPlay;
    }

    public void setBaiduMixed(boolean baiduMixed) {
        this.baiduMixed = baiduMixed;
    }

    public void setBaiduMixedDefRate(int baiduMixedDefRate) {
        this.baiduMixedDefRate = baiduMixedDefRate;
    }

    public void setBaiduMixedWeight(String baiduMixedWeight) {
        this.baiduMixedWeight = baiduMixedWeight;
    }

    public void setDirectPlay(int directPlay) {
        mDirectPlay = directPlay;
    }

    public void setId(String channelId) {
        mChannelId = channelId;
    }

    public void setInterstitialADPlaceId(@Nullable String interstitialADPlaceId) {
        mInterstitialAdId = interstitialADPlaceId;
    }

    public void setJjApiNewsIndex(List<Integer> jjApiNewsIndex) {
        mJjApiNewsIndex = jjApiNewsIndex;
    }

    public void setListADPlaceId(@Nullable String listADPlaceId) {
        mListAdId = listADPlaceId;
    }

    public void setListADPositionIds(@Nullable List<Integer> listADPlaceId) {
        mListAdPositionIds = listADPlaceId;
    }

    public void setName(String channelName) {
        mChannelName = channelName;
    }

    /**
     * 设置是否原生内容
     */
    public void setNativeContent(boolean nativeContent) {
        mIsNativeContent = nativeContent;
    }

    public void setPositionId(String positionId) {
        mPositionId = positionId;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public void setTTContentIds(List<Long> contentIds) {
        mTTContentIds = contentIds;
    }

    /**
     * Topic aggregation
     */
    public void setTopicAggEnable(boolean topicAggEnable) {
        this.topicAggEnable = topicAggEnable;
    }

    /**
     * Topic
     */
    public void setTopicEnable(boolean topicEnable) {
        this.topicEnable = topicEnable;
    }

    public void setVideoBottomAdId(String bottomAdId) {
        mVideoBottomAdId = bottomAdId;
    }

    public void setVideoLayoutStyle(int videoLayoutStyle) {
        mVideoLayoutStyle = videoLayoutStyle;
    }

    /**
     * 获取页面标题，本地频道优先使用城市名
     */
    public String getPageTitle() {
        // Falls back to the channel name when this is not a local channel or when the location
        // manager has no city.
        if (isLocalChannel()) {
            String city = LocationManager.getInstance().getCityName();
            if (!TextUtils.isEmpty(city)) {
                return city;
            }
        }
        return mChannelName;
    }

    /**
     * 获取本地频道的城市名
     */
    @Nullable
    public String getCity() {
        if (isLocalChannel()) {
            String city = LocationManager.getInstance().getCityName();
            // Unlike getPageTitle, the fallback here is the literal "本地" rather than the channel
            // name, and channels that are not local get null.
            return TextUtils.isEmpty(city) ? "本地" : city;
        }
        return null;
    }

    @Override
    public String toString() {
        return MultiChannel.class.getSimpleName() + " { id=" + mChannelId + " name=" + mChannelName
                + " sort=" + mSort + " positionId=" + mPositionId
                + " listADPositionIds=" + mListAdPositionIds + " listADPlaceId=" + mListAdId
                + " interstitialADPlaceId=" + mInterstitialAdId
                + " directPlay=" + mDirectPlay + " mChildChannels=" + mChildChannels + " } ";
    }
}
