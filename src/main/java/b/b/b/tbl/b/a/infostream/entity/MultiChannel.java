/*
 * Models one feed channel that groups child ChannelBean data sources and holds its ad slot ids,
 * video layout, and Baidu topic and mixing flags. Type checks such as isBDChannel or
 * isTTNovelChannel delegate to the first child, so the order of the child list matters, and the
 * guarded ones return false on an empty list. Request selection runs in a loop:
 * getNextDataSourceByWeight ranks children by a weight that decays with each child's request
 * count, and recordChildChannelCount raises that count after a child is used. getNextTTContentId
 * cycles through content ids with a counter kept on the instance.
 */
package b.b.b.tbl.b.a.infostream.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import b.b.b.tbl.b.a.infostream.LocationManager;
import b.b.b.tbl.b.a.infostream.SmartInfoStream;
import b.b.b.tbl.b.a.infostream.baiducpu.CpuChannel;
import b.b.b.tbl.b.a.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.a.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements Serializable, so every non-transient field, including the child ChannelBean list,
 * takes part in Java serialization.
 */
public class MultiChannel implements Serializable {
    public static final String TAG = "InfoStreamChannelBean";

    private String mChannelId = "";
    private String mChannelName = "";
    /**
     * Stays -1 until setSort is called, and it is one of the three values isSameChannel compares.
     */
    private int mSort = -1;
    private String mPositionId = "default";
    // 广告位编号
    private String mListAdId;
    private String mVideoBottomAdId;
    private String mInterstitialAdId;
    /**
     * Only the value 1 makes isDirPlayChannel return true; any other int, including the default 0,
     * means false.
     */
    private int mDirectPlay;
    /**
     * Children are kept in the order addChannel received them; index 0 decides the channel type
     * for getFirstChannel and the is...Channel checks.
     */
    private List<ChannelBean> mChildChannels = new ArrayList<ChannelBean>();
    private boolean mIsNativeContent; // 当前频道是否支持内容详情页。true：不需要使用信息流SDK的内容详情页，false:使用信息流SDK的内容详情页。
    /**
     * Defaults to layout 1, title outside and width wrapping content; setVideoLayoutStyle stores
     * any int without checking it.
     */
    private int mVideoLayoutStyle = VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT;
    private boolean mIsAutoPlayVideo;
    /**
     * Round-robin counter for getNextTTContentId; it only grows, and the modulo maps it onto the
     * current list size.
     */
    private int mLastEntryIndex = 0;
    /**
     * Null until setTTContentIds is called; getNextTTContentId returns 0 while it is empty.
     */
    private List<Long> mTTContentIds = null;
    //广告编号
    private List<Integer> mListAdPositionIds;
    private List<Integer> mJjApiNewsIndex;
    private boolean topicEnable;//百度热词控件开关
    private boolean topicAggEnable;//百度热词聚合开关
    private boolean baiduMixed = false; //图文视频混排开关
    private int baiduMixedDefRate; //图文视频混排默认比例
    private String baiduMixedWeight; //图文视频混排分情况配置
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT = 1;     // 标题在外，宽度自适应
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN = 2;    // 标题在外，占满屏幕
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT = 3;    // 标题在内，宽度自适应
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN = 4;        // 标题在内，占满屏幕

    public static final int ACCESS_TYPE_API = 0;
    public static final int ACCESS_TYPE_SDK = 1;

    @Nullable
    public String getCity() {
        // Only a local channel yields a city; for every other channel the result stays null, which
        // is why the method is @Nullable.
        String city = null;
        // isLocalChannel reads the first child through getFirstChannel, so this needs at least one
        // child; on an empty list get(0) throws IndexOutOfBoundsException.
        if (isLocalChannel()) {
            city = LocationManager.getInstance().getCityName();
            // When the location has no city name, a fixed local label is used, so a local channel
            // never gets null or an empty string here.
            if (TextUtils.isEmpty(city)) {
                city = "本地";
            }
        }
        return city;
    }

    public List<ChannelBean> getNextDataSourceByWeight() {
        // Ranks all children, API and SDK alike.
        return getNextDataSourceByWeight(false);
    }


    public long getNextTTContentId() {
        long id = 0;
        if (!CommonUtils.isEmpty(mTTContentIds)) {
            // Example: with 3 ids and mLastEntryIndex 4, index is 4 % 3 = 1, so the second id is
            // returned and the counter moves to 5; later calls give indexes 2, 0, 1 and so on.
            int index = mLastEntryIndex % mTTContentIds.size();
            id = mTTContentIds.get(index);
            // The counter advances only when an id was actually returned.
            mLastEntryIndex++;
        }
        return id;
    }

    public String getPageTitle() {
        String name;
        // Same first-child precondition as getCity.
        if (isLocalChannel()) {
            name = LocationManager.getInstance().getCityName();
            // A local channel with no known city falls back to the configured channel name, unlike
            // getCity, which uses a fixed label.
            if (TextUtils.isEmpty(name)) {
                name = mChannelName;
            }
        } else {
            name = mChannelName;
        }
        return name;
    }

    /**
     * Returns true as soon as any child reports API access, and false for an empty list.
     */
    public boolean hasJiApiChannel() {
        for (int i = 0; i < mChildChannels.size(); i++) {
            ChannelBean channelBean = mChildChannels.get(i);
            if (channelBean.isAccessTypeApi()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否百度信息流频道
     */
    public boolean isBDChannel() {
        // Returns false for native-content channels even when the first child is a Baidu one; the
        // same guard is in the three Baidu CPU checks and isTTNovelChannel, but not in
        // isTTDramaChannel, isTTNewsContentChannel or isTTSmallVideoChannel.
        if (!mIsNativeContent && getChannelSize() > 0) {
            return mChildChannels.get(0).isBDChannel();
        }
        return false;
    }

    /**
     * 是否百度H5 SDK频道
     */
    public boolean isBdCpuH5Channel() {
        if (!mIsNativeContent) {
            if (getChannelSize() > 0) {
                return mChildChannels.get(0).isBdCpuH5Channel();
            }
        }
        return false;
    }

    /**
     * 是否百度小说SDK频道
     */
    public boolean isBdCpuNovelChannel() {
        if (!mIsNativeContent) {
            if (getChannelSize() > 0) {
                return mChildChannels.get(0).isBdCpuNovelChannel();
            }
        }
        return false;
    }

    /**
     * 是否百度视频SDK频道
     */
    public boolean isBdCpuVideoChannel() {
        if (!mIsNativeContent) {
            if (getChannelSize() > 0) {
                return mChildChannels.get(0).isBdCpuVideoChannel();
            }
        }
        return false;
    }

    public boolean isHotWordChannel() {
        // Calls getFirstChannel with no size check, so the channel must have at least one child;
        // the SDK channel id is parsed as an int, with 0 on failure, and compared to the hot-word
        // channel value.
        ChannelBean channelBean = getFirstChannel();
        return channelBean.isBdCpuNativeChannel()
                && CommonUtils.parseInt(channelBean.getSdkChannelId(), 0) == CpuChannel.CHANNEL_HOT.getValue();
    }

    public boolean isLocalChannel() {
        // Same first-child precondition as isHotWordChannel, but compared against the local
        // channel value; getCity and getPageTitle branch on this result.
        ChannelBean channelBean = getFirstChannel();
        return channelBean.isBdCpuNativeChannel()
                && CommonUtils.parseInt(channelBean.getSdkChannelId(), 0) == CpuChannel.CHANNEL_LOCAL.getValue();
    }

    /**
     * 是否头条短剧频道
     *
     * @return true :是 false：否
     */
    public boolean isTTDramaChannel() {
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTDramaChannel();
        }
        return false;
    }

    /**
     * 是否头条新闻资讯频道
     */
    public boolean isTTNewsContentChannel() {
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTNewsContentChannel();
        }
        return false;
    }


    /**
     * 是否头条小说频道
     */
    public boolean isTTNovelChannel() {
        if (!mIsNativeContent) {
            if (getChannelSize() > 0) {
                return mChildChannels.get(0).isTTNovelChannel();
            }
        }
        return false;
    }

    /**
     * 是否头条小视频频道
     *
     * @return true :是 false：否
     */
    public boolean isTTSmallVideoChannel() {
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTSmallVideoChannel();
        }
        return false;
    }

    /**
     * 统计子频道内容请求次数
     */
    public void recordChildChannelCount(Context context, ChannelBean childChannel) {
        DebugLogUtil.d(TAG, "recordChildChannelCount " + childChannel);
        // Raising the count lowers this child's finalWeight on the next getNextDataSourceByWeight
        // call when its coefficient is under 100, which moves it down the ranking.
        childChannel.setReqCount(childChannel.getReqCount() + 1);
    }

    public List<ChannelBean> getNextDataSourceByWeight(boolean isApiOnly) {
        final int N = mChildChannels.size();
        List<ChannelBean> result = new ArrayList<ChannelBean>();

        for (int i = 0; i < N; i++) {
            ChannelBean childChannel = mChildChannels.get(i);
            int count = childChannel.getReqCount();
            // Weight decays geometrically with requests: weight 10, coefficient 50 and count 2
            // give 10 × 0.5² = 2.5; a coefficient of 100 keeps it at 10, and count 0 always leaves
            // the raw weight.
            double value = childChannel.getWeight() * Math.pow(childChannel.getWeightCoefficient() / 100f, count);

            DebugLogUtil.d(TAG, "getNextDataSourceByWeight " + childChannel + ", count:" + count + ", value:" + value);
            // finalWeight is written on every child, including those the API-only filter leaves
            // out of the result.
            childChannel.setFinalWeight(value);
            if (isApiOnly) {
                if (childChannel.isAccessTypeApi()) {
                    result.add(childChannel);
                }
            } else {
                result.add(childChannel);
            }
        }

        // Sorting result does not reorder mChildChannels, so the first-child type checks are
        // unaffected; the comparator puts the highest finalWeight first.
        if (result.size() > 1) {
            Collections.sort(result, new Comparator<ChannelBean>() {
                @Override
                public int compare(ChannelBean o1, ChannelBean o2) {
                    return Double.compare(o2.getFinalWeight(), o1.getFinalWeight());
                }
            });
        }

        DebugLogUtil.d(TAG, "getNextDataSourceByWeight result:" + result);
        return result;
    }

    /**
     * Accepts exactly the four layout constants, values 1 to 4; any other int is invalid.
     */
    public static boolean isValidVideoLayoutStyle(int videoLayoutStyle) {
        return videoLayoutStyle == MultiChannel.VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN
                || videoLayoutStyle == MultiChannel.VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT
                || videoLayoutStyle == MultiChannel.VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN
                || videoLayoutStyle == MultiChannel.VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT;
    }

    public void addChannel(ChannelBean channelBean) {
        this.mChildChannels.add(channelBean);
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
     * Throws IndexOutOfBoundsException when no child has been added.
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


    /**
     * 是否自动播放视频
     */
    public boolean isAutoPlayVideo() {
        return mIsAutoPlayVideo;
    }

    public boolean isBaiduMixed() {
        // True only if this channel's flag is set and the global SmartInfoStream config also
        // supports mixing images, text and video.
        return baiduMixed && SmartInfoStream.getInstance().getSmartInfoConfig().isSupportImgTxtVideoMixed();
    }

    public boolean isDirPlayChannel() {
        return mDirectPlay == 1;
    }

    public boolean isNativeContent() {
        return mIsNativeContent;
    }

    public boolean isSameChannel(MultiChannel other) {
        // Compares id, name and sort only; ad ids, flags and children are ignored, so two channels
        // can match while their sources differ.
        return mChannelId.equals(other.getId()) && mChannelName.equals(other.getName()) && mSort == other.getSort();
    }

    public boolean isTopicAggEnable() {
        return topicAggEnable;
    }

    public boolean isTopicEnable() {
        return topicEnable;
    }

    public void setAutoPlayVideo(boolean isAutoPlayVideo) {
        this.mIsAutoPlayVideo = isAutoPlayVideo;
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
        this.mDirectPlay = directPlay;
    }

    public void setId(String id) {
        this.mChannelId = id;
    }

    public void setInterstitialADPlaceId(@Nullable String interstitialADPlaceId) {
        this.mInterstitialAdId = interstitialADPlaceId;
    }

    public void setJjApiNewsIndex(List<Integer> jjApiNewsIndex) {
        this.mJjApiNewsIndex = jjApiNewsIndex;
    }

    public void setListADPlaceId(@Nullable String listADPlaceId) {
        this.mListAdId = listADPlaceId;
    }

    public void setListADPositionIds(@Nullable List<Integer> listADPositionIds) {
        this.mListAdPositionIds = listADPositionIds;
    }

    public void setName(String name) {
        this.mChannelName = name;
    }

    public void setNativeContent(boolean isNativeContent) {
        this.mIsNativeContent = isNativeContent;
    }

    public void setPositionId(String positionId) {
        this.mPositionId = positionId;
    }

    public void setSort(int sort) {
        this.mSort = sort;
    }

    public void setTTContentIds(List<Long> ttContentIds) {
        this.mTTContentIds = ttContentIds;
    }

    public void setTopicAggEnable(boolean topicAggEnable) {
        this.topicAggEnable = topicAggEnable;
    }

    public void setTopicEnable(boolean topicEnable) {
        this.topicEnable = topicEnable;
    }

    public void setVideoBottomAdId(String videoBottomAdId) {
        this.mVideoBottomAdId = videoBottomAdId;
    }

    public void setVideoLayoutStyle(int videoLayoutStyle) {
        this.mVideoLayoutStyle = videoLayoutStyle;
    }

    @Override
    public String toString() {
        return MultiChannel.class.getSimpleName() + " { id=" + mChannelId + " name=" + mChannelName + " sort=" + mSort + " positionId="
                + mPositionId + " listADPositionIds=" + mListAdPositionIds + " listADPlaceId=" + mListAdId + " interstitialADPlaceId=" + mInterstitialAdId + " directPlay="
                + mDirectPlay + " mChildChannels=" + mChildChannels + " } ";
    }
}
