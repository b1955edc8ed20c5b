/*
 * Describes one feed channel: its identity, ad slot settings, video display options and an ordered
 * list of child data sources (ChannelBean). Type checks such as isBDChannel or isLocalChannel are
 * answered by the first child alone, so child order matters. getNextDataSourceByWeight ranks the
 * children by a weight that shrinks with each request recorded through recordChildChannelCount.
 * getNextTTContentId rotates through content IDs using a counter kept on the instance. Instances
 * are mutable beans filled through setters, and no method here is synchronized.
 */
package e.e.e.tbl.e.a.infostream.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.sdk.lib.tbl.core.feed.infostream.LocationManager;
import app.sdk.lib.tbl.core.feed.infostream.SmartInfoStream;
import app.sdk.lib.tbl.core.feed.infostream.baiducpu.CpuChannel;
import app.sdk.lib.tbl.core.feed.infostream.common.debug.DebugLogUtil;
import app.sdk.lib.tbl.core.feed.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiChannel implements Serializable {
    /**
     * Log tag used for all debug output of this class.
     */
    public static final String TAG = "InfoStreamChannelBean";

    public static final int ACCESS_TYPE_API = 0;
    public static final int ACCESS_TYPE_SDK = 1;

    /**
     * The only four values isValidVideoLayoutStyle accepts, 1 through 4.
     */
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT = 1;
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN = 2;
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT = 3;
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN = 4;

    private String mChannelId = ""; // 渠道ID
    private String mChannelName = ""; // 渠道名称
    private String mPositionId = "default"; // 显示位置
    private String mListAdId; // 广告ID
    private String mInterstitialAdId; // 插屏广告ID
    private String mVideoBottomAdId; // 视频广告ID

    /**
     * Stays -1 unless setSort is called; it is part of the identity that isSameChannel compares.
     */
    private int mSort = -1; // 排序
    /**
     * Only the value 1 makes isDirPlayChannel true; the default 0 and every other value mean
     * false.
     */
    private int mDirectPlay;
    private boolean mIsAutoPlayVideo;// 信息流视频自动播放
    private int mVideoLayoutStyle = 1;// 视频展示布局，默认为1
    /**
     * When true, the BD, BD CPU and TT novel type checks return false whatever the first child is;
     * the drama, news content and small video checks do not look at it.
     */
    private boolean mIsNativeContent;
    /**
     * Round-robin counter for getNextTTContentId; it grows by one per successful call and nothing
     * in this class resets it.
     */
    private int mLastEntryIndex = 0;// 轮询下标

    /**
     * This channel's own mixing switch; isBaiduMixed also requires the global config to allow
     * mixing.
     */
    private boolean baiduMixed;
    private String baiduMixedWeight;// 信息流图文视频混出权重
    private int baiduMixedDefRate;

    private List<Integer> mJjApiNewsIndex; // API展示插卡
    private List<Integer> mListAdPositionIds; // 信息流广告位
    // 今日头条频道
    private List<Long> mTTContentIds; // 头条ContentId列表
    /**
     * Ordered data sources; index 0 decides the channel-type checks, and getFirstChannel throws
     * IndexOutOfBoundsException while this list is empty.
     */
    private List<ChannelBean> mChildChannels = new ArrayList<>(); // 子频道
    //是否开启聚合插卡
    private boolean topicAggEnable;
    //是否开启插卡话题
    private boolean topicEnable;

    /**
     * 当前本地渠道城区定位
     */
    @Nullable
    public String getCity() {
        // Non-local channels get null; a local channel whose city is unknown gets the fixed label
        // "本地" instead of an empty string.
        if (isLocalChannel()) {
            String cityName = LocationManager.getInstance().getCityName();
            return TextUtils.isEmpty(cityName) ? "本地" : cityName;
        }
        return null;
    }

    public List<ChannelBean> getNextDataSourceByWeight() {
        return getNextDataSourceByWeight(false);
    }

    public long getNextTTContentId() {
        if (!CommonUtils.isEmpty(mTTContentIds)) {
            // Example: with three IDs and the counter at 4, index is 4 % 3 = 1 and the counter
            // moves to 5, so successive calls cycle through the list in order.
            int index = mLastEntryIndex % mTTContentIds.size();
            mLastEntryIndex++;
            return mTTContentIds.get(index);
        }
        // 0 is returned when CommonUtils.isEmpty reports no IDs, and the counter is left
        // unchanged.
        return 0;
    }

    public String getPageTitle() {
        // Same local-channel test as getCity, but it falls back to the configured channel name
        // rather than a fixed label.
        if (isLocalChannel()) {
            String cityName = LocationManager.getInstance().getCityName();
            if (!TextUtils.isEmpty(cityName)) {
                return cityName;
            }
        }
        return mChannelName;
    }

    public boolean hasJiApiChannel() {
        // True as soon as any child uses API access; false for an empty child list.
        for (int i = 0; i < mChildChannels.size(); i++) {
            if (mChildChannels.get(i).isAccessTypeApi()) {
                return true;
            }
        }
        return false;
    }

    public boolean isBDChannel() {
        // Native-content channels never count as this type; otherwise only the first child is
        // asked, and an empty child list gives false.
        if (!mIsNativeContent && getChannelSize() > 0) {
            return mChildChannels.get(0).isBDChannel();
        }
        return false;
    }

    public boolean isBdCpuH5Channel() {
        // Same guard as isBDChannel: native content or no children gives false.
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

    public boolean isHotWordChannel() {
        // Unlike the checks above there is no size guard, so an empty child list throws here; the
        // SDK channel id text goes through CommonUtils.parseInt with default 0 before it is
        // compared with the hot channel value.
        ChannelBean channelBean = getFirstChannel();
        if (channelBean.isBdCpuNativeChannel() && CommonUtils.parseInt(channelBean.getSdkChannelId(), 0) == CpuChannel.CHANNEL_HOT.getValue()) {
            return true;
        }
        return false;
    }

    public boolean isLocalChannel() {
        // Same test as isHotWordChannel but against the local channel value; getCity and
        // getPageTitle depend on it.
        ChannelBean channelBean = getFirstChannel();
        if (channelBean.isBdCpuNativeChannel() && CommonUtils.parseInt(channelBean.getSdkChannelId(), 0) == CpuChannel.CHANNEL_LOCAL.getValue()) {
            return true;
        }
        return false;
    }

    public boolean isTTDramaChannel() {
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTDramaChannel();
        }
        return false;
    }

    /**
     * 头条新闻渠道
     */
    public boolean isTTNewsContentChannel() {
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTNewsContentChannel();
        }
        return false;
    }

    /**
     * 是否小说频道
     */
    public boolean isTTNovelChannel() {
        if (!mIsNativeContent && getChannelSize() > 0) {
            return mChildChannels.get(0).isTTNovelChannel();
        }
        return false;
    }

    /**
     * 头条小视频的频道
     *
     * @return true说明是
     */
    public boolean isTTSmallVideoChannel() {
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTSmallVideoChannel();
        }
        return false;
    }

    /**
     * Raises the child's request count by one; the next getNextDataSourceByWeight call uses that
     * count as the exponent that lowers the child's weight.
     */
    public void recordChildChannelCount(Context context, ChannelBean bean) {
        DebugLogUtil.d(TAG, "recordChildChannelCount " + bean);
        bean.setReqCount(bean.getReqCount() + 1);
    }

    public List<ChannelBean> getNextDataSourceByWeight(boolean filterBdApi) {
        // Every child gets a fresh final weight before filtering, so children dropped by
        // filterBdApi still have their stored value updated.
        final int size = mChildChannels.size();
        List<ChannelBean> weightList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ChannelBean bean = mChildChannels.get(i);
            int count = bean.getReqCount();

            // finalWeight = weight × (coefficient / 100)^count. Example: weight 10, coefficient 50
            // and two recorded requests give 10 × 0.5² = 2.5, so a child used more often sinks in
            // the ranking; a coefficient of 100 keeps the weight fixed, and count 0 leaves the raw
            // weight.
            double value = bean.getWeight() * Math.pow(bean.getWeightCoefficient() / 100f, count);
            DebugLogUtil.d(TAG, "getNextDataSourceByWeight " + bean + ", count:" + count + ", value:" + value);
            bean.setFinalWeight(value);

            // 是否只保留API渠道
            if (filterBdApi) {
                if (bean.isAccessTypeApi()) {
                    weightList.add(bean);
                }
            } else {
                weightList.add(bean);
            }
        }
        // Highest final weight first; Collections.sort is stable, so children with equal weights
        // keep their order from mChildChannels.
        if (weightList.size() > 1) {
            Collections.sort(weightList, new Comparator<ChannelBean>() {
                @Override
                public int compare(ChannelBean o1, ChannelBean o2) {
                    return Double.compare(o2.getFinalWeight(), o1.getFinalWeight());
                }
            });
        }
        DebugLogUtil.d(TAG, "getNextDataSourceByWeight result:" + weightList);
        // A new list on every call, so callers may reorder it without affecting mChildChannels,
        // though the beans themselves are shared.
        return weightList;
    }

    /**
     * Accepts exactly 1 to 4; setVideoLayoutStyle stores its argument without this check.
     */
    public static boolean isValidVideoLayoutStyle(int videoLayoutStyle) {
        return videoLayoutStyle == VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT
                || videoLayoutStyle == VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN
                || videoLayoutStyle == VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT
                || videoLayoutStyle == VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN;
    }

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

    public ChannelBean getFirstChannel() {
        return mChildChannels.get(0);
    }

    public String getId() {
        return mChannelId;
    }

    // 获得插屏广告的ID
    @Nullable
    public String getInterstitialADPlaceId() {
        return mInterstitialAdId;
    }

    public List<Integer> getJjApiNewsIndex() {
        return mJjApiNewsIndex;
    }

    // 获得列表内广告ID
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

    /**
     * Returns the stored list itself, so changes made by a caller are seen by getNextTTContentId.
     */
    public List<Long> getTTContentIds() {
        return mTTContentIds;
    }

    @Nullable
    public String getVideoBottomAdId() {
        return mVideoBottomAdId;
    }

    /**
     * 获取信息流视频的显示风格，默认为1
     */
    public int getVideoLayoutStyle() {
        return mVideoLayoutStyle;
    }

    public boolean isAutoPlayVideo() {
        return mIsAutoPlayVideo;
    }

    public boolean isBaiduMixed() {
        // True only when both this channel's flag and the SmartInfoStream config allow
        // image-text-video mixing.
        return baiduMixed && SmartInfoStream.getInstance().getSmartInfoConfig().isSupportImgTxtVideoMixed();
    }

    public boolean isDirPlayChannel() {
        return mDirectPlay == 1;
    }

    public boolean isNativeContent() {
        return mIsNativeContent;
    }

    public boolean isSameChannel(MultiChannel other) {

        // Compares only id, name and sort; ad ids, position and children are ignored, and a null
        // id or name set on this channel makes the call throw NullPointerException.
        return mChannelId.equals(other.getId())
                && mChannelName.equals(other.getName())
                && mSort == other.getSort();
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

    public void setId(final String id) {
        mChannelId = id;
    }

    public void setInterstitialADPlaceId(@Nullable final String interstitialADPlaceId) {
        mInterstitialAdId = interstitialADPlaceId;
    }

    public void setJjApiNewsIndex(List<Integer> jjApiNewsIndex) {
        mJjApiNewsIndex = jjApiNewsIndex;
    }

    public void setListADPlaceId(@Nullable final String listADPlaceId) {
        mListAdId = listADPlaceId;
    }

    public void setListADPositionIds(@Nullable final List<Integer> listADPositionIds) {
        mListAdPositionIds = listADPositionIds;
    }

    public void setName(final String name) {
        mChannelName = name;
    }

    public void setNativeContent(boolean isNativeContent) {
        mIsNativeContent = isNativeContent;
    }

    public void setPositionId(String positionId) {
        this.mPositionId = positionId;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public void setTTContentIds(List<Long> contentIds) {
        mTTContentIds = contentIds;
    }

    public void setTopicAggEnable(boolean topicAggEnable) {
        this.topicAggEnable = topicAggEnable;
    }

    public void setTopicEnable(boolean topicEnable) {
        this.topicEnable = topicEnable;
    }

    public void setVideoBottomAdId(String mVideoBottomAdId) {
        this.mVideoBottomAdId = mVideoBottomAdId;
    }

    public void setVideoLayoutStyle(int videoLayoutStyle) {
        this.mVideoLayoutStyle = videoLayoutStyle;
    }

    @Override
    public String toString() {
        // Video, topic and mixing settings are left out; children print through their own
        // toString.
        return MultiChannel.class.getSimpleName()
                + " { "
                + "id=" + mChannelId + " "
                + "name=" + mChannelName + " "
                + "sort=" + mSort + " "
                + "positionId=" + mPositionId + " "
                + "listADPositionIds=" + mListAdPositionIds + " "
                + "listADPlaceId=" + mListAdId + " "
                + "interstitialADPlaceId=" + mInterstitialAdId + " "
                + "directPlay=" + mDirectPlay + " "
                + "mChildChannels=" + mChildChannels.toString() + " "
                + "} ";
    }
}
