/*
 * Holds one feed tab's settings (id, name, sort order, ad slot ids, video layout style, live and
 * mixing flags) and its ordered list of child ChannelBean data sources. getNextDataSourceByWeight
 * ranks the children by a score that shrinks with each child's request count, and
 * recordChildChannelCount raises that count, so a caller that records each request pushes that
 * source down in later rankings. Most type checks (Baidu, TT, local, hot word) look only at the
 * first child. getNextTTContentId walks the TT content id list with a cursor kept on this object.
 */
package f.f.f.tbl.f.infostream.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import f.f.f.tbl.f.infostream.LocationManager;
import f.f.f.tbl.f.infostream.SmartInfoStream;
import f.f.f.tbl.f.infostream.baiducpu.CpuChannel;
import f.f.f.tbl.f.infostream.common.debug.DebugLogUtil;
import f.f.f.tbl.f.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 一个界面包含各渠道数据，每个渠道对应一个或多个渠道数据源
 */
public class MultiChannel implements Serializable {
    /**
     * Log tag passed to DebugLogUtil by the methods below.
     */
    public static final String TAG = "InfoStreamChannelBean";
    public static final int ACCESS_TYPE_API = 0; //API接入方式
    public static final int ACCESS_TYPE_SDK = 1; //SDK接入方式

    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT = 1; //主标题在视频外部，宽度自适应
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN = 2; //主标题在视频外部，宽度占满屏幕
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT = 3; //主标题在视频内部，宽度自适应
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN = 4; //主标题在视频内部，宽度占满屏幕

    private String mChannelId;//应用自己定义的渠道id
    private String mChannelName;//渠道名称
    private String mPositionId;//渠道列表上，广告位id，只有当渠道里的广告位id等于此广告位ID，各值等于渠道的相同字段
    private List<Integer> mListAdPositionIds;
    private String mListAdId;
    private String mInterstitialAdId;
    private String mVideoBottomAdId;
    /**
     * Stays -1 until setSort is called; isSameChannel compares it together with id and name.
     */
    private int mSort;//排序
    private int mVideoLayoutStyle;
    private int mDirectPlay; //是否为直播频道 0: 非直播频道  1: 直播频道
    private boolean mIsNativeContent = false; //是否为原生内容列表
    private boolean mIsAutoPlayVideo = false;
    /**
     * Cursor for getNextTTContentId; it only grows, and the modulo there maps it onto the current
     * list size.
     */
    private int mLastEntryIndex = 0;
    private List<Long> mTTContentIds = null;
    /**
     * Insertion order from addChannel is kept, and the first element decides every first-child
     * type check below.
     */
    private List<ChannelBean> mChildChannels = new ArrayList<>();
    private boolean baiduMixed = false;
    private String baiduMixedWeight;
    private int baiduMixedDefRate;
    private boolean topicEnable;
    private boolean topicAggEnable;
    private List<Integer> mJjApiNewsIndex;

    /**
     * Id and name start as empty strings rather than null, so isSameChannel can call equals on
     * them before the setters run.
     */
    public MultiChannel() {
        mChannelId = "";
        mChannelName = "";
        mPositionId = "default";
        mVideoLayoutStyle = VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT;
        mSort = -1;
    }

    /**
     * Returns null for any tab that is not local; a local tab with no known city gets the fixed
     * label 本地 instead. Like isLocalChannel, it needs at least one child, because that method
     * reads the first child without a size check.
     */
    @Nullable
    public String getCity() {
        if (isLocalChannel()) {
            String city = LocationManager.getInstance().getCityName();
            if (TextUtils.isEmpty(city)) {
                return "本地";
            }
            return city;
        }
        return null;
    }

    /**
     * 获取渠道下一组数据源
     *
     * @return
     */
    public List<ChannelBean> getNextDataSourceByWeight() {
        return getNextDataSourceByWeight(false);
    }

    /**
     * 获取渠道下一组数据源
     *
     * @param filter 是否只获取接口方式
     * @return
     */
    public List<ChannelBean> getNextDataSourceByWeight(boolean filter) {
        // The score for each child is weight * (coefficient / 100) ^ requestCount. For example,
        // weight 100, coefficient 50 and 2 recorded requests give 100 * 0.5 * 0.5 = 25.
        int channelSize = mChildChannels.size();
        List<ChannelBean> newDataSources = new ArrayList<>();
        for (int i = 0; i < channelSize; i++) {
            ChannelBean child = mChildChannels.get(i);
            int requestCount = child.getReqCount();
            // The division uses 100f, so a coefficient such as 80 becomes 0.8 and is not truncated
            // to 0 by integer division.
            double newWeightScore = child.getWeight() * Math.pow(child.getWeightCoefficient() / 100f, requestCount);
            DebugLogUtil.d(TAG, "getNextDataSourceByWeight " + child + ", count:" + requestCount + ", value:" + newWeightScore);
            // The final weight is written to every child, including those the filter leaves out,
            // so it always reflects the latest counts.
            child.setFinalWeight(newWeightScore);
            // With filter set, only children that report API access are returned. The same test is
            // used by hasJiApiChannel.
            if (filter) {
                if (child.isAccessTypeApi()) {
                    newDataSources.add(child);
                }
            } else {
                newDataSources.add(child);
            }
        }

        if (newDataSources.size() > 1) {
            // The arguments are compared in reverse, so the highest final weight comes first.
            // Collections.sort is stable, so children with equal scores keep their addition order.
            Collections.sort(newDataSources, new Comparator<ChannelBean>() {
                @Override
                public int compare(ChannelBean bean, ChannelBean t1) {
                    return Double.compare(t1.getFinalWeight(), bean.getFinalWeight());
                }
            });
        }
        DebugLogUtil.d(TAG, "getNextDataSourceByWeight result:" + newDataSources);
        return newDataSources;
    }

    /**
     * Only the four VIDEO_TITLE_* constants (1 to 4) are accepted.
     */
    public static boolean isValidVideoLayoutStyle(int videoLayoutStyle) {
        return videoLayoutStyle == VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT
                || videoLayoutStyle == VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN
                || videoLayoutStyle == VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT
                || videoLayoutStyle == VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN;
    }

    /**
     * Adds one to the child's request count. If the child's coefficient is below 100, this lowers
     * its next score; at 80, each recorded request multiplies the score by 0.8.
     */
    public void recordChildChannelCount(Context context, ChannelBean child) {
        DebugLogUtil.d(TAG, "recordChildChannelCount " + child);
        child.setReqCount(child.getReqCount() + 1);
    }

    public void addChannel(ChannelBean channel) {
        mChildChannels.add(channel);
    }

    /**
     * 渠道数量
     *
     * @return
     */
    public int getChannelSize() {
        return mChildChannels.size();
    }

    /**
     * Throws IndexOutOfBoundsException when no child has been added.
     */
    public ChannelBean getFirstChannel() {
        return mChildChannels.get(0);
    }

    public int getBaiduMixedDefRate() {
        return baiduMixedDefRate;
    }

    public String getBaiduMixedWeight() {
        return baiduMixedWeight;
    }

    public String getId() {
        return mChannelId;
    }

    public int getSort() {
        return mSort;
    }

    @Nullable
    public String getInterstitialADPlaceId() {
        return mInterstitialAdId;
    }

    public List<Integer> getJjApiNewsIndex() {
        return mJjApiNewsIndex;
    }

    @Nullable
    public String getVideoBottomAdId() {
        return mVideoBottomAdId;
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
     * Unlike getCity, a local tab with no city falls back to the channel name, not to a fixed
     * label.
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

    public String getPositionId() {
        return mPositionId;
    }

    public int getVideoLayoutStyle() {
        return mVideoLayoutStyle;
    }

    public boolean isAutoPlayVideo() {
        return mIsAutoPlayVideo;
    }

    /**
     * Both the tab's own flag and the global SmartInfoStream config must allow mixing.
     */
    public boolean isBaiduMixed() {
        return baiduMixed && SmartInfoStream.getInstance().getSmartInfoConfig().isSupportImgTxtVideoMixed();
    }

    public boolean isDirPlayChannel() {
        // Only the value 1 marks a live channel; any other value counts as not live.
        return mDirectPlay == 1;
    }

    public boolean isNativeContent() {
        return mIsNativeContent;
    }

    /**
     * The id and name of this object must be non-null, because equals is called on them; the
     * argument's values may be null.
     */
    public boolean isSameChannel(MultiChannel channel) {
        return mChannelId.equals(channel.getId())
                && mChannelName.equals(channel.getName())
                && mSort == channel.getSort();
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

    public void setInterstitialADPlaceId(@Nullable String interstitialId) {
        mInterstitialAdId = interstitialId;
    }

    public void setJjApiNewsIndex(List<Integer> jjApiNewsIndex) {
        mJjApiNewsIndex = jjApiNewsIndex;
    }

    public void setListADPlaceId(@Nullable String listAdIds) {
        mListAdId = listAdIds;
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

    public void setPositionId(String adTabId) {
        mPositionId = adTabId;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public void setVideoBottomAdId(String adVideoBottomId) {
        mVideoBottomAdId = adVideoBottomId;
    }

    public void setVideoLayoutStyle(int videoLayoutStyle) {
        mVideoLayoutStyle = videoLayoutStyle;
    }

    /**
     * 首页推荐是否为百度CPU渠道
     *
     * @return
     */
    public boolean isBDChannel() {
        // A native content list is never reported as a Baidu CPU tab, and a tab with no children
        // returns false instead of throwing.
        return !mIsNativeContent && getChannelSize() > 0 && mChildChannels.get(0).isBDChannel();
    }

    /**
     * 首页推荐是否为百度H5渠道
     *
     * @return
     */
    public boolean isBdCpuH5Channel() {
        return !mIsNativeContent && getChannelSize() > 0 && mChildChannels.get(0).isBdCpuH5Channel();
    }

    /**
     * 首页推荐是否为百度原生小说渠道
     *
     * @return
     */
    public boolean isBdCpuNovelChannel() {
        return !mIsNativeContent && getChannelSize() > 0 && mChildChannels.get(0).isBdCpuNovelChannel();
    }

    /**
     * 首页推荐是否为百度CPU小视频渠道
     *
     * @return
     */
    public boolean isBdCpuVideoChannel() {
        return !mIsNativeContent && getChannelSize() > 0 && mChildChannels.get(0).isBdCpuVideoChannel();
    }

    /**
     * 渠道下百度CPU模版类型
     * 百度CPU模版，第一个数据源为百度热词数据源时，表示为百度热点tab
     *
     * @return 是否为百度热点tab
     */
    public boolean isHotWordChannel() {
        // There is no size guard here, so the tab must have at least one child. An SDK channel id
        // that cannot be parsed counts as 0.
        final ChannelBean firstChannel = getFirstChannel();
        return firstChannel.isBdCpuNativeChannel()
                && CommonUtils.parseInt(firstChannel.getSdkChannelId(), 0) == CpuChannel.CHANNEL_HOT.getValue();
    }

    /**
     * 是否为本地频道
     *
     * @return
     */
    public boolean isLocalChannel() {
        // This uses the same first-child test as isHotWordChannel, but matches
        // CpuChannel.CHANNEL_LOCAL. getCity and getPageTitle depend on it.
        final ChannelBean channel = getFirstChannel();
        return channel.isBdCpuNativeChannel()
                && CommonUtils.parseInt(channel.getSdkChannelId(), 0) == CpuChannel.CHANNEL_LOCAL.getValue();
    }

    /**
     * 首页推荐是否为头条短剧频道
     *
     * @return
     */
    public boolean isTTDramaChannel() {
        // Unlike the Baidu checks and isTTNovelChannel, the TT drama, news and small-video checks
        // do not exclude native content lists.
        return getChannelSize() > 0 && mChildChannels.get(0).isTTDramaChannel();
    }

    /**
     * 首页推荐是否为头条新闻内容频道
     *
     * @return
     */
    public boolean isTTNewsContentChannel() {
        return getChannelSize() > 0 && mChildChannels.get(0).isTTNewsContentChannel();
    }

    /**
     * 首页推荐是否为头条原生小说频道
     *
     * @return
     */
    public boolean isTTNovelChannel() {
        return !mIsNativeContent && getChannelSize() > 0 && mChildChannels.get(0).isTTNovelChannel();
    }

    /**
     * 首页推荐是否为头条小视频渠道
     *
     * @return
     */
    public boolean isTTSmallVideoChannel() {
        return getChannelSize() > 0 && mChildChannels.get(0).isTTSmallVideoChannel();
    }

    public void setTTContentIds(List<Long> ttContentIds) {
        mTTContentIds = ttContentIds;
    }

    public List<Long> getTTContentIds() {
        return mTTContentIds;
    }

    /**
     * Get next content id, distribute evenly
     *
     * @return
     */
    public long getNextTTContentId() {
        // Returns ids in round-robin order. For example, with ids [a, b, c] and a cursor of 4,
        // index 4 % 3 = 1 returns b and the cursor moves to 5. A null or empty list returns 0 and
        // leaves the cursor unchanged.
        if (!CommonUtils.isEmpty(mTTContentIds)) {
            int index = mLastEntryIndex % mTTContentIds.size();
            mLastEntryIndex ++;
            return mTTContentIds.get(index);
        }
        return 0;
    }

    public void setTopicAggEnable(boolean topicAggEnable) {
        this.topicAggEnable = topicAggEnable;
    }

    public boolean isTopicAggEnable() {
        return topicAggEnable;
    }

    public void setTopicEnable(boolean topicEnable) {
        this.topicEnable = topicEnable;
    }

    /**
     * True as soon as any child reports API access; an empty child list gives false.
     */
    public boolean hasJiApiChannel() {
        for (int i = 0, size = mChildChannels.size(); i < size; i++) {
            if (mChildChannels.get(i).isAccessTypeApi()) {
                return true;
            }
        }
        return false;
    }

    public boolean isTopicEnable() {
        return topicEnable;
    }

    @Override
    public String toString() {
        return MultiChannel.class.getSimpleName() + " { id=" + mChannelId
                + " name=" + mChannelName
                + " sort=" + mSort
                + " positionId=" + mPositionId
                + " listADPositionIds=" + mListAdPositionIds
                + " listADPlaceId=" + mListAdId
                + " interstitialADPlaceId=" + mInterstitialAdId
                + " directPlay=" + mDirectPlay
                + " mChildChannels=" + mChildChannels + " } ";
    }
}
