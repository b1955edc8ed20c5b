/*
 * Holds one info-stream channel's settings: id, name, sort order, ad slot ids, video layout style
 * and feature flags. It also holds an ordered list of child ChannelBean data sources, and the
 * first child decides most channel-type checks. getNextDataSourceByWeight decays each child's
 * weight by how often it has been requested and returns the children best first.
 * recordChildChannelCount feeds that decay by raising a child's request count. getNextTTContentId
 * cycles through the configured content ids using an index stored on the instance, so each call
 * changes state.
 */
package g.g.g.tbl.g.a.infostream.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import g.g.g.tbl.g.a.infostream.LocationManager;
import g.g.g.tbl.g.a.infostream.SmartInfoStream;
import g.g.g.tbl.g.a.infostream.baiducpu.CpuChannel;
import g.g.g.tbl.g.a.infostream.common.debug.DebugLogUtil;
import g.g.g.tbl.g.a.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * InfoStream频道实体类
 */
public class MultiChannel implements Serializable {
    public static final String TAG = "InfoStreamChannelBean";
    /**
     * api方式接入
     */
    public static final int ACCESS_TYPE_API = 0;
    /**
     * sdk方式接入
     */
    public static final int ACCESS_TYPE_SDK = 1;
    /**
     * The four video title layout styles (1 to 4). isValidVideoLayoutStyle accepts exactly these
     * values.
     */
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT = 1;
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN = 2;
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT = 3;
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN = 4;

    /**
     * 频道id
     */
    private String mChannelId = "";
    /**
     * 频道名称
     */
    private String mChannelName = "";
    /**
     * 频道在列表中显示顺序。
     */
    private int mSort = -1;

    /**
     * 推荐位id
     */
    private String mPositionId = "default";
    /**
     * 列表广告位置
     */
    private List<Integer> mListAdPositionIds;
    /**
     * 列表广告id
     */
    private String mListAdId;
    /**
     * 插屏广告id
     */
    private String mInterstitialAdId;
    /**
     * Defaults to style 1. setVideoLayoutStyle stores any int unchecked, so callers can run
     * isValidVideoLayoutStyle first.
     */
    private int mVideoLayoutStyle = VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT;
    /**
     * When true, the BD checks and isTTNovelChannel return false whatever the children are. The TT
     * drama, news content and small video checks ignore this flag.
     */
    private boolean mIsNativeContent;
    /**
     * Only the value 1 makes isDirPlayChannel return true; any other int means false.
     */
    private int mDirectPlay;
    private boolean mIsAutoPlayVideo;
    /**
     * Null until setTTContentIds is called. getNextTTContentId returns 0 when CommonUtils.isEmpty
     * reports this list empty.
     */
    private List<Long> mTTContentIds = null;
    /**
     * Each getNextTTContentId call raises this by one and nothing resets it. The modulo maps it
     * into the list, so with 3 ids the calls read indices 0, 1, 2, 0.
     */
    private int mLastEntryIndex = 0;//轮流取mTTContentIds的索引
    private String mVideoBottomAdId;
    private boolean topicEnable; // 是否启用话题
    private boolean topicAggEnable; // 是否启用聚合话题

    /**
     * This flag alone is not enough: isBaiduMixed also requires the global SmartInfoConfig to
     * support mixed image-text-video.
     */
    private boolean baiduMixed = false;//百度图文视频流
    private String baiduMixedWeight;
    private int baiduMixedDefRate;//默认比率
    private List<Integer> mJjApiNewsIndex;

    /**
     * 子频道
     */
    private List<ChannelBean> mChildChannels = new ArrayList<>();

    /**
     * 本地频道返回当前城市名称，否则返回null
     *
     * @return String
     */
    @Nullable
    public String getCity() {
        // Non-local channels get null. A local channel gets the located city name, or the literal
        // fallback when the name is empty, so it never gets null.
        if (isLocalChannel()) {
            String city = LocationManager.getInstance().getCityName();
            if (TextUtils.isEmpty(city)) {
                city = "本地";
            }
            return city;
        } else {
            return null;
        }
    }

    /**
     * Same ranking as the boolean overload with API filtering off, so every child is returned.
     */
    public List<ChannelBean> getNextDataSourceByWeight() {
        return getNextDataSourceByWeight(false);
    }

    public long getNextTTContentId() {
        if (!CommonUtils.isEmpty(mTTContentIds)) {
            // The index is read before the increment, so the first call returns element 0.
            int index = mLastEntryIndex % mTTContentIds.size();
            mLastEntryIndex++;
            return mTTContentIds.get(index);
        } else {
            return 0;
        }
    }

    /**
     * Unlike getCity there is no fallback literal: an empty city name falls through to the channel
     * name.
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
     * True as soon as any child uses API access; false for a channel with no children.
     */
    public boolean hasJiApiChannel() {
        int count = mChildChannels.size();
        for (int i = 0; i < count; i++) {
            ChannelBean channel = mChildChannels.get(i);
            if (channel.isAccessTypeApi()) {
                return true;
            }
        }
        return false;
    }

    public boolean isBDChannel() {

        // The native flag is checked first and the size guard next, then only the first child
        // decides. An empty channel returns false instead of throwing.
        if (!mIsNativeContent && getChannelSize() > 0) {
            return mChildChannels.get(0).isBDChannel();
        }
        return false;
    }

    public boolean isBdCpuH5Channel() {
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

    /**
     * Calls getFirstChannel with no size guard, so at least one child is required, or
     * ArrayList.get(0) throws IndexOutOfBoundsException.
     */
    public boolean isHotWordChannel() {
        ChannelBean child = getFirstChannel();
        if (child.isBdCpuNativeChannel()) {
            // The child's SDK channel id is parsed with 0 as the fallback, then compared with the
            // CpuChannel value. isLocalChannel below repeats this with CHANNEL_LOCAL.
            int channelId = CommonUtils.parseInt(child.getSdkChannelId(), 0);
            if (channelId == CpuChannel.CHANNEL_HOT.getValue()) {
                return true;
            }
        }
        return false;
    }

    public boolean isLocalChannel() {
        ChannelBean child = getFirstChannel();
        if (child.isBdCpuNativeChannel()) {
            int channelId = CommonUtils.parseInt(child.getSdkChannelId(), 0);
            if (channelId == CpuChannel.CHANNEL_LOCAL.getValue()) {
                return true;
            }
        }
        return false;
    }

    public boolean isTTDramaChannel() {

        // No native-content check here, unlike the BD and TT novel checks; only an empty child
        // list gives false.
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
     * Raising the count lowers this child's weight on the next getNextDataSourceByWeight call,
     * since the count is the exponent of the decay.
     */
    public void recordChildChannelCount(Context context, ChannelBean bean) {
        DebugLogUtil.d(TAG, "recordChildChannelCount " + bean);
        int count = bean.getReqCount();
        bean.setReqCount(count + 1);
    }

    /**
     * 按请求次数衰减各子频道的权重，并按权重从高到低排序返回
     */
    public List<ChannelBean> getNextDataSourceByWeight(boolean isApiOnly) {
        // Decays each child's weight, keeps every child or only API children, then sorts the kept
        // ones by final weight, highest first.
        int size = mChildChannels.size();
        List<ChannelBean> result = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ChannelBean bean = mChildChannels.get(i);
            int count = bean.getReqCount();
            float basicWeight = bean.getWeight();
            float weightCoefficient = bean.getWeightCoefficient();
            // The final weight is weight times (coefficient / 100) raised to the request count.
            // For example, weight 100, coefficient 50 and count 2 give 100 × 0.5² = 25. A
            // coefficient of 100 means no decay, and one above 100 makes the weight grow.
            double value = basicWeight * Math.pow((weightCoefficient) / (float) 100, count);
            DebugLogUtil.d(TAG, "getNextDataSourceByWeight " + bean + ", count:" + count + ", value:" + value);
            // The final weight is stored on every child, including those the API filter leaves out
            // of the result.
            bean.setFinalWeight(value);
            if (isApiOnly) {
                if (bean.isAccessTypeApi()) {
                    result.add(bean);
                }
            } else {
                result.add(bean);
            }
        }
        // Collections.sort is stable, so children with equal final weights keep their order from
        // mChildChannels.
        if (result.size() > 1) {
            Collections.sort(result, new Comparator<ChannelBean>() {

                @Override
                public int compare(ChannelBean o1, ChannelBean o2) {
                    // The arguments are swapped (o2 before o1) to sort in descending order.
                    return Double.compare(o2.getFinalWeight(), o1.getFinalWeight());
                }
            });
        }

        DebugLogUtil.d(TAG, "getNextDataSourceByWeight result:" + result);
        return result;
    }

    public static boolean isValidVideoLayoutStyle(int style) {
        return style == VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT
                || style == VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN
                || style == VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT
                || style == VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN;
    }

    /**
     * Order matters: the first child added decides the type checks and isLocalChannel.
     */
    public void addChannel(ChannelBean bean) {
        mChildChannels.add(bean);
    }

    public int getBaiduMixedDefRate() {
        return baiduMixedDefRate;
    }

    public String getBaiduMixedWeight() {
        return baiduMixedWeight;
    }

    /**
     * 获取子频道的数量
     *
     * @return 子频道的数量
     */
    public int getChannelSize() {
        return mChildChannels.size();
    }

    /**
     * Throws IndexOutOfBoundsException when there are no children; callers of the unguarded checks
     * must ensure at least one.
     */
    public ChannelBean getFirstChannel() {
        return mChildChannels.get(0);
    }

    /**
     * 获取频道id
     *
     * @return String
     */
    public String getId() {
        return this.mChannelId;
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

    /**
     * 获取频道名称
     *
     * @return String
     */
    public String getName() {
        return this.mChannelName;
    }

    /**
     * 获取频道推荐位id
     *
     * @return String
     */
    public String getPositionId() {
        return this.mPositionId;
    }

    /**
     * 获取频道优先级
     *
     * @return int
     */
    public int getSort() {
        return this.mSort;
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
        // Both the per-channel flag and the global config must be true.
        return baiduMixed && SmartInfoStream.getInstance().getSmartInfoConfig().isSupportImgTxtVideoMixed();
    }

    public boolean isDirPlayChannel() {
        return mDirectPlay == 1;
    }

    /**
     * 判断是否为原生内容
     *
     * @return boolean
     */
    public boolean isNativeContent() {
        return mIsNativeContent;
    }

    public boolean isSameChannel(MultiChannel anotherBean) {
        // Equality uses only id, name and sort. Position id, ad ids and children are ignored.
        return mChannelId.equals(anotherBean.getId())
                && mChannelName.equals(anotherBean.getName()) && mSort == anotherBean.getSort();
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

    /**
     * 设置频道id
     *
     * @param id 频道id
     */
    public void setId(String id) {
        this.mChannelId = id;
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

    /**
     * 设置频道名称
     *
     * @param name 频道名称
     */
    public void setName(String name) {
        this.mChannelName = name;
    }

    public void setNativeContent(boolean nativeContent) {
        mIsNativeContent = nativeContent;
    }

    /**
     * 设置频道推荐id
     *
     * @param positionId 频道推荐id
     */
    public void setPositionId(String positionId) {
        this.mPositionId = positionId;
    }

    /**
     * 设置频道优先级
     *
     * @param sort 频道优先级
     */
    public void setSort(int sort) {
        this.mSort = sort;
    }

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

    public void setVideoLayoutStyle(int style) {
        mVideoLayoutStyle = style;
    }

    @Override
    public String toString() {
        return MultiChannel.class.getSimpleName() + " { id=" + mChannelId + " name=" + mChannelName + " sort=" + mSort
                + " positionId=" + mPositionId + " listADPositionIds=" + mListAdPositionIds + " listADPlaceId="
                + mListAdId + " interstitialADPlaceId=" + mInterstitialAdId + " directPlay=" + mDirectPlay
                + " mChildChannels=" + mChildChannels + " } ";
    }
}
