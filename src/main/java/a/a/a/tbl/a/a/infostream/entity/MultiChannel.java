/*
 * Models one feed channel assembled from several child ChannelBean sources, along with its display
 * settings, ad placement ids and content-id rotation state. Type checks such as isBDChannel and
 * isTTNovelChannel look only at the first child, while getNextDataSourceByWeight ranks every child
 * by a weight that decays with each request counted through recordChildChannelCount. A request
 * path therefore calls getNextDataSourceByWeight, picks a source from the ranked list, and calls
 * recordChildChannelCount on it so the next ranking drops that source. The only extra per-instance
 * state is the child list, the request counts kept on each child, and the round-robin index used
 * by getNextTTContentId.
 */
package a.a.a.tbl.a.a.infostream.entity;

import a.a.a.tbl.a.a.infostream.LocationManager;
import a.a.a.tbl.a.a.infostream.SmartInfoStream;
import a.a.a.tbl.a.a.infostream.baiducpu.CpuChannel;
import a.a.a.tbl.a.a.infostream.common.debug.DebugLogUtil;
import a.a.a.tbl.a.a.infostream.common.util.CommonUtils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 多槽位频道
 */
public class MultiChannel implements Serializable {
    public static final String TAG = "InfoStreamChannelBean";

    /**
     * 接入方式 Api
     */
    public static final int ACCESS_TYPE_API = 0;

    /**
     * 接入方式 Sdk
     */
    public static final int ACCESS_TYPE_SDK = 1;

    /**
     * 信息流标题 外部宽度  wrap_content
     */
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT = 1;
    /**
     * 信息流标题 外部宽度  屏幕宽度
     */
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN = 2;
    /**
     * 信息流标题 内部宽度  wrap_content
     */
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT = 3;
    /**
     * 信息流标题 内部宽度  屏幕宽度
     */
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN = 4;
    /**
     * Empty id and name by default, so isSameChannel can compare them with equals without a null
     * check.
     */
    private String mChannelId = "";
    private String mChannelName = "";
    private String mPositionId = "default";
    /**
     * Defaults to -1 until setSort is called; isSameChannel compares this value as part of channel
     * identity.
     */
    private int mSort = -1;
    /**
     * Holds one of the VIDEO_TITLE_* values, defaulting to 1. setVideoLayoutStyle stores any value
     * unchecked, and isValidVideoLayoutStyle is the check for the range 1 to 4.
     */
    private int mVideoLayoutStyle = 1;

    private String mInterstitialAdId;
    private List<Integer> mListAdPositionIds;
    private String mListAdId;
    private String mVideoBottomAdId;
    // 是否使用信息本地实体
    private boolean mIsNativeContent;
    /**
     * Read by isDirPlayChannel, which treats only the value 1 as true.
     */
    private int mDirectPlay;
    private boolean mIsAutoPlayVideo;
    // Ttad 接入
    private int mLastEntryIndex = 0;
    private List<Long> mTTContentIds = null;


    private List<Integer> mJjApiNewsIndex;
    //------------------------百度图文和视频混排相关-----------
    private boolean baiduMixed = false;
    /**
     * 默认信息流类型
     */
    private int baiduMixedDefRate;
    /**
     * 图片夹视频比例
     */
    private String baiduMixedWeight;
    /**
     * 专题开关 */
    private boolean topicAggEnable;
    private boolean topicEnable;
    /**
     * Ordered child sources. Index 0 decides every is*Channel type check, so the order in which
     * addChannel is called matters.
     */
    private List<ChannelBean> mChildChannels = new ArrayList<>();

    public MultiChannel() {
    }

    /**
     * Scans the children and returns true as soon as one reports API access; it returns false for
     * an empty list.
     */
    public boolean hasJiApiChannel() {
        for (int i = 0; i < mChildChannels.size(); i++) {
            ChannelBean channel = mChildChannels.get(i);
            if (channel.isAccessTypeApi()) {
                return true;
            }
        }
        return false;
    }


    /**
     * video标题宽度
     */
    public static boolean isValidVideoLayoutStyle(int videoLayoutStyle) {
        // True only for the four title-width constants 1 to 4; 0, 5 or a negative value give
        // false.
        return videoLayoutStyle == VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT || videoLayoutStyle == VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN ||
                videoLayoutStyle == VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT || videoLayoutStyle == VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN;
    }

    public void addChannel(ChannelBean channelBean) {
        mChildChannels.add(channelBean);
    }

    public int getBaiduMixedDefRate() {
        return baiduMixedDefRate;
    }

    public void setBaiduMixedDefRate(int baiduMixedDefRate) {
        this.baiduMixedDefRate = baiduMixedDefRate;
    }

    public String getBaiduMixedWeight() {
        return baiduMixedWeight;
    }

    public void setBaiduMixedWeight(String baiduMixedWeight) {
        this.baiduMixedWeight = baiduMixedWeight;
    }

    public int getChannelSize() {
        return mChildChannels.size();
    }

    public ChannelBean getFirstChannel() {
        // Needs at least one child, because the list's get(0) throws on an empty list;
        // isHotWordChannel and isLocalChannel depend on this too.
        return mChildChannels.get(0);
    }

    public String getId() {
        return mChannelId;
    }

    /**
     * Raises the child's request count by one, which lowers its next score in
     * getNextDataSourceByWeight by another factor of coefficient/100. The context argument is not
     * read.
     */
    public void recordChildChannelCount(Context context, ChannelBean childChannel) {
        DebugLogUtil.d(TAG, "recordChildChannelCount " + childChannel);
        int count = childChannel.getReqCount();
        childChannel.setReqCount(count + 1);
    }


    /**
     * Scores each child as weight × (coefficient/100)^requestCount and stores the score on the
     * child through setFinalWeight. With isJjApi set, only API-access children enter the result
     * list, although every child still gets a new score. The result is sorted by score, highest
     * first. Example: weight 10 and coefficient 50 after 2 requests gives 10 × 0.5² = 2.5, so it
     * ranks below a child with weight 3 and no requests, which scores 3 × 1 = 3.
     */
    public List<ChannelBean> getNextDataSourceByWeight(boolean isJjApi) {
        int channelMaxCount = mChildChannels.size();
        List<ChannelBean> dataSourceByWeight = new ArrayList<>();
        for (int i = 0; i < channelMaxCount; i++) {
            ChannelBean child = mChildChannels.get(i);
            int count = child.getReqCount();
            // Dividing by 100F turns the coefficient into a ratio; with a count of 0 the power is
            // 1, so an unused child scores its plain weight.
            double value = (child.getWeight() * Math.pow(child.getWeightCoefficient() / 100F, count));
            DebugLogUtil.d(TAG, "getNextDataSourceByWeight " + child + ", count:" + count + ", value:" + value);
            child.setFinalWeight(value);
            if (isJjApi) {
                if (child.isAccessTypeApi()) {
                    dataSourceByWeight.add(child);
                }
            } else {
                dataSourceByWeight.add(child);
            }
        }
        // Collections.sort is stable, so children with equal scores keep their order in
        // mChildChannels.
        if (dataSourceByWeight.size() > 1) {
            Collections.sort(dataSourceByWeight, new Comparator<ChannelBean>() {
                @Override
                public int compare(ChannelBean o1, ChannelBean o2) {
                    // Arguments are reversed on purpose so the sort is descending; Double.compare
                    // also orders NaN in a consistent way.
                    return Double.compare(o2.getFinalWeight(), o1.getFinalWeight());
                }
            });
        }
        DebugLogUtil.d(TAG, "getNextDataSourceByWeight result:" + dataSourceByWeight);
        return dataSourceByWeight;
    }

    public List<ChannelBean> getNextDataSourceByWeight() {
        return getNextDataSourceByWeight(false);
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

    /**
     * Rotates through mTTContentIds in order. With ids [a, b, c], successive calls return a, b, c,
     * a. It returns 0 when CommonUtils.isEmpty reports the list empty, so callers have to treat 0
     * as "no id".
     */
    public long getNextTTContentId() {
        if (!CommonUtils.isEmpty(mTTContentIds)) {
            int index = mLastEntryIndex % mTTContentIds.size();
            mLastEntryIndex++;
            return mTTContentIds.get(index);
        }
        return 0;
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

    /**
     * Native-content channels never count as this Baidu type. Otherwise the answer comes from the
     * first child, and an empty channel gives false.
     */
    public boolean isBDChannel() {
        if (mIsNativeContent) {
            return false;
        }

        return getChannelSize() > 0 && mChildChannels.get(0).isBDChannel();
    }

    public boolean isBdCpuH5Channel() {
        if (mIsNativeContent) {
            return false;
        }

        return getChannelSize() > 0 && mChildChannels.get(0).isBdCpuH5Channel();
    }

    public boolean isBdCpuNovelChannel() {
        if (mIsNativeContent) {
            return false;
        }

        return getChannelSize() > 0 && mChildChannels.get(0).isBdCpuNovelChannel();
    }

    public boolean isBdCpuVideoChannel() {
        if (mIsNativeContent) {
            return false;
        }

        return getChannelSize() > 0 && mChildChannels.get(0).isBdCpuVideoChannel();
    }

    public boolean isBaiduMixed() {
        // Needs both this channel's flag and the global SmartInfoStream config to allow mixing
        // image-text and video; either one being off gives false.
        return baiduMixed && SmartInfoStream.getInstance().getSmartInfoConfig().isSupportImgTxtVideoMixed();
    }

    public boolean isDirPlayChannel() {
        return mDirectPlay == 1;
    }

    public boolean isHotWordChannel() {
        ChannelBean firstChannel = getFirstChannel();
        // The first child must be a Baidu native channel and its SDK channel id, parsed as an int
        // with 0 as fallback, must equal the hot channel's value. This throws on an empty channel,
        // because getFirstChannel is called without a size check.
        return firstChannel.isBdCpuNativeChannel() && CommonUtils.parseInt(firstChannel.getSdkChannelId(), 0) == CpuChannel.CHANNEL_HOT.getValue();
    }
    public boolean isLocalChannel() {
        ChannelBean firstChannel = getFirstChannel();
        return firstChannel.isBdCpuNativeChannel() && CommonUtils.parseInt(firstChannel.getSdkChannelId(), 0) == CpuChannel.CHANNEL_LOCAL.getValue();
    }
    public boolean isNativeContent() {
        return mIsNativeContent;
    }

    public boolean isSameChannel(MultiChannel bean) {
        // Identity is the id, the name and the sort together. Two instances with the same id but a
        // different sort are not the same channel.
        return mChannelId.equals(bean.getId()) && mChannelName.equals(bean.getName()) && mSort == bean.getSort();
    }

    public boolean isTTDramaChannel() {
        // Unlike the Baidu checks and isTTNovelChannel, this check does not consult
        // mIsNativeContent.
        return getChannelSize() > 0 && mChildChannels.get(0).isTTDramaChannel();
    }

    public boolean isTTNewsContentChannel() {
        return getChannelSize() > 0 && mChildChannels.get(0).isTTNewsContentChannel();
    }

    public boolean isTTNovelChannel() {
        if (mIsNativeContent) {
            return false;
        }
        return getChannelSize() > 0 && mChildChannels.get(0).isTTNovelChannel();
    }

    public boolean isTTSmallVideoChannel() {
        return getChannelSize() > 0 && mChildChannels.get(0).isTTSmallVideoChannel();
    }

    public boolean isTopicAggEnable() {
        return topicAggEnable;
    }

    public void setTopicAggEnable(boolean topicAggEnable) {
        this.topicAggEnable = topicAggEnable;
    }

    public boolean isTopicEnable() {
        return topicEnable;
    }

    public void setTopicEnable(boolean topicEnable) {
        this.topicEnable = topicEnable;
    }

    public void setAutoPlayVideo(boolean autoPlayVideo) {
        mIsAutoPlayVideo = autoPlayVideo;
    }

    public void setBaiduMixed(boolean baiduMixed) {
        this.baiduMixed = baiduMixed;
    }

    public void setDirectPlay(int directPlay) {
        mDirectPlay = directPlay;
    }

    public void setId(String channelId) {
        mChannelId = channelId;
    }

    public void setInterstitialADPlaceId(@Nullable String interstitialADId) {
        mInterstitialAdId = interstitialADId;
    }

    public void setJjApiNewsIndex(List<Integer> jjApiNewsIndex) {
        mJjApiNewsIndex = jjApiNewsIndex;
    }

    public void setListADPlaceId(@Nullable String listADId) {
        mListAdId = listADId;
    }

    public void setListADPositionIds(@Nullable List<Integer> listADPositionIds) {
        this.mListAdPositionIds = listADPositionIds;
    }

    public void setName(String channelName) {
        mChannelName = channelName;
    }

    public void setNativeContent(boolean data) {
        mIsNativeContent = data;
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
        mVideoBottomAdId = videoBottomAdId;
    }

    public void setVideoLayoutStyle(int videoLayoutStyle) {
        mVideoLayoutStyle = videoLayoutStyle;
    }

    @Nullable
    public String getCity() {
        String city;
        // For the local channel it returns the located city, or the fixed label "本地" when no city
        // name is known. Every other channel gets null.
        if (isLocalChannel()) {
            city = LocationManager.getInstance().getCityName();
            if (TextUtils.isEmpty(city)) {
                city = "本地";
            }
        } else {
            city = null;
        }
        return city;
    }

    /**
     * The title is the channel name, except that the local channel shows the located city when one
     * is known. Unlike getCity, there is no fixed fallback label.
     */
    public String getPageTitle() {
        String itemTitle = getName();
        if (isLocalChannel()) {
            String city = LocationManager.getInstance().getCityName();
            if (!TextUtils.isEmpty(city)) {
                itemTitle = city;
            }
        }
        return itemTitle;
    }

    @Override
    public String toString() {
        // Leaves out the video, layout, mixing, topic and content-id fields.
        return MultiChannel.class.getSimpleName() + " { id=" + mChannelId + " name=" + mChannelName + " sort=" + mSort
                + " positionId=" + mPositionId + " listADPositionIds=" + mListAdPositionIds + " listADPlaceId=" + mListAdId
                + " interstitialADPlaceId=" + mInterstitialAdId + " directPlay=" + mDirectPlay + " mChildChannels="+mChildChannels+ " } ";
    }
}
