/*
 * Holds one feed channel's configuration: an ordered list of child ChannelBean sources plus ad
 * place ids, video title layout, direct-play and topic flags. Most is*Channel checks classify the
 * whole channel by its first child, and isLocalChannel in turn drives getCity and getPageTitle,
 * which use the city name from LocationManager. Source choice is stateful: recordChildChannelCount
 * raises a child's request count, and getNextDataSourceByWeight decays each child's weight by that
 * count before ranking. So a child whose coefficient is below 100 drops in rank after repeated
 * use. getNextTTContentId keeps its own cursor in mLastEntryIndex and cycles the content id list
 * across calls.
 */
package f.f.f.tbl.f.a.infostream.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import f.f.f.tbl.f.a.infostream.LocationManager;
import f.f.f.tbl.f.a.infostream.SmartInfoStream;
import f.f.f.tbl.f.a.infostream.baiducpu.CpuChannel;
import f.f.f.tbl.f.a.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.a.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * No field here is transient, so all of them, including the child list, take part in Java
 * serialization.
 */
public class MultiChannel implements Serializable {

    /**
     * 标记日志.
     */
    public static final String TAG = "InfoStreamChannelBean";

    /**
     * api方式接入.
     */
    public static final int ACCESS_TYPE_API = 0;
    /**
     * sdk方式接入.
     */
    public static final int ACCESS_TYPE_SDK = 1;

    /**
     * 视频标题外在宽度 - 充满屏幕.
     */
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN = 2;

    /**
     * 视频标题外在宽度 - 内容决定.
     */
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT = 1;

    /**
     * 视频标题内部宽度宽度 - 内容决定.
     */
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT = 3;

    /**
     * 视频标题内部宽度宽度 - 充满屏幕.
     */
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN = 4;

    /**
     * 频道id.
     */
    private String mChannelId = "";

    /**
     * 频道名称.
     */
    private String mChannelName = "";

    /**
     * 配置的头条adPlaceId，和module。目前列表广告使用此配置.
     */
    private String mPositionId = "default";

    /**
     * 排序.
     */
    private int mSort = -1;

    /**
     * 列表广告的PlaceId.
     */
    private String mListAdId;

    /**
     * 插页广告的PlaceId.
     */
    private String mInterstitialAdId;

    /**
     * 列表广告的广告位.
     */
    private List<Integer> mListAdPositionIds;

    /**
     * 配置是否视频自动播放.
     */
    private boolean mIsAutoPlayVideo;

    /**
     * 是否支持直接播放视频.
     */
    private int mDirectPlay;

    /**
     * 配置视频标题布局的样式，默认是外部宽度内容决定.
     */
    private int mVideoLayoutStyle = VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT;

    /**
     * 头条SDK 视频右下角的adPlaceId.
     */
    private String mVideoBottomAdId;

    /**
     * 进入到的深度索引.
     */
    private int mLastEntryIndex = 0;

    /**
     * 头条信息流id.
     */
    private List<Long> mTTContentIds = null;

    /**
     * api方式新闻数据的索引.
     */
    private List<Integer> mJjApiNewsIndex;

    /**
     * 子频道
     */
    private List<ChannelBean> mChildChannels = new ArrayList<>();

    private boolean topicEnable;
    private boolean topicAggEnable;

    /**
     * When true, isBDChannel, isBdCpuH5Channel, isBdCpuNovelChannel, isBdCpuVideoChannel and
     * isTTNovelChannel return false whatever the first child is; the hot word, local, drama, news
     * content and small video checks ignore this flag.
     */
    private boolean mIsNativeContent;

    /**
     * Only half of what isBaiduMixed reports; that getter also requires the global config to
     * support mixed image, text and video.
     */
    private boolean baiduMixed = false;
    private String baiduMixedWeight;
    private int baiduMixedDefRate;

    /**
     * 如果返回字段为空则访问数据时不用带城市
     * @return
     */
    @Nullable
    public String getCity() {
        // A city comes back only for the local channel, and an empty located name falls back to
        // the literal "本地". Requires at least one child channel, because isLocalChannel reads the
        // first one without a size check.
        if (isLocalChannel()) {
            String city = LocationManager.getInstance().getCityName();
            return TextUtils.isEmpty(city) ? "本地" : city;
        }
        return null;
    }

    /**
     * Ranks every child, with no filtering by access type.
     */
    public List<ChannelBean> getNextDataSourceByWeight() {
        return getNextDataSourceByWeight(false);
    }

    /**
     * Round-robin over mTTContentIds: with three ids and mLastEntryIndex 4, index is 4 % 3 = 1, so
     * the second id is returned and the cursor becomes 5. Returns 0L, leaving the cursor
     * unchanged, when CommonUtils.isEmpty reports no ids.
     */
    public long getNextTTContentId() {
        if (!CommonUtils.isEmpty(mTTContentIds)) {
            final int index = mLastEntryIndex % mTTContentIds.size();
            mLastEntryIndex++;
            return mTTContentIds.get(index);
        }
        return 0L;
    }

    /**
     * The local channel's title is the located city when one is known; otherwise, including an
     * empty city, it is the configured name. Unlike getCity, there is no fallback literal.
     */
    public String getPageTitle() {
        if (isLocalChannel()) {
            String city = LocationManager.getInstance().getCityName();
            if (!TextUtils.isEmpty(city)) {
                return city;
            }
        }
        return mChannelName;
    }

    /**
     * 是否有api接入方式的频道.
     *
     * @return 有为true 否则为false
     */
    public boolean hasJiApiChannel() {
        // True as soon as any child, not just the first, has API access type; false when there are
        // no children.
        for (int i = 0; i < mChildChannels.size(); i++) {
            final ChannelBean channel = mChildChannels.get(i);
            if (channel.isAccessTypeApi()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否第一个为百度频道.
     *
     * @return
     */
    public boolean isBDChannel() {
        // 判断第一个频道
        if (!mIsNativeContent && getChannelSize() > 0) {
            // Only the first child decides; the size check above makes an empty list return false.
            return mChildChannels.get(0).isBDChannel();
        }
        return false;
    }

    /**
     * 是否第一个百度CPU h5 频道.
     *
     * @return
     */
    public boolean isBdCpuH5Channel() {
        // 判断第一个频道
        if (!mIsNativeContent && getChannelSize() > 0) {
            return mChildChannels.get(0).isBdCpuH5Channel();
        }
        return false;
    }

    /**
     * 是否第一个为小说频道.
     *
     * @return
     */
    public boolean isBdCpuNovelChannel() {
        // 判断第一个频道
        if (!mIsNativeContent && getChannelSize() > 0) {
            return mChildChannels.get(0).isBdCpuNovelChannel();
        }
        return false;
    }

    public boolean isBdCpuVideoChannel() {
        // 判断第一个频道
        if (!mIsNativeContent && getChannelSize() > 0) {
            return mChildChannels.get(0).isBdCpuVideoChannel();
        }
        return false;
    }

    /**
     * Parses the first child's SDK channel id with CommonUtils.parseInt (default 0) and compares
     * it with CpuChannel.CHANNEL_HOT; only a child for which isBdCpuNativeChannel is true can
     * match. Requires a non-empty child list, since getFirstChannel has no size guard.
     */
    public boolean isHotWordChannel() {
        final ChannelBean channel = getFirstChannel();
        if (channel.isBdCpuNativeChannel()) {
            int channelId = CommonUtils.parseInt(channel.getSdkChannelId(), 0);
            return channelId == CpuChannel.CHANNEL_HOT.getValue();
        }
        return false;
    }

    /**
     * Same test as isHotWordChannel, against CpuChannel.CHANNEL_LOCAL. getCity and getPageTitle
     * call this, so they share its non-empty precondition.
     */
    public boolean isLocalChannel() {
        final ChannelBean channel = getFirstChannel();
        if (channel.isBdCpuNativeChannel()) {
            int channelId = CommonUtils.parseInt(channel.getSdkChannelId(), 0);
            return channelId == CpuChannel.CHANNEL_LOCAL.getValue();
        }
        return false;
    }

    /**
     * The drama, news content and small video checks use only the first child and ignore
     * mIsNativeContent.
     */
    public boolean isTTDramaChannel() {
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTDramaChannel();
        }
        return false;
    }

    public boolean isTTNewsContentChannel() {
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTNewsContentChannel();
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
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTSmallVideoChannel();
        }
        return false;
    }

    /**
     * Each call adds one to the child's request count. The next getNextDataSourceByWeight call
     * uses that count as the decay exponent.
     */
    public void recordChildChannelCount(Context context, ChannelBean channelBean) {
        DebugLogUtil.d(TAG, "recordChildChannelCount " + channelBean);
        channelBean.setReqCount(channelBean.getReqCount() + 1);
    }

    /**
     * Recomputes each child's final weight as weight * (coefficient/100)^reqCount, then returns
     * the children in descending final weight. For example, weight 100, coefficient 50 and two
     * requests give 100 * 0.5^2 = 25. With checkApiType set, only API-access children are
     * returned, yet final weights are still written on all of them. The list is new, but its
     * elements are the same child objects.
     */
    public List<ChannelBean> getNextDataSourceByWeight(boolean checkApiType) {
        int size = mChildChannels.size();
        List<ChannelBean> result = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ChannelBean childChannel = mChildChannels.get(i);
            int count = childChannel.getReqCount();
            // 计算最终权重，原权重 * (系数/100)^次数
            double value = childChannel.getWeight() * Math.pow(childChannel.getWeightCoefficient() / 100.f, (double) count);
            DebugLogUtil.d(TAG, "getNextDataSourceByWeight " + childChannel + ", count:" + count + ", value:" + value);
            // Stored on the child so the comparator below, and any later reader of getFinalWeight,
            // sees this round's value.
            childChannel.setFinalWeight(value);

            if (checkApiType) {
                if (childChannel.isAccessTypeApi()) {
                    result.add(childChannel);
                }
            } else {
                result.add(childChannel);
            }
        }
        // Collections.sort is stable, so children with equal final weight keep their configured
        // order.
        if (result.size() > 1) {
            Collections.sort(result, new Comparator<ChannelBean>() {
                @Override
                public int compare(ChannelBean o1, ChannelBean o2) {
                    // The arguments are swapped so that the highest weight sorts first.
                    return Double.compare(o2.getFinalWeight(), o1.getFinalWeight());
                }
            });
        }
        DebugLogUtil.d(TAG, "getNextDataSourceByWeight result:" + result);
        return result;
    }

    /**
     * Accepts exactly the four VIDEO_TITLE_* constants, 1 through 4; setVideoLayoutStyle stores
     * any value without this check.
     */
    public static boolean isValidVideoLayoutStyle(int videoTitleLayoutStyle) {
        switch (videoTitleLayoutStyle) {
            case VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT:
            case VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN:
            case VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT:
            case VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN:
                return true;
        }
        return false;
    }

    /**
     * 添加频道.
     *
     * @param channelBean 频道bean
     */
    public void addChannel(ChannelBean channelBean) {
        // Appends at the end. Order matters, because the first child drives the is*Channel checks
        // and weight ties keep insertion order.
        mChildChannels.add(channelBean);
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
     * ArrayList.get(0) throws IndexOutOfBoundsException on an empty child list, so check
     * getChannelSize first.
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

    public boolean isAutoPlayVideo() {
        return mIsAutoPlayVideo;
    }

    public boolean isBaiduMixed() {
        // True only when this channel's flag is set and the global SmartInfoStream config supports
        // mixed image, text and video content.
        return baiduMixed && SmartInfoStream.getInstance().getSmartInfoConfig().isSupportImgTxtVideoMixed();
    }

    public boolean isDirPlayChannel() {
        // Only the value 1 enables direct play; any other value, including the default 0, disables
        // it.
        return mDirectPlay == 1;
    }

    public boolean isNativeContent() {
        return mIsNativeContent;
    }

    public boolean isSameChannel(MultiChannel multiChannel) {
        // A match needs equal id, name and sort; ad ids, flags and children are not compared.
        return mChannelId.equals(multiChannel.getId()) && mChannelName.equals(multiChannel.getName()) && mSort == multiChannel.getSort();
    }

    public boolean isTopicAggEnable() {
        return topicAggEnable;
    }

    public boolean isTopicEnable() {
        return topicEnable;
    }

    public void setAutoPlayVideo(boolean autoPlayVideo) {
        mIsAutoPlayVideo = autoPlayVideo;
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

    public void setInterstitialADPlaceId(@Nullable String interstitialAdId) {
        mInterstitialAdId = interstitialAdId;
    }

    public void setJjApiNewsIndex(List<Integer> jjApiNewsIndex) {
        mJjApiNewsIndex = jjApiNewsIndex;
    }

    public void setListADPlaceId(@Nullable String listAdId) {
        this.mListAdId = listAdId;
    }

    public void setListADPositionIds(@Nullable List<Integer> listAdPositionIds) {
        mListAdPositionIds = listAdPositionIds;
    }

    public void setName(String channelName) {
        mChannelName = channelName;
    }

    public void setNativeContent(boolean nativeContent) {
        this.mIsNativeContent = nativeContent;
    }

    public void setPositionId(String positionId) {
        this.mPositionId = positionId;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    /**
     * Replacing the list does not reset mLastEntryIndex; the modulo in getNextTTContentId keeps
     * the cursor within the new size.
     */
    public void setTTContentIds(List<Long> TTContentIds) {
        mTTContentIds = TTContentIds;
    }

    public void setTopicAggEnable(boolean topicAggEnable) {
        this.topicAggEnable = topicAggEnable;
    }

    public void setTopicEnable(boolean topicEnable) {
        this.topicEnable = topicEnable;
    }

    public void setVideoBottomAdId(String videoBottomAdId) {
        mVideoBottomAdId = videoBottomAdId;
    }

    public void setVideoLayoutStyle(int videoLayoutStyle) {
        mVideoLayoutStyle = videoLayoutStyle;
    }

    @Override
    public String toString() {
        // Appends the children through the list's own toString, so the log line grows with the
        // child count.
        return MultiChannel.class.getSimpleName() + " { id=" + mChannelId + " name=" + mChannelName + " sort=" + mSort +
                " positionId=" + mPositionId + " listADPositionIds=" + mListAdPositionIds +
                " listADPlaceId=" + mListAdId + " interstitialADPlaceId=" + mInterstitialAdId +
                " directPlay=" + mDirectPlay + " mChildChannels=" + mChildChannels + " } ";
    }
}
