/*
 * Holds one feed channel's settings, ad placement ids and video display options, plus an ordered
 * list of child data-source channels (ChannelBean). Most channel-type checks read only the first
 * child, and several of them also return false for native content. recordChildChannelCount and
 * getNextDataSourceByWeight work as a pair: each recorded request raises a child's request count,
 * and the next weighted ordering decays that child's weight by its coefficient raised to that
 * count. getNextTTContentId cycles through a configured id list with a stored cursor, so instances
 * carry mutable state between calls.
 */
package e.e.e.tbl.e.infostream.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import e.e.e.tbl.e.infostream.LocationManager;
import e.e.e.tbl.e.infostream.SmartInfoStream;
import e.e.e.tbl.e.infostream.baiducpu.CpuChannel;
import e.e.e.tbl.e.infostream.common.debug.DebugLogUtil;
import e.e.e.tbl.e.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiChannel implements Serializable {

    /**
     * Log tag for the debug output of this class.
     */
    public static final String TAG = "InfoStreamChannelBean";
    private String mChannelId = "";
    private String mChannelName = "";
    /**
     * Holds the literal "default" until setPositionId replaces it.
     */
    private String mPositionId = "default";
    /**
     * Stays -1 until setSort is called; isSameChannel compares it.
     */
    private int mSort = -1;
    private boolean mIsAutoPlayVideo;
    //视频标题布局样式
    private int mVideoLayoutStyle = VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT;
    //广告位置，信息流
    private List<Integer> mListAdPositionIds;
    //广告位置ID，信息流Feed位置
    private String mListAdId;
    //广告ID，视频Feed中广告
    private String mVideoBottomAdId;
    //广告ID，中插视频贴片等
    private String mInterstitialAdId;
    //直接播放：1开启，0默认关闭
    private int mDirectPlay;
    /**
     * Cursor for getNextTTContentId. It grows by one on each call that returns an id and is
     * reduced modulo the current list size, so the list may change length between calls.
     */
    private int mLastEntryIndex = 0;
    private List<Long> mTTContentIds = null;
    private boolean mIsNativeContent;
    //百度列表接口多图文视频信息流混合类型
    private boolean baiduMixed = false;
    /**
     * Order matters: the first child decides most isXxxChannel results and is what getFirstChannel
     * returns.
     */
    private List<ChannelBean> mChildChannels = new ArrayList<>();
    /**
     * Kept as the raw string; nothing in this class parses it.
     */
    private String baiduMixedWeight;
    private int baiduMixedDefRate;
    private List<Integer> mJjApiNewsIndex;
    private boolean topicEnable;
    private boolean topicAggEnable;


    /**
     * Adds one to the child's request count. With a weight coefficient under 100, each recorded
     * request lowers the weight that the next getNextDataSourceByWeight call computes for this
     * child.
     */
    public void recordChildChannelCount(Context context, ChannelBean bean) {
        DebugLogUtil.d(TAG, "recordChildChannelCount " + bean);
        int count = bean.getReqCount() + 1;
        bean.setReqCount(count);
    }


    /**
     * For a local channel, returns the located city name, or a fixed local label when no city is
     * known. Returns null for every other channel. Through isLocalChannel it needs at least one
     * child channel.
     */
    @Nullable
    public String getCity() {
        if (isLocalChannel()) {
            String city = LocationManager.getInstance().getCityName();
            if (TextUtils.isEmpty(city)) {
                city = "本地";
            }
            return city;
        }
        return null;
    }


    /**
     * Two channels match when id, name and sort are all equal. The argument must not be null.
     */
    public boolean isSameChannel(MultiChannel channel) {
        return mChannelId.equals(channel.getId())
                && mChannelName.equals(channel.getName())
                && mSort == channel.getSort();
    }

    public void addChannel(ChannelBean bean) {
        mChildChannels.add(bean);
    }

    /**
     * Same as the flag version with onlyNewBe false, so every child is returned.
     */
    public List<ChannelBean> getNextDataSourceByWeight() {
        return getNextDataSourceByWeight(false);
    }

    /**
     * 按权重降序返回channel列表
     *
     * @param onlyNewBe 为true时只返回API接入的channel
     * @return 排序后的channel列表
     */
    public List<ChannelBean> getNextDataSourceByWeight(boolean onlyNewBe) {
        List<ChannelBean> channels = new ArrayList<>();
        int len = mChildChannels.size();

        for (int i = 0; i < len; i++) {
            ChannelBean channelBean = mChildChannels.get(i);
            int count = channelBean.getReqCount();
            double weight = channelBean.getWeight();
            // The coefficient is a percentage, so 80 becomes 0.8.
            double coeff = channelBean.getWeightCoefficient() / 100.0f;

            // Weight decays geometrically with the request count. For example, weight 100,
            // coefficient 80 and count 2 give 100 × 0.8² = 64, and a count of 0 leaves the weight
            // unchanged.
            double finalWeight = weight * Math.pow(coeff, count);
            DebugLogUtil.d(TAG, "getNextDataSourceByWeight " + channelBean + ", count:" + count + ", value:" + finalWeight);
            // The final weight is stored on every child, including those that the API-only filter
            // below leaves out.
            channelBean.setFinalWeight(finalWeight);
            if (onlyNewBe) {
                if (channelBean.isAccessTypeApi()) {
                    channels.add(channelBean);
                }
            } else {
                channels.add(channelBean);
            }
        }

        // Zero or one element needs no sorting.
        if (channels.size() > 1) {
            Collections.sort(channels, new Comparator<ChannelBean>() {
                @Override
                public int compare(ChannelBean o1, ChannelBean o2) {
                    // The arguments are reversed to sort in descending order. Collections.sort is
                    // stable, so children with equal weights keep their insertion order.
                    return Double.compare(o2.getFinalWeight(), o1.getFinalWeight());
                }
            });
        }
        DebugLogUtil.d(TAG, "getNextDataSourceByWeight result:" + channels);
        return channels;
    }


    /**
     * Accepts only the four title style constants, values 1 to 4.
     */
    public static boolean isValidVideoLayoutStyle(int style) {
        return style == VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT || style == VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN || style == VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT || style == VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN;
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
     * Precondition: at least one child channel, otherwise get(0) throws IndexOutOfBoundsException.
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
     * For a local channel with a known city the title is the city name. Otherwise it is the
     * channel name, not the fixed label that getCity falls back to.
     */
    public String getPageTitle() {
        String title = mChannelName;
        if (isLocalChannel()) {
            String city = LocationManager.getInstance().getCityName();
            if (!TextUtils.isEmpty(city)) {
                title = city;
            }
        }
        return title;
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

    //获取视频标题布局
    public int getVideoLayoutStyle() {
        return mVideoLayoutStyle;
    }

    //判断是否支持信息流列表自动播放视频
    public boolean isAutoPlayVideo() {
        return mIsAutoPlayVideo;
    }

    /**
     * The type comes from the first child only. Native-content channels and channels without
     * children are never reported as Baidu channels.
     */
    public boolean isBDChannel() {
        boolean isBDChannel = false;
        if (!mIsNativeContent && getChannelSize() > 0) {
            isBDChannel = mChildChannels.get(0).isBDChannel();
        }
        return isBDChannel;
    }

    public boolean isBaiduMixed() {
        // True only when this channel's flag is set and the global SmartInfoStream config also
        // supports mixed image, text and video content.
        return baiduMixed && SmartInfoStream.getInstance().getSmartInfoConfig().isSupportImgTxtVideoMixed();
    }

    /**
     * Like the novel and video checks below, this is false for native content or an empty child
     * list, and otherwise the first child decides.
     */
    public boolean isBdCpuH5Channel() {
        return !mIsNativeContent && getChannelSize() > 0 && mChildChannels.get(0).isBdCpuH5Channel();
    }

    public boolean isBdCpuNovelChannel() {
        return !mIsNativeContent && getChannelSize() > 0 && mChildChannels.get(0).isBdCpuNovelChannel();
    }

    public boolean isBdCpuVideoChannel() {
        return !mIsNativeContent && getChannelSize() > 0 && mChildChannels.get(0).isBdCpuVideoChannel();
    }

    public boolean isDirPlayChannel() {
        return mDirectPlay == 1;
    }

    /**
     * Needs a child channel, because getFirstChannel has no size check. A non-numeric SDK channel
     * id parses to 0 before it is compared with the hot channel value.
     */
    public boolean isHotWordChannel() {
        ChannelBean channelBean = getFirstChannel();
        return channelBean.isBdCpuNativeChannel()
                && CommonUtils.parseInt(channelBean.getSdkChannelId(), 0) == CpuChannel.CHANNEL_HOT.getValue();
    }

    /**
     * Same rule as isHotWordChannel, compared with the local channel value; getCity and
     * getPageTitle depend on it.
     */
    public boolean isLocalChannel() {
        ChannelBean channelBean = getFirstChannel();
        return channelBean.isBdCpuNativeChannel()
                && CommonUtils.parseInt(channelBean.getSdkChannelId(), 0) == CpuChannel.CHANNEL_LOCAL.getValue();
    }

    public boolean isNativeContent() {
        return mIsNativeContent;
    }


    /**
     * Unlike the TT novel check, the drama, news and small-video checks do not exclude native
     * content.
     */
    public boolean isTTDramaChannel() {
        return getChannelSize() > 0 && mChildChannels.get(0).isTTDramaChannel();
    }

    public boolean isTTNewsContentChannel() {
        return getChannelSize() > 0 && mChildChannels.get(0).isTTNewsContentChannel();
    }

    public boolean isTTNovelChannel() {
        return !mIsNativeContent && getChannelSize() > 0 && mChildChannels.get(0).isTTNovelChannel();
    }

    public boolean isTTSmallVideoChannel() {
        return getChannelSize() > 0 && mChildChannels.get(0).isTTSmallVideoChannel();
    }

    /**
     * Picks content ids round-robin. For example, size 3 with cursor 4 gives position 1, and the
     * cursor then becomes 5. When CommonUtils.isEmpty reports the list empty, it returns 0 and
     * leaves the cursor where it was.
     */
    public long getNextTTContentId() {
        if (!CommonUtils.isEmpty(mTTContentIds)) {
            int position = mLastEntryIndex % mTTContentIds.size();
            mLastEntryIndex++;
            return mTTContentIds.get(position);
        }
        return 0;
    }

    public void setBaiduMixedDefRate(int baiduMixedDefRate) {
        this.baiduMixedDefRate = baiduMixedDefRate;
    }

    public void setBaiduMixedWeight(String baiduMixedWeight) {
        this.baiduMixedWeight = baiduMixedWeight;
    }

    public void setAutoPlayVideo(boolean autoPlayVideo) {
        mIsAutoPlayVideo = autoPlayVideo;
    }

    public void setBaiduMixed(boolean baiduMixed) {
        this.baiduMixed = baiduMixed;
    }

    /**
     * Only the value 1 makes isDirPlayChannel true.
     */
    public void setDirectPlay(int directPlay) {
        mDirectPlay = directPlay;
    }

    public void setId(String id) {
        mChannelId = id;
    }

    public void setInterstitialADPlaceId(@Nullable String interstitialADPlaceId) {
        this.mInterstitialAdId = interstitialADPlaceId;
    }

    public void setListADPlaceId(@Nullable String listADPlaceId) {
        this.mListAdId = listADPlaceId;
    }

    public void setListADPositionIds(@Nullable List<Integer> listADPositionId) {
        this.mListAdPositionIds = listADPositionId;
    }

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

    public void setTTContentIds(List<Long> TTContentIds) {
        mTTContentIds = TTContentIds;
    }

    public void setVideoBottomAdId(String videoBottomAdId) {
        this.mVideoBottomAdId = videoBottomAdId;
    }

    /**
     * Stores any value as given; isValidVideoLayoutStyle can check it first.
     */
    public void setVideoLayoutStyle(int videoLayoutStyle) {
        mVideoLayoutStyle = videoLayoutStyle;
    }

    /**
     * Returns true at the first child with API access. Returns false when there are no children.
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


    public List<Integer> getJjApiNewsIndex() {
        return mJjApiNewsIndex;
    }

    public boolean isTopicEnable() {
        return topicEnable;
    }

    public boolean isTopicAggEnable() {
        return topicAggEnable;
    }

    public void setTopicEnable(boolean topicEnable) {
        this.topicEnable = topicEnable;
    }

    public void setTopicAggEnable(boolean topicAggEnable) {
        this.topicAggEnable = topicAggEnable;
    }

    public void setJjApiNewsIndex(List<Integer> jjApiNewsIndex) {
        mJjApiNewsIndex = jjApiNewsIndex;
    }


    @Override
    public String toString() {
        // The summary leaves out the video, topic, Baidu mixed and content-id fields.
        return MultiChannel.class.getSimpleName() + " { id=" + mChannelId + " name=" + mChannelName + " sort=" + mSort + " positionId=" + mPositionId + " listADPositionIds=" + mListAdPositionIds + " listADPlaceId=" + mListAdId + " interstitialADPlaceId=" + mInterstitialAdId + " directPlay=" + mDirectPlay + " mChildChannels=" + mChildChannels + " } ";
    }

    /**
     * 视频标题样式- 视频内嵌图文标题宽度自适应
     */
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT = 3;
    /**
     * 视频标题样式- 视频内嵌图文标题宽度匹配屏幕
     */
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN = 4;
    /**
     * 视频外嵌图文标题宽度自适应
     */
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT = 1;
    /**
     * 视频外嵌图文标题宽度匹配屏幕
     */
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN = 2;

    /**
     * 接入方式, 0位公有化接口， 1为个性化SDK接入
     */
    public static final int ACCESS_TYPE_API = 0;
    public static final int ACCESS_TYPE_SDK = 1;

}
