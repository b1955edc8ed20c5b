/*
 * Models one feed channel: its identity, ad slot ids, display flags and an ordered list of child
 * ChannelBean data sources added through addChannel. Most channel-type checks read only the first
 * child, so the order in which children are added decides how the whole channel is classified.
 * Sources are ranked by getNextDataSourceByWeight, which decays each child's weight by how often
 * it has been requested, and recordChildChannelCount raises that request count, so alternating the
 * two calls rotates requests across children. getNextTTContentId walks a separate list of content
 * ids round-robin, using a cursor kept on this object.
 */
package b.b.b.tbl.b.infostream.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import b.b.b.tbl.b.infostream.LocationManager;
import b.b.b.tbl.b.infostream.SmartInfoStream;
import b.b.b.tbl.b.infostream.baiducpu.CpuChannel;
import b.b.b.tbl.b.infostream.common.debug.DebugLogUtil;
import b.b.b.tbl.b.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiChannel implements Serializable {
    public static final int ACCESS_TYPE_API = 0;
    public static final int ACCESS_TYPE_SDK = 1;
    public static final String TAG = "InfoStreamChannelBean";

    /**
     * Accepted values for mVideoLayoutStyle; isValidVideoLayoutStyle accepts exactly these four, 1
     * to 4.
     */
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT = 1;
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN = 2;
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT = 3;
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN = 4;

    private String mChannelId = "";//频道id
    private String mChannelName = "";//频道名称
    /**
     * Starts as "default" rather than empty; setPositionId overwrites it without any check.
     */
    private String mPositionId = "default";//频道位置id
    /**
     * Stays -1 until setSort is called; it is one of the three fields isSameChannel compares.
     */
    private int mSort = -1;//频道的排序

    @Nullable
    private List<Integer> mListAdPositionIds;
    @Nullable
    private String mListAdId;
    @Nullable
    private String mInterstitialAdId;

    /**
     * Only the value 1 makes isDirPlayChannel true; any other value, including the default 0,
     * gives false.
     */
    private int mDirectPlay; //为1时是直播频道

    private int mVideoLayoutStyle = VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT; // 标题样式

    private String mVideoBottomAdId;
    /**
     * Child sources in insertion order. Index 0 drives getFirstChannel and the isXxxChannel
     * checks, while getNextDataSourceByWeight ranks a new list and leaves this one in its original
     * order.
     */
    private List<ChannelBean> mChildChannels = new ArrayList<>();

    /**
     * 频道信息是否已是原生类型
     */
    private boolean mIsNativeContent;
    /**
     * 下一个要取的内容id的位置
     */
    private int mLastEntryIndex = 0;

    /**
     * Stored by reference from setTTContentIds; while CommonUtils.isEmpty reports it empty,
     * getNextTTContentId returns 0 and does not move the cursor.
     */
    private List<Long> mTTContentIds = null;

    private boolean mIsAutoPlayVideo;
    /**
     * 是否支持图文混合
     */
    private boolean baiduMixed = false;

    /**
     * 图文混合频道 图文排列
     */
    private int baiduMixedDefRate;
    /**
     * 图文混合频道 图文混合
     */
    private String baiduMixedWeight;

    /**
     * 简接api频道新闻插入位置index
     */
    private List<Integer> mJjApiNewsIndex;

    private boolean topicEnable;
    private boolean topicAggEnable;

    public MultiChannel() {
    }

    /**
     * Appends without checking for duplicates or null; the first channel added becomes the one
     * every first-child check reads.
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

    @Nullable
    public String getCity() {
        // A local channel returns the located city name, falling back to the literal "本地" when
        // none is known; every other channel gets null.
        if (isLocalChannel()) {
            String city = LocationManager.getInstance().getCityName();
            return (TextUtils.isEmpty(city)) ? "本地" : city;
        }
        return null;
    }

    /**
     * 依据权重算法获取下一个数据源
     */
    public List<ChannelBean> getNextDataSourceByWeight() {
        // Passes false, so API and SDK children are all ranked and returned.
        return getNextDataSourceByWeight(false);
    }

    /**
     * Hands out ids round-robin: with ids [a, b, c] and the cursor at 4, index 4 % 3 = 1 yields b
     * and the cursor moves to 5.
     */
    public long getNextTTContentId() {
        long id = 0;
        if (!CommonUtils.isEmpty(mTTContentIds)) {
            int index = mLastEntryIndex % mTTContentIds.size();
            mLastEntryIndex++;
            id = mTTContentIds.get(index);
        }
        return id;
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
     * Unlike getCity, a local channel with no known city falls back to the channel name rather
     * than "本地", and non-local channels also get their name.
     */
    public String getPageTitle() {
        String title = mChannelName;
        if (isLocalChannel()) {
            String area = LocationManager.getInstance().getCityName();
            if (!TextUtils.isEmpty(area)) {
                title = area;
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

    public int getVideoLayoutStyle() {
        return mVideoLayoutStyle;
    }

    /**
     * True as soon as any child reports API access; an empty child list gives false.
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

    public boolean isAutoPlayVideo() {
        return mIsAutoPlayVideo;
    }

    public boolean isBaiduMixed() {
        // Needs both this channel's own flag and the global SmartInfoStream config allowing
        // image-text-video mixing; either one off makes it false.
        return baiduMixed && SmartInfoStream.getInstance().getSmartInfoConfig().isSupportImgTxtVideoMixed();
    }

    public boolean isBDChannel() {
        boolean isBDChannel = false;
        // Native-content channels never count here, and an empty child list returns false instead
        // of throwing. The same guard repeats in the Bd CPU checks and isTTNovelChannel below.
        if (!mIsNativeContent && getChannelSize() > 0) {
            ChannelBean channel = mChildChannels.get(0);
            isBDChannel = channel.isBDChannel();
        }
        return isBDChannel;
    }

    public boolean isBdCpuH5Channel() {
        boolean isBdCpuH5Channel = false;
        if (!mIsNativeContent && getChannelSize() > 0) {
            ChannelBean channel = mChildChannels.get(0);
            isBdCpuH5Channel = channel.isBdCpuH5Channel();
        }
        return isBdCpuH5Channel;
    }

    public boolean isBdCpuNovelChannel() {
        boolean isBdCpuNovel = false;
        if (!mIsNativeContent && getChannelSize() > 0) {
            ChannelBean channel = mChildChannels.get(0);
            isBdCpuNovel = channel.isBdCpuNovelChannel();
        }
        return isBdCpuNovel;
    }

    public boolean isBdCpuVideoChannel() {
        boolean isBdCpuVideo = false;
        if (!mIsNativeContent && getChannelSize() > 0) {
            ChannelBean channel = mChildChannels.get(0);
            isBdCpuVideo = channel.isBdCpuVideoChannel();
        }
        return isBdCpuVideo;
    }

    public boolean isDirPlayChannel() {
        boolean isDirPlayChannel = mDirectPlay == 1;
        return isDirPlayChannel;
    }

    public boolean isHotWordChannel() {
        // Calls getFirstChannel without a size check, so at least one child must exist. An SDK
        // channel id that cannot be parsed becomes 0 before it is compared with
        // CpuChannel.CHANNEL_HOT.
        ChannelBean channel = getFirstChannel();
        boolean hotWordChannel = (channel.isBdCpuNativeChannel()
                && (CommonUtils.parseInt(channel.getSdkChannelId(), 0) == CpuChannel.CHANNEL_HOT.getValue())
        );
        return hotWordChannel;
    }

    public boolean isLocalChannel() {
        // Same test as isHotWordChannel, but against CHANNEL_LOCAL; getCity and getPageTitle call
        // it, so they also need a non-empty child list.
        ChannelBean channel = getFirstChannel();
        boolean isLocalChannel = (channel.isBdCpuNativeChannel()
                && (CommonUtils.parseInt(channel.getSdkChannelId(), 0) == CpuChannel.CHANNEL_LOCAL.getValue())
        );
        return isLocalChannel;
    }

    public boolean isNativeContent() {
        return mIsNativeContent;
    }

    public boolean isSameChannel(MultiChannel channel) {
        // Compares id, name and sort together; position id, ad ids and children are not compared,
        // so two channels that differ only in those count as the same.
        return mChannelId.equals(channel.getId()) && mChannelName.equals(channel.getName()) && mSort == channel.getSort();
    }

    public boolean isTTDramaChannel() {
        // Unlike isTTNovelChannel, there is no native-content guard here; only an empty list
        // returns false.
        if (getChannelSize() > 0) {
            ChannelBean channel = mChildChannels.get(0);
            return channel.isTTDramaChannel();
        }
        return false;
    }

    public boolean isTTNewsContentChannel() {
        if (getChannelSize() > 0) {
            ChannelBean channel = mChildChannels.get(0);
            return channel.isTTNewsContentChannel();
        }
        return false;
    }

    public boolean isTTNovelChannel() {
        boolean isTTNovel = false;
        if (!mIsNativeContent && getChannelSize() > 0) {
            ChannelBean channel = mChildChannels.get(0);
            isTTNovel = channel.isTTNovelChannel();
        }
        return isTTNovel;
    }

    public boolean isTTSmallVideoChannel() {
        if (getChannelSize() > 0) {
            ChannelBean channel = mChildChannels.get(0);
            return channel.isTTSmallVideoChannel();
        }
        return false;
    }

    public boolean isTopicAggEnable() {
        return topicAggEnable;
    }

    public boolean isTopicEnable() {
        return topicEnable;
    }

    /**
     * Raising the request count makes the next getNextDataSourceByWeight call multiply this
     * child's weight by its coefficient fraction once more, so the child sinks whenever its
     * coefficient is below 100.
     */
    public void recordChildChannelCount(Context context, ChannelBean channel) {
        DebugLogUtil.d(TAG, "recordChildChannelCount " + channel);
        channel.setReqCount(channel.getReqCount() + 1);
    }

    public void setAutoPlayVideo(boolean mIsAutoPlayVideo) {
        this.mIsAutoPlayVideo = mIsAutoPlayVideo;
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

    public void setDirectPlay(int mDirectPlay) {
        this.mDirectPlay = mDirectPlay;
    }

    public void setId(String channelId) {
        mChannelId = channelId;
    }

    public void setInterstitialADPlaceId(@Nullable String interstitialADPlaceId) {
        mInterstitialAdId = interstitialADPlaceId;
    }

    public void setJjApiNewsIndex(List<Integer> mJjApiNewsIndex) {
        this.mJjApiNewsIndex = mJjApiNewsIndex;
    }

    public void setListADPlaceId(@Nullable String listADPlaceId) {
        mListAdId = listADPlaceId;
    }

    public void setListADPositionIds(@Nullable List<Integer> listADPositionIds) {
        mListAdPositionIds = listADPositionIds;
    }

    public void setName(String channelName) {
        mChannelName = channelName;
    }

    public void setNativeContent(boolean isNativeContent) {
        mIsNativeContent = isNativeContent;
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

    public void setTopicAggEnable(boolean topicAggEnable) {
        this.topicAggEnable = topicAggEnable;
    }

    public void setTopicEnable(boolean topicEnable) {
        this.topicEnable = topicEnable;
    }

    public void setVideoBottomAdId(String videoBottomAdId) {
        mVideoBottomAdId = videoBottomAdId;
    }

    /**
     * Stores any int; only 1 to 4 pass isValidVideoLayoutStyle, so check the value before calling
     * this.
     */
    public void setVideoLayoutStyle(int videoLayoutStyle) {
        this.mVideoLayoutStyle = videoLayoutStyle;
    }

    public static boolean isValidVideoLayoutStyle(int videoLayoutStyle) {
        return videoLayoutStyle == VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT

                || videoLayoutStyle == VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN

                || videoLayoutStyle == VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT

                || videoLayoutStyle == VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN;
    }

    @Override
    public String toString() {
        return MultiChannel.class.getSimpleName() + " { "
                + "id=" + mChannelId
                + " name=" + mChannelName
                + " sort=" + mSort
                + " positionId=" + mPositionId
                + " listADPositionIds=" + mListAdPositionIds
                + " listADPlaceId=" + mListAdId
                + " interstitialADPlaceId=" + mInterstitialAdId
                + " directPlay=" + mDirectPlay
                + " mChildChannels=" + mChildChannels
                + " } ";
    }

    public ChannelBean getFirstChannel() {
        // ArrayList.get(0) throws IndexOutOfBoundsException when no child has been added; it does
        // not return null.
        return mChildChannels.get(0);
    }

    /**
     * 获取下一个请求频道，在下一次请求时，选择从哪个频道请求
     *
     * @param accessTypeApiOnly 是否只获取接口调用的api频道
     */
    public List<ChannelBean> getNextDataSourceByWeight(boolean accessTypeApiOnly) {
        // Each child scores weight × (coefficient / 100)^reqCount. Example: weight 10, coefficient
        // 50, count 2 gives 10 × 0.5² = 2.5, which ranks below a weight-4 child that has never
        // been requested (4 × 0.5⁰ = 4).
        int size = mChildChannels.size();
        final List<ChannelBean> channels = new ArrayList();
        for (int i = 0; i < size; i++) {
            ChannelBean channel = mChildChannels.get(i);
            int count = channel.getReqCount();
            double value = channel.getWeight() * Math.pow((channel.getWeightCoefficient() / 100f), count);
            DebugLogUtil.d(TAG, "getNextDataSourceByWeight " + channel + ", count:" + count + ", value:" + value);
            // The final weight is written on every child, including those the API-only filter
            // leaves out.
            channel.setFinalWeight(value);
            if (accessTypeApiOnly) {
                if (channel.isAccessTypeApi()) {
                    channels.add(channel);
                }
            } else {
                channels.add(channel);
            }
        }
        // Orders by highest final weight first; Collections.sort is stable, so children with equal
        // scores keep their insertion order.
        if (channels.size() > 1) {
            Collections.sort(channels, new Comparator<ChannelBean>() {
                @Override
                public int compare(ChannelBean o1, ChannelBean o2) {
                    return Double.compare(o2.getFinalWeight(), o1.getFinalWeight());
                }
            });
        }
        DebugLogUtil.d(TAG, "getNextDataSourceByWeight result:" + channels);
        return channels;
    }
}
