/*
 * Holds one feed channel: its id, name, sort order, ad placement ids, video layout style, playback
 * and mixing flags, and an ordered list of child data sources (ChannelBean). The channel-type
 * checks look only at the first child, and several of them also return false for channels marked
 * as native content. getNextDataSourceByWeight ranks children by a weight that shrinks or grows
 * with each request counted by recordChildChannelCount, so recording requests changes later
 * rankings. getNextTTContentId keeps a cursor across calls, so the instance carries mutable state
 * beyond its configuration.
 */
package c.c.c.tbl.c.infostream.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import c.c.c.tbl.c.infostream.LocationManager;
import c.c.c.tbl.c.infostream.SmartInfoStream;
import c.c.c.tbl.c.infostream.baiducpu.CpuChannel;
import c.c.c.tbl.c.infostream.common.debug.DebugLogUtil;
import c.c.c.tbl.c.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiChannel implements Serializable {

    public static final String TAG = "InfoStreamChannelBean";

    /**
     * One of the four layout codes accepted by isValidVideoLayoutStyle, and the initial value of
     * mVideoLayoutStyle.
     */
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT = 1;


    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN = 2;

    public static final int VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT = 3;

    public static final int VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN = 4;

    public static final int ACCESS_TYPE_API = 0;
    public static final int ACCESS_TYPE_SDK = 1;


    /**
     * The empty-string defaults let isSameChannel call equals on id and name without a null check,
     * unless setId or setName later stores null.
     */
    private String mChannelId = "";
    private String mChannelName = "";
    private String mPositionId = "default";
    //排序字段
    private int mSort = -1;
    //视频列表布局的标题的布局样式
    private int mVideoLayoutStyle = VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT;
    //列表广告的位置
    private List<Integer> mListAdPositionIds;
    //列表广告
    private String mListAdId;
    //视频暂停广告
    private String mVideoBottomAdId;
    //插屏广告
    private String mInterstitialAdId;
    //精彩活动的新闻流索引
    private List<Integer> mJjApiNewsIndex;
    //是否是直供的渠道
    private boolean mIsNativeContent;
    //是否自动播放视频
    private boolean mIsAutoPlayVideo;
    //是否直接播放
    private int mDirectPlay;
    //当前的列表循环到的位置
    private int mLastEntryIndex = 0;
    //穿山甲的内容ID列表
    private List<Long> mTTContentIds = null;
    //标记是否支持图文视频混合
    private boolean baiduMixed = false;
    //标记图文视频混合规则的默认值
    private int baiduMixedDefRate;
    //百度图文视频流混合频道规则
    private String baiduMixedWeight;
    /**
     * Both topic flags are only stored and returned here; no logic in this class reads them.
     */
    private boolean topicEnable;
    private boolean topicAggEnable;
    //子频道（数据源）列表
    private List<ChannelBean> mChildChannels = new ArrayList<>();

    @Nullable
    public String getCity() {
        // Non-local channels return null; the local channel returns the located city, or the
        // literal "本地" while no city name is known.
        if (isLocalChannel()) {
            String cityName = LocationManager.getInstance().getCityName();
            return TextUtils.isEmpty(cityName) ? "本地" : cityName;
        }
        return null;
    }

    public List<ChannelBean> getNextDataSourceByWeight() {
        // Passes onlyApi=false, so every child appears in the ranked result.
        return getNextDataSourceByWeight(false);
    }

    /**
     * 根据数据源的权重、系数和请求次数返回下一个数据源的List
     */
    public List<ChannelBean> getNextDataSourceByWeight(boolean onlyApi) {
        final int size = mChildChannels.size();
        List<ChannelBean> nextList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ChannelBean channelBean = mChildChannels.get(i);
            int reqCount = channelBean.getReqCount();
            // The coefficient is a percentage. Example: weight 100, coefficient 50, reqCount 2
            // gives 100 * 0.5^2 = 25, so each recorded request halves the score. reqCount 0 leaves
            // the weight unchanged, 100 never changes it, and above 100 the score grows with
            // requests.
            double weightCoefficient = channelBean.getWeightCoefficient() / 100.0f;
            double weight = channelBean.getWeight();
            double finalWeight = weight * Math.pow(weightCoefficient, reqCount);
            DebugLogUtil.d(TAG, "getNextDataSourceByWeight " + channelBean + ", count:" + reqCount + ", value:" + finalWeight);
            // The final weight is written to every child, including those that onlyApi leaves out
            // of the result.
            channelBean.setFinalWeight(finalWeight);
            // With onlyApi set, only children whose access type is API make it into the list.
            if (onlyApi) {
                if (channelBean.isAccessTypeApi()) {
                    nextList.add(channelBean);
                }
            } else {
                nextList.add(channelBean);
            }

        }

        // Sorts in descending order so index 0 is the preferred source; Collections.sort is
        // stable, so children with equal scores keep their mChildChannels order.
        if (nextList.size() > 1) {
            Collections.sort(nextList, new Comparator<ChannelBean>() {
                @Override
                public int compare(ChannelBean o1, ChannelBean o2) {
                    return Double.compare(o2.getFinalWeight(), o1.getFinalWeight());
                }
            });
        }
        DebugLogUtil.d(TAG, "getNextDataSourceByWeight result:" + nextList);

        // A new list is built on each call, so reordering it leaves mChildChannels untouched,
        // though the ChannelBean objects are shared.
        return nextList;

    }

    /**
     * 记录子频道的请求次数
     */
    public void recordChildChannelCount(Context context, ChannelBean childChannelBean) {
        DebugLogUtil.d(TAG, "recordChildChannelCount " + childChannelBean);
        // This count is the exponent in getNextDataSourceByWeight, so each call changes this
        // child's next score.
        childChannelBean.setReqCount(childChannelBean.getReqCount() + 1);
    }



    /**
     * Only the codes 1 to 4 pass; setVideoLayoutStyle stores any value without this check.
     */
    public static boolean isValidVideoLayoutStyle(int style) {
        return style == VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT
                || style == VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN
                || style == VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT
                || style == VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN;
    }

    public void addChannel(ChannelBean bean) {
        // Order matters: the first child decides every type check, and earlier children win ties
        // in the weighted ranking.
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
        // Throws IndexOutOfBoundsException when no child has been added; the is*Channel checks
        // guard with getChannelSize, but isLocalChannel and isHotWordChannel call this directly.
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

    public String getPageTitle() {
        // Unlike getCity, the local branch falls back to the channel name rather than a fixed
        // label, and non-local channels also get the name.
        if (isLocalChannel()) {
            String cityName = LocationManager.getInstance().getCityName();
            return TextUtils.isEmpty(cityName) ? mChannelName : cityName;
        }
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
        // True only when this channel's own flag and the global SmartInfoStream config both allow
        // image, text and video mixing.
        return baiduMixed && SmartInfoStream.getInstance().getSmartInfoConfig().isSupportImgTxtVideoMixed();
    }

    public boolean isBDChannel() {
        // A native-content channel is never reported as this type, whatever its first child says.
        if (!mIsNativeContent && getChannelSize() > 0) {
            ChannelBean childChannelBean = mChildChannels.get(0);
            if (childChannelBean.isBDChannel()) {
                return true;
            }
        }
        return false;
    }

    public boolean isBdCpuH5Channel() {
        if (!mIsNativeContent && getChannelSize() > 0) {
            ChannelBean channelBean = mChildChannels.get(0);
            return channelBean.isBdCpuH5Channel();
        }
        return false;
    }

    public boolean isBdCpuNovelChannel() {
        if (!mIsNativeContent && getChannelSize() > 0) {
            ChannelBean channelBean = mChildChannels.get(0);
            return channelBean.isBdCpuNovelChannel();
        }
        return false;
    }

    public boolean isBdCpuVideoChannel() {
        if (!mIsNativeContent && getChannelSize() > 0) {
            ChannelBean channelBean = mChildChannels.get(0);
            return channelBean.isBdCpuVideoChannel();
        }
        return false;
    }

    public boolean isDirPlayChannel() {
        // Only the exact value 1 turns direct play on; every other value means off.
        return mDirectPlay == 1;
    }

    public boolean hasJiApiChannel() {
        // Returns true at the first child with API access type; an empty child list gives false.
        for (int i = 0; i < mChildChannels.size(); i++) {
            if (mChildChannels.get(i).isAccessTypeApi()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断是否是本地频道
     */
    public boolean isLocalChannel() {
        ChannelBean channelBean = getFirstChannel();
        if (channelBean.isBdCpuNativeChannel()) {
            // The SDK channel id is a string, parsed with 0 as the fallback and compared with the
            // CpuChannel local value; non-native first children are never local.
            int channelId = CommonUtils.parseInt(channelBean.getSdkChannelId(), 0);
            return channelId == CpuChannel.CHANNEL_LOCAL.getValue();
        }
        return false;
    }

    /**
     * 是否是热点专区频道
     */
    public boolean isHotWordChannel() {
        ChannelBean channelBean = getFirstChannel();
        if (channelBean.isBdCpuNativeChannel()) {

            // Same parse-and-compare as isLocalChannel, against the CpuChannel hot value.
            int channelId = CommonUtils.parseInt(channelBean.getSdkChannelId(), 0);
            return channelId == CpuChannel.CHANNEL_HOT.getValue();
        }
        return false;
    }

    public boolean isNativeContent() {
        return mIsNativeContent;
    }

    public boolean isSameChannel(MultiChannel channel) {
        // Compares only id, name and sort; ad ids, flags and children are ignored. A null argument
        // throws NullPointerException.
        return (mChannelId.equals(channel.getId()))
                && (mChannelName.equals(channel.getName()))
                && (mSort == channel.getSort());
    }

    public boolean isTTDramaChannel() {

        // Unlike the Baidu checks and isTTNovelChannel, this one ignores mIsNativeContent.
        if (getChannelSize() > 0) {
            ChannelBean channelBean = mChildChannels.get(0);
            return channelBean.isTTDramaChannel();
        }
        return false;
    }

    public boolean isTTNewsContentChannel() {
        if (getChannelSize() > 0) {
            ChannelBean channelBean = mChildChannels.get(0);
            return channelBean.isTTNewsContentChannel();
        }
        return false;
    }

    public boolean isTTNovelChannel() {

        // Of the TT checks, only this novel check also excludes native-content channels.
        if (!mIsNativeContent && getChannelSize() > 0) {
            ChannelBean channelBean = mChildChannels.get(0);
            return channelBean.isTTNovelChannel();
        }
        return false;
    }

    public boolean isTTSmallVideoChannel() {

        if (getChannelSize() > 0) {
            ChannelBean channelBean = mChildChannels.get(0);
            return channelBean.isTTSmallVideoChannel();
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
     * 按顺序循环返回下一个内容ID，列表为空时返回0
     */
    public long getNextTTContentId() {
        // Round robin: with ids [a, b, c], successive calls return a, b, c, a. A null or empty
        // list returns 0 and leaves the cursor alone.
        if (!CommonUtils.isEmpty(mTTContentIds)) {
            // setTTContentIds does not reset the cursor, so a new list starts at mLastEntryIndex
            // modulo its size; for example, after 4 calls a 3-item list starts at index 1.
            int index = mLastEntryIndex % mTTContentIds.size();
            mLastEntryIndex++;
            return mTTContentIds.get(index);
        }
        return 0;
    }

    public void setAutoPlayVideo(boolean autoPlayVideo) {
        mIsAutoPlayVideo = autoPlayVideo;
    }

    public void setBaiduMixed(boolean support) {
        baiduMixed = support;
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

    public void setId(String id) {
        mChannelId = id;
    }

    public void setInterstitialADPlaceId(@Nullable String listADId) {
        mInterstitialAdId = listADId;
    }

    public void setJjApiNewsIndex(List<Integer> jjApiNewsIndex) {
        mJjApiNewsIndex = jjApiNewsIndex;
    }

    public void setListADPlaceId(@Nullable String listADId) {
        mListAdId = listADId;
    }

    public void setListADPositionIds(@Nullable List<Integer> listADPositionIds) {
        mListAdPositionIds = listADPositionIds;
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
        // Stored without validation; see isValidVideoLayoutStyle.
        mVideoLayoutStyle = videoLayoutStyle;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Children are printed through their own toString; layout style, playback flags, mixing
        // settings and content ids are left out.
        sb.append(MultiChannel.class.getSimpleName()).append("").append(" ")
                .append("{")
                .append(" id=" + mChannelId)
                .append(" name=" + mChannelName)
                .append(" sort=" + mSort)
                .append(" positionId=" + mPositionId)
                .append(" listADPositionIds=" + mListAdPositionIds)
                .append(" listADPlaceId=" + mListAdId)
                .append(" interstitialADPlaceId=" + mInterstitialAdId)
                .append(" directPlay=" + mDirectPlay)
                .append(" mChildChannels=").append(mChildChannels)
                .append(" }").append(" ");
        return sb.toString();
    }
}
