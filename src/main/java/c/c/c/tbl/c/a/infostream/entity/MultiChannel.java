/*
 * Groups one or more ChannelBean data sources under a single feed channel and carries that
 * channel's display and ad-slot settings, filled in through the setters and addChannel. Most kind
 * checks (isBDChannel, isTTNovelChannel and the rest) answer from the first child only, so the
 * order of addChannel calls decides the channel's kind. getNextDataSourceByWeight ranks the
 * children by a weight that decays with each child's request count. recordChildChannelCount raises
 * that count, so a child that was just used ranks lower on the next call whenever its coefficient
 * is below 100. getNextTTContentId cycles through a stored id list with a cursor kept on this
 * instance.
 */
package c.c.c.tbl.c.a.infostream.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import c.c.c.tbl.c.a.infostream.LocationManager;
import c.c.c.tbl.c.a.infostream.SmartInfoStream;
import c.c.c.tbl.c.a.infostream.baiducpu.CpuChannel;
import c.c.c.tbl.c.a.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.a.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiChannel implements Serializable {
    public static final String TAG = "InfoStreamChannelBean";
    private String mChannelId = "";
    private String mChannelName = "";//频道名称
    /**
     * Stays "default" until setPositionId replaces it.
     */
    private String mPositionId = "default";
    private List<Integer> mListAdPositionIds; // 列表广告位id
    private String mListAdId; // 列表广告位id(第三方广告平台)
    private String mInterstitialAdId; // 插入式全屏广告位id(第三方广告平台)
    //0：API方式接入，1：SDK方式接入
    public static final int ACCESS_TYPE_API = 0; // api接入
    public static final int ACCESS_TYPE_SDK = 1; // sdk接入
    //视频标题宽度类型 1.外部自适应
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT = 1;
    //视频标题宽度类型 2.外部满屏
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN = 2;
    //视频标题宽度类型 3.内部自适应
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT = 3;
    //视频标题宽度类型 4.内部满屏
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN = 4;

    private int mDirectPlay; // 是否在列表页支持直接播放 1支持,其他不支持
    /**
     * Part of the identity that isSameChannel compares, so two channels with the same id and name
     * but different sort values are not the same.
     */
    private int mSort = -1; // 用于进行排序 -1表示未设置
    /**
     * setVideoLayoutStyle stores any int without checking, so callers should test values with
     * isValidVideoLayoutStyle first.
     */
    private int mVideoLayoutStyle = VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT;
    private boolean mIsNativeContent; // 直接显示原生内容的频道
    private boolean mIsAutoPlayVideo;//当前频道视频是否自动播放

    /**
     * Order matters: getFirstChannel, the kind checks, isLocalChannel and isHotWordChannel all
     * read element 0.
     */
    private List<ChannelBean> mChildChannels = new ArrayList<>();
    private boolean topicEnable;//话题开关
    private boolean topicAggEnable;//话题聚合功能
    private boolean baiduMixed = false; // 是否支持图文视频混排
    private String baiduMixedWeight;//图文视频权重
    private int baiduMixedDefRate;//默认的图文混排比例  图 N:1 视
    /**
     * Null until setTTContentIds is called; getNextTTContentId returns 0 while it is null or
     * empty.
     */
    private List<Long> mTTContentIds = null;
    /**
     * Cursor into mTTContentIds, reduced modulo the list size on each read, so it keeps working if
     * the list is replaced by one of a different length.
     */
    private int mLastEntryIndex = 0;
    private List<Integer> mJjApiNewsIndex;//API接入资讯流的广告位置
    private String mVideoBottomAdId;

    public void addChannel(ChannelBean bean) {
        mChildChannels.add(bean);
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

    public ChannelBean getFirstChannel() {
        // Throws IndexOutOfBoundsException when no child was added; isLocalChannel,
        // isHotWordChannel, getCity and getPageTitle reach this without a size check.
        return mChildChannels.get(0);
    }

    public String getId() {
        return mChannelId;
    }

    public @Nullable
    String getInterstitialADPlaceId() {
        return mInterstitialAdId;
    }

    public List<Integer> getJjApiNewsIndex() {
        return mJjApiNewsIndex;
    }

    public @Nullable
    String getListADPlaceId() {
        return mListAdId;
    }

    public @Nullable
    List<Integer> getListADPositionIds() {
        return mListAdPositionIds;
    }

    public String getName() {
        return mChannelName;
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

    public @Nullable
    String getVideoBottomAdId() {
        return mVideoBottomAdId;
    }

    public int getVideoLayoutStyle() {
        return mVideoLayoutStyle;
    }

    /**
     * 当前频道视频是否自动播放
     */
    public boolean isAutoPlayVideo() {
        return mIsAutoPlayVideo;
    }

    public boolean isBaiduMixed() {
        // True only when this channel enables mixing and the global SmartInfoStream config also
        // supports it; either flag alone is not enough.
        return baiduMixed && SmartInfoStream.getInstance().getSmartInfoConfig().isSupportImgTxtVideoMixed();
    }

    public boolean isBdCpuH5Channel() {
        // A channel that shows native content is never reported as this kind, whatever its first
        // child says; an empty channel is also false.
        if (!mIsNativeContent && getChannelSize() > 0) {
            return mChildChannels.get(0).isBdCpuH5Channel();
        }
        return false;
    }

    public boolean isBdCpuNovelChannel() {
        if (!mIsNativeContent && getChannelSize() > 0) {
            return mChildChannels.get(0).isBdCpuNovelChannel();
        }
        return false;
    }

    public boolean isBdCpuVideoChannel() {
        if (!mIsNativeContent && getChannelSize() > 0) {
            return mChildChannels.get(0).isBdCpuVideoChannel();
        }
        return false;
    }

    public boolean isBDChannel() {
        if (!mIsNativeContent && getChannelSize() > 0) {
            return mChildChannels.get(0).isBDChannel();
        }
        return false;
    }

    public boolean isTTNovelChannel() {
        if (!mIsNativeContent && getChannelSize() > 0) {
            return mChildChannels.get(0).isTTNovelChannel();
        }
        return false;
    }

    public boolean isTTSmallVideoChannel() {
        // Unlike the checks above, this one and the next two ignore mIsNativeContent and look only
        // at whether a first child exists.
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTSmallVideoChannel();
        }
        return false;
    }

    public boolean isTTDramaChannel() {
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTDramaChannel();
        }
        return false;
    }

    public boolean isTTNewsContentChannel(){
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTNewsContentChannel();
        }
        return false;
    }

    public boolean isDirPlayChannel() {
        return mDirectPlay == 1;
    }

    public boolean isNativeContent() {
        return mIsNativeContent;
    }

    public boolean isSameChannel(MultiChannel channel) {
        // channel must not be null; all three of id, name and sort must match.
        return mChannelId.equals(channel.getId()) && mChannelName.equals(channel.getName()) && mSort == channel.getSort();
    }

    /**
     * 是否支持话题聚合
     */
    public boolean isTopicAggEnable() {
        return topicAggEnable;
    }

    /**
     * 是否支持话题
     */
    public boolean isTopicEnable() {
        return topicEnable;
    }

    /**
     * Checks every child, not just the first, and stops at the first one whose access type is API;
     * an empty channel gives false.
     */
    public boolean hasJiApiChannel() {
        for (int i = 0; i < mChildChannels.size(); i++) {
            if (mChildChannels.get(i).isAccessTypeApi()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidVideoLayoutStyle(int layoutStyle) {
        // Accepts exactly the four VIDEO_TITLE_* constants (1 to 4); anything else, including 0,
        // is invalid.
        return layoutStyle == VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT || layoutStyle == VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN || layoutStyle == VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT || layoutStyle == VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN;
    }

    public void recordChildChannelCount(Context context, ChannelBean child) {
        DebugLogUtil.d(TAG, "recordChildChannelCount " + child);
        // Adds one to the child's request count; the next getNextDataSourceByWeight raises the
        // decay exponent for that child by one.
        child.setReqCount(child.getReqCount() + 1);
    }

    public List<ChannelBean> getNextDataSourceByWeight() {
        return getNextDataSourceByWeight(false);
    }

    public long getNextTTContentId() {
        if (!CommonUtils.isEmpty(mTTContentIds)) {
            // Example: with three ids and a cursor of 4, realIndex is 4 % 3 = 1, so the second id
            // is returned and the cursor becomes 5.
            int realIndex = mLastEntryIndex % mTTContentIds.size();
            mLastEntryIndex++;
            return mTTContentIds.get(realIndex);
        }
        // The cursor is left unchanged when there are no ids.
        return 0L;
    }

    /**
     * With onlyApi set, only children whose access type is API are returned, but the final weight
     * is still recomputed and stored on every child.
     */
    public List<ChannelBean> getNextDataSourceByWeight(boolean onlyApi) {
        int size = mChildChannels.size();
        List<ChannelBean> output = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ChannelBean child = mChildChannels.get(i);
            int reqCount = child.getReqCount();
            // Decayed weight = weight × (coefficient / 100)^reqCount. Example: weight 100,
            // coefficient 50, two prior requests gives 100 × 0.5² = 25. A coefficient of 100 means
            // no decay, and a reqCount of 0 leaves the weight as it is.
            double value = child.getWeight() * Math.pow(child.getWeightCoefficient() / 100f, reqCount);
            DebugLogUtil.d(TAG, "getNextDataSourceByWeight " + child + ", count:" + reqCount + ", value:" + value);
            // Stored on the child so that the comparator below can read it.
            child.setFinalWeight(value);

            if (onlyApi) {
                if (child.isAccessTypeApi()) {
                    output.add(child);
                }
            } else {
                output.add(child);
            }
        }

        // With zero or one candidate the list is already in its final order.
        if (output.size() > 1) {
            //根据权重进行排序
            Collections.sort(output, new Comparator<ChannelBean>() {
                @Override
                public int compare(ChannelBean lhs, ChannelBean rhs) {
                    // Arguments are swapped to give descending order, so the highest decayed
                    // weight comes first. Collections.sort is stable, so children with equal
                    // weights keep their addChannel order.
                    return Double.compare(rhs.getFinalWeight(), lhs.getFinalWeight());
                }
            });
        }
        DebugLogUtil.d(TAG, "getNextDataSourceByWeight result:" + output);
        return output;
    }

    public void setAutoPlayVideo(boolean isAutoPlayVideo) {
        mIsAutoPlayVideo = isAutoPlayVideo;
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

    @SuppressWarnings("SameParameterValue")
    public void setId(String id) {
        mChannelId = id;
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

    public void setListADPositionIds(@Nullable List<Integer> listADPositionIds) {
        mListAdPositionIds = listADPositionIds;
    }

    @SuppressWarnings("SameParameterValue")
    public void setName(String name) {
        mChannelName = name;
    }

    public void setNativeContent(boolean nativeContent) {
        mIsNativeContent = nativeContent;
    }

    public void setPositionId(String positionId) {
        mPositionId = positionId;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public void setTTContentIds(List<Long> ttContentIds) {
        mTTContentIds = ttContentIds;
    }

    /**
     * 设置是否支持话题聚合
     */
    public void setTopicAggEnable(boolean topicAggEnable) {
        this.topicAggEnable = topicAggEnable;
    }

    /**
     * 设置话题开关
     */
    public void setTopicEnable(boolean topicEnable) {
        this.topicEnable = topicEnable;
    }

    public void setVideoBottomAdId(String videoBottomAdId) {
        mVideoBottomAdId = videoBottomAdId;
    }

    public void setVideoLayoutStyle(int style) {
        // Not validated; see isValidVideoLayoutStyle.
        mVideoLayoutStyle = style;
    }

    @Override
    public String toString() {
        return MultiChannel.class.getSimpleName() +
                " { id=" + mChannelId +
                " name=" + mChannelName +
                " sort=" + mSort +
                " positionId=" + mPositionId +
                " listADPositionIds=" + mListAdPositionIds +
                " listADPlaceId=" + mListAdId +
                " interstitialADPlaceId=" + mInterstitialAdId +
                " directPlay=" + mDirectPlay +
                " mChildChannels=" + mChildChannels +
                " } ";
    }

    /**
     * Null for any channel that is not a local channel. For a local channel this never returns
     * null: an empty city name from LocationManager is replaced by a fixed fallback label.
     */
    public @Nullable String getCity() {
        if (isLocalChannel()) {
            String city = LocationManager.getInstance().getCityName();
            return TextUtils.isEmpty(city) ? "\u672c\u5730" : city;
        }
        return null;
    }

    /**
     * Unlike getCity, a local channel without a known city falls back to the channel name, not to
     * the fixed label.
     */
    public String getPageTitle() {
        if (isLocalChannel()) {
            String city = LocationManager.getInstance().getCityName();
            if (!TextUtils.isEmpty(city)) return city;
        }
        return mChannelName;
    }

    public boolean isLocalChannel() {
        ChannelBean channelBean = getFirstChannel();
        // A sdk channel id that fails to parse becomes 0. The channel counts as local only if its
        // first child is a native channel of the CpuChannel type and that number equals
        // CHANNEL_LOCAL's value.
        return channelBean.isBdCpuNativeChannel() && CommonUtils.parseInt(channelBean.getSdkChannelId(), 0) == CpuChannel.CHANNEL_LOCAL.getValue();
    }

    public boolean isHotWordChannel() {
        ChannelBean channelBean = getFirstChannel();
        // Same test as isLocalChannel, but against CHANNEL_HOT.
        return channelBean.isBdCpuNativeChannel() && CommonUtils.parseInt(channelBean.getSdkChannelId(), 0) == CpuChannel.CHANNEL_HOT.getValue();
    }

}
