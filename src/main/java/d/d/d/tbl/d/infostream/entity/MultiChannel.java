/*
 * Models one home-tab channel of the information feed, which can mix content from several child
 * data sources (ChannelBean). Children are appended with addChannel, and the first child decides
 * the channel's kind in the isXxxChannel checks. getNextDataSourceByWeight ranks all children by a
 * weight that decays with each request counted through recordChildChannelCount. Besides the
 * children, the class carries per-channel settings such as ad position ids, video layout style,
 * topic switches and a round-robin cursor over headline content ids. Several methods read the
 * first child directly and so need at least one child to have been added.
 */
package d.d.d.tbl.d.infostream.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import d.d.d.tbl.d.infostream.LocationManager;
import d.d.d.tbl.d.infostream.SmartInfoStream;
import d.d.d.tbl.d.infostream.baiducpu.CpuChannel;
import d.d.d.tbl.d.infostream.common.debug.DebugLogUtil;
import d.d.d.tbl.d.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 多渠道的实体类，资讯流 首页下 的频道， 允许混搭多家的信息流渠道数据
 */
public class MultiChannel implements Serializable {
    public static final String TAG = "InfoStreamChannelBean";

    /**
     * SDK源
     */
    public static final int ACCESS_TYPE_SDK = 1;

    /**
     * 接口源
     */
    public static final int ACCESS_TYPE_API = 0;

    /**
     * 视频样式，1：标题在视频外，宽度自适应
     */
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT = 1;

    /**
     * 视频样式，2：标题在视频外，宽度占满屏幕
     */
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN = 2;

    /**
     * 视频样式，3：标题在视频内，宽度自适应
     */
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT = 3;

    /**
     * 视频样式，4：标题在视频内，宽度占满屏幕
     */
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN = 4;
    /**
     * Compared together with the name and sort in isSameChannel; it defaults to the empty string
     * rather than null.
     */
    private String mChannelId = "";

    private List<Integer> mJjApiNewsIndex;

    private String mChannelName = "";
    private String mPositionId = "default";  // 首页tab下频道的广告id,或者sdk资讯频道id
    /**
     * Stays -1 until a sort order is set; it is also part of the identity check in isSameChannel.
     */
    private int mSort = -1;

    // 频道样式，默认是1
    private int mVideoLayoutStyle = VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT;

    /**
     * 该频道的广告池
     */
    private List<Integer> mListAdPositionIds;
    private String mListAdId;
    private String mInterstitialAdId;
    private String mVideoBottomAdId;
    /**
     * Only the value 1 marks the channel as direct-play in isDirPlayChannel; any other value,
     * including the default 0, means not.
     */
    private int mDirectPlay;
    /**
     * Cursor for getNextTTContentId; it grows by one per call and is reduced modulo the id list
     * size at read time, so it keeps counting across a replaced list.
     */
    private int mLastEntryIndex = 0;

    /**
     * 该频道的头条内容ids
     */
    private List<Long> mTTContentIds = null;
    /**
     * 该频道下到所有子频道
     */
    private List<ChannelBean> mChildChannels = new ArrayList<>();

    /**
     * 是否是独立原生频道，即头条小视频频道，列表中的综合流视频, 苹果原生视频
     */
    private boolean mIsNativeContent;

    /**
     * 频道是否支持混合， 图文流中混合小视频数据
     */
    private boolean baiduMixed = false;
    private String baiduMixedWeight;
    private int baiduMixedDefRate;

    private boolean mIsAutoPlayVideo;
    private boolean topicEnable;
    private boolean topicAggEnable;

    /* ***************************************************************************************** */
    /* ************************************** public static method ******************************* */
    /* ***************************************************************************************** */
    public static boolean isValidVideoLayoutStyle(int style) {
        return style == VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT
                || style == VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN
                || style == VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT
                || style == VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN;
    }

    /**
     * Returns a city name only for a local channel: the located city, or the literal 本地 when none
     * is known. For any other channel it returns null. Like isLocalChannel, it needs at least one
     * child channel.
     */
    @Nullable
    public String getCity() {
        if (isLocalChannel()) {
            String cityName = LocationManager.getInstance().getCityName();
            if (TextUtils.isEmpty(cityName)) {
                cityName = "本地";
            }
            return cityName;
        }
        return null;
    }

    /**
     * 获取频道的title, 本地频道需要获取 city(首页使用)
     */
    public String getPageTitle() {
        // For a local channel with a known city, the city replaces the title. An empty city falls
        // back to the channel name, unlike getCity, which falls back to 本地.
        if (isLocalChannel()) {
            String cityName = LocationManager.getInstance().getCityName();
            if (!TextUtils.isEmpty(cityName)) {
                return cityName;
            }
        }
        return mChannelName;
    }

    /**
     * Each call adds one to the child's request count. This lowers that child's weight in the next
     * getNextDataSourceByWeight call whenever its coefficient is below 100. The context argument
     * is not read.
     */
    public void recordChildChannelCount(Context context, final ChannelBean channel) {
        DebugLogUtil.d(TAG, "recordChildChannelCount " + channel);
        int count = channel.getReqCount() + 1;
        channel.setReqCount(count);
    }

    public List<ChannelBean> getNextDataSourceByWeight() {
        return getNextDataSourceByWeight(false);
    }

    /**
     * Returns the children sorted by descending decayed weight, computed as weight × (coefficient
     * / 100)^requestCount. For example, weight 100, coefficient 50 and two recorded requests give
     * 100 × 0.5² = 25, so a child with weight 30 and no requests ranks ahead. With lastAccessApi
     * true, only API-type children are returned, but every child's final weight is still
     * recomputed and stored.
     */
    public List<ChannelBean> getNextDataSourceByWeight(boolean lastAccessApi) {
        int size = mChildChannels.size();
        List<ChannelBean> channels = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ChannelBean channel = mChildChannels.get(i);
            int reqCount = channel.getReqCount();
            double finalWeight = channel.getWeight() * Math.pow(channel.getWeightCoefficient() / 100f, reqCount);
            DebugLogUtil.d(TAG, "getNextDataSourceByWeight " + channel + ", count:" + reqCount + ", value:" + finalWeight);
            channel.setFinalWeight(finalWeight);
            if (lastAccessApi) { // 只返回接口源的数据
                if (channel.isAccessTypeApi()) {
                    channels.add(channel);
                }
            } else {
                channels.add(channel);
            }
        }
        // Sorting is skipped for zero or one candidate. The comparator puts larger weights first,
        // and equal weights keep their list order because Collections.sort is stable.
        if (channels.size() > 1) {
            Collections.sort(channels, new Comparator<ChannelBean>() {
                @Override
                public int compare(ChannelBean c1, ChannelBean c2) {
                    return Double.compare(c2.getFinalWeight(), c1.getFinalWeight());
                }
            });
        }
        DebugLogUtil.d(TAG, "getNextDataSourceByWeight result:" + channels);
        return channels;
    }

    public void setAutoPlayVideo(boolean autoPlayVideo) {
        mIsAutoPlayVideo = autoPlayVideo;
    }

    public boolean isBaiduMixed() {
        // Mixing is on only when both this channel's flag and the global SmartInfoStream config
        // allow image-text and video mixing.
        return baiduMixed && SmartInfoStream.getInstance().getSmartInfoConfig().isSupportImgTxtVideoMixed();
    }

    public void setBaiduMixed(boolean baiduMixed) {
        this.baiduMixed = baiduMixed;
    }

    public String getBaiduMixedWeight() {
        return baiduMixedWeight;
    }

    public void setBaiduMixedWeight(String baiduMixedWeight) {
        this.baiduMixedWeight = baiduMixedWeight;
    }

    public int getBaiduMixedDefRate() {
        return baiduMixedDefRate;
    }

    public void setBaiduMixedDefRate(int baiduMixedDefRate) {
        this.baiduMixedDefRate = baiduMixedDefRate;
    }

    public void setTopicAggEnable(boolean topicAggEnable) {
        this.topicAggEnable = topicAggEnable;
    }

    /**
     * 聚合话题开关
     */
    public boolean isTopicAggEnable() {
        return topicAggEnable;
    }

    public void setTopicEnable(boolean topicEnable) {
        this.topicEnable = topicEnable;
    }

    /**
     * 话题开关
     */
    public boolean isTopicEnable() {
        return topicEnable;
    }

    public List<Long> getTTContentIds() {
        return mTTContentIds;
    }

    public void setTTContentIds(List<Long> ttContentIds) {
        mTTContentIds = ttContentIds;
    }

    /**
     * Cycles through the headline content ids in order: with three ids, successive calls return
     * positions 0, 1, 2, 0 and so on. When CommonUtils.isEmpty reports the list empty, it returns
     * 0 without moving the cursor.
     */
    public long getNextTTContentId() {
        if (!CommonUtils.isEmpty(mTTContentIds)) {
            int index = mLastEntryIndex % mTTContentIds.size();
            mLastEntryIndex += 1;
            return mTTContentIds.get(index);
        }
        return 0;
    }

    /**
     * 是否自动播放视频
     */
    public boolean isAutoPlayVideo() {
        return mIsAutoPlayVideo;
    }

    @Nullable
    public String getVideoBottomAdId() {
        return mVideoBottomAdId;
    }

    public void setVideoBottomAdId(String videoBottomAdId) {
        mVideoBottomAdId = videoBottomAdId;
    }

    /**
     * 是否直接播放
     */
    public boolean isDirPlayChannel() {
        return mDirectPlay == 1;
    }

    public void setDirectPlay(int directPlay) {
        mDirectPlay = directPlay;
    }

    public void setListADPositionIds(@Nullable List<Integer> adIds) {
        mListAdPositionIds = adIds;
    }

    @Nullable
    public List<Integer> getListADPositionIds() {
        return mListAdPositionIds;
    }

    public void setListADPlaceId(@Nullable String id) {
        mListAdId = id;
    }

    @Nullable
    public String getListADPlaceId() {
        return mListAdId;
    }

    /**
     * 获取插屏广告id
     */
    @Nullable
    public String getInterstitialADPlaceId() {
        return mInterstitialAdId;
    }

    public void setInterstitialADPlaceId(@Nullable String id) {
        mInterstitialAdId = id;
    }

    public String getId() {
        return mChannelId;
    }

    public void setId(String id) {
        this.mChannelId = id;
    }

    public String getName() {
        return mChannelName;
    }

    public void setName(String name) {
        this.mChannelName = name;
    }

    public String getPositionId() {
        return mPositionId;
    }

    public void setPositionId(String positionId) {
        this.mPositionId = positionId;
    }

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        this.mSort = sort;
    }

    public void setJjApiNewsIndex(List<Integer> index) {
        this.mJjApiNewsIndex = index;
    }

    public List<Integer> getJjApiNewsIndex() {
        return mJjApiNewsIndex;
    }

    /**
     * 是否是独立的原生支持频道，即头条小视频，综合流，苹果原生视频频道
     */
    public boolean isNativeContent() {
        return mIsNativeContent;
    }

    public void setNativeContent(boolean supportFullVideo) {
        this.mIsNativeContent = supportFullVideo;
    }

    /**
     * 是否是独立的头条小视频频道，列表中的综合流视频
     */
    public boolean isTTSmallVideoChannel() {
        // Decided only by the first child; a channel with no children gives false.
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTSmallVideoChannel();
        }
        return false;
    }

    /**
     * 是否是独立的头条短剧频道，
     */
    public boolean isTTDramaChannel() {
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTDramaChannel();
        }
        return false;
    }

    /**
     * 是否是独立的头条新闻内容频道，
     */
    public boolean isTTNewsContentChannel() {
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTNewsContentChannel();
        }
        return false;
    }

    /**
     * 是否是独立的百度Native频道列表，此时只要判断首个数据源即可
     */
    public boolean isBDChannel() {
        // The native-content flag overrides the first child, so a native channel gives false here.
        // The TT checks above do not consult this flag.
        if (mIsNativeContent) {
            return false;
        }
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isBDChannel();
        }
        return false;
    }

    public boolean isBdCpuNovelChannel() {
        if (mIsNativeContent) {
            return false;
        }
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isBdCpuNovelChannel();
        }
        return false;
    }

    public boolean isBdCpuH5Channel() {
        if (mIsNativeContent) {
            return false;
        }
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isBdCpuH5Channel();
        }
        return false;
    }

    public boolean isBdCpuVideoChannel() {
        if (mIsNativeContent) {
            return false;
        }
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isBdCpuVideoChannel();
        }
        return false;
    }

    public boolean isTTNovelChannel() {
        if (mIsNativeContent) {
            return false;
        }
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTNovelChannel();
        }
        return false;
    }

    public boolean isHotWordChannel() {
        // Calls getFirstChannel directly, so an empty child list throws IndexOutOfBoundsException
        // here rather than returning false. The child's SDK channel id string is parsed with 0 as
        // the fallback and compared with the hot-word CPU channel value.
        ChannelBean firstChannel = getFirstChannel();
        if (firstChannel.isBdCpuNativeChannel()) {
            int sdkId = CommonUtils.parseInt(firstChannel.getSdkChannelId(), 0);
            return sdkId == CpuChannel.CHANNEL_HOT.getValue();
        }
        return false;
    }

    public boolean isLocalChannel() {
        // Follows the same first-child rule as isHotWordChannel, matched against the local CPU
        // channel; getCity and getPageTitle depend on it.
        ChannelBean firstChannel = getFirstChannel();
        if (firstChannel.isBdCpuNativeChannel()) {
            int sdkId = CommonUtils.parseInt(firstChannel.getSdkChannelId(), 0);
            return sdkId == CpuChannel.CHANNEL_LOCAL.getValue();
        }
        return false;
    }

    public void addChannel(ChannelBean bean) {
        mChildChannels.add(bean);
    }

    public int getChannelSize() {
        return mChildChannels.size();
    }

    public ChannelBean getFirstChannel() {
        // Throws IndexOutOfBoundsException when no child has been added.
        return mChildChannels.get(0);
    }

    /**
     * Returns true at the first child with API access, and false for an empty list.
     */
    public boolean hasJiApiChannel() {
        for (int i = 0; i < mChildChannels.size(); i++) {
            ChannelBean bean = mChildChannels.get(i);
            if (bean.isAccessTypeApi()) {
                return true;
            }
        }
        return false;
    }

    public int getVideoLayoutStyle() {
        return mVideoLayoutStyle;
    }

    public void setVideoLayoutStyle(int layoutStyle) {
        this.mVideoLayoutStyle = layoutStyle;
    }

    /**
     * 相同频道判断方法
     */
    public boolean isSameChannel(MultiChannel that) {
        // Identity is id, name and sort together; position id, ad settings and children are not
        // compared. The receiver's id and name are dereferenced, so they must be non-null.
        if (this.mChannelId.equals(that.getId())
                && this.mChannelName.equals(that.getName())
                && mSort == that.getSort()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return MultiChannel.class.getSimpleName() + " { id=" + mChannelId +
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

}
