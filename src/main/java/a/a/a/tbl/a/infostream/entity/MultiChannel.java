/*
 * Holds one feed channel: its identity (id, name, sort, position id), ad slot ids, video layout
 * and play flags, mixing and topic settings, and an ordered list of ChannelBean children that act
 * as content sources. Most type checks, such as isBDChannel or isTTNovelChannel, read only the
 * first child, so the order in which addChannel is called matters. getNextDataSourceByWeight
 * decays each child's weight by the request count that recordChildChannelCount raises, and its
 * result is the order in which sources are tried. getNextTTContentId walks the stored content ids
 * with a cursor kept in this object, so repeated calls share that state.
 */
package a.a.a.tbl.a.infostream.entity;

import a.a.a.tbl.a.infostream.LocationManager;
import a.a.a.tbl.a.infostream.SmartInfoStream;
import com.feed.sdk.tbl.core.infostream.baiducpu.CpuChannel;
import com.feed.sdk.tbl.core.infostream.common.debug.DebugLogUtil;
import com.feed.sdk.tbl.core.infostream.common.util.CommonUtils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 资讯流频道实体,每个MultiChannel包含一个或多个ChannelBean
 */
public class MultiChannel implements Serializable {
    public static final String TAG = "InfoStreamChannelBean";

    /**
     * The four layout styles are the only values isValidVideoLayoutStyle accepts;
     * setVideoLayoutStyle itself stores any int without checking.
     */
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT = 1;
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN = 2;
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT = 3;
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN = 4;


    public static final int ACCESS_TYPE_API = 0; //通过API接入
    public static final int ACCESS_TYPE_SDK = 1; //通过SDK接入

    private String mChannelId = "";
    private String mChannelName = "";
    /**
     * Child sources in insertion order; the first one decides the channel's type for the
     * is...Channel checks.
     */
    private List<ChannelBean> mChildChannels = new ArrayList<>();
    private String mPositionId = "default"; //频道细分id
    /**
     * Stays -1 until setSort is called; sort is one of the three fields isSameChannel compares.
     */
    private int mSort = -1;
    /**
     * Only the value 1 makes isDirPlayChannel true; the default 0 and any other int mean no direct
     * play.
     */
    private int mDirectPlay; //是否直接播放
    private int mVideoLayoutStyle = VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT; //视频布局样式
    /**
     * 信息流广告位id列表
     */
    private List<Integer> mListAdPositionIds;

    /**
     * 信息流广告位ID
     */
    private String mListAdId;
    /**
     * 插屏广告ID
     */
    private String mInterstitialAdId;
    private String mVideoBottomAdId;

    private int mLastEntryIndex = 0; //轮询mTTContentIds的索引
    /**
     * While this is null or empty, getNextTTContentId returns 0.
     */
    private List<Long> mTTContentIds = null; //穿山甲内容ID列表
    private boolean mIsNativeContent;  //是否为元新闻(自有新闻数据源)
    private boolean mIsAutoPlayVideo;
    private boolean baiduMixed = false;//是否自定百度图文和视频的比例，默认不自定义
    private int baiduMixedDefRate;//百度新闻和视频流混合比例
    private String baiduMixedWeight;//权重比例
    private boolean topicEnable;
    private boolean topicAggEnable;  //热点聚合

    private List<Integer> mJjApiNewsIndex;

    /**
     * 添加子频道
     *
     * @param channel
     */
    public void addChannel(ChannelBean channel) {
        mChildChannels.add(channel);
    }

    @Nullable
    public String getCity() {
        // Returns null for a channel that isn't local, the located city name for a local one, or
        // the fixed word "本地" when no city is known yet; like isLocalChannel it needs at least one
        // child.
        String city = null;
        if (isLocalChannel()) {
            city = LocationManager.getInstance().getCityName();
            if (TextUtils.isEmpty(city)) {
                city = "本地";
            }
        }
        return city;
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
        // Precondition: at least one child must have been added, since get(0) on an empty list
        // throws IndexOutOfBoundsException; isHotWordChannel, isLocalChannel, getCity and
        // getPageTitle all depend on this.
        return mChildChannels.get(0);
    }

    public String getId() {
        return mChannelId;
    }

    /**
     * 插屏广告ID
     *
     * @return ID
     */
    @Nullable
    public String getInterstitialADPlaceId() {
        return mInterstitialAdId;
    }

    public List<Integer> getJjApiNewsIndex() {
        return mJjApiNewsIndex;
    }

    /**
     * 信息流广告ID
     */
    @Nullable
    public String getListADPlaceId() {
        return mListAdId;
    }

    /**
     * 获取信息流广告位索引列表
     */
    @Nullable
    public List<Integer> getListADPositionIds() {
        return mListAdPositionIds;
    }

    public String getName() {
        return mChannelName;
    }

    /**
     * 获取频道显示标题
     *
     * @return
     */
    public String getPageTitle() {
        // Unlike getCity, an empty city on a local channel falls back to the channel name rather
        // than a fixed word, and a channel that isn't local always shows its name.
        String s = null;
        if (isLocalChannel()) {
            s = LocationManager.getInstance().getCityName();
            if (TextUtils.isEmpty(s)) {
                s = "";
            }
        }

        if (TextUtils.isEmpty(s)) {
            s = mChannelName;
        }
        return s;
    }

    /**
     * 频道细分id
     *
     * @return
     */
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
     * 视频是否自动播放
     *
     * @return
     */
    public boolean isAutoPlayVideo() {
        return mIsAutoPlayVideo;
    }

    public boolean isBaiduMixed() {
        // Mixing counts as on only when this channel's flag is set and the global config also
        // supports image-text and video mixing; either being false gives false.
        return baiduMixed && SmartInfoStream.getInstance().getSmartInfoConfig().isSupportImgTxtVideoMixed();
    }

    public boolean isBDChannel() {
        // A channel with native content is never a BD channel; otherwise the first child answers,
        // and an empty channel gives false. The three Cpu checks below and isTTNovelChannel follow
        // the same pattern.
        if (!mIsNativeContent) {
            if (getChannelSize() > 0) {
                return mChildChannels.get(0).isBDChannel();
            }
        }

        return false;
    }

    /**
     * 是否为百度Cpu H5频道
     *
     * @return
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
     * 是否为百度Cpu 小说频道
     *
     * @return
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
     * 是否为百度Cpu视频
     *
     * @return
     */
    public boolean isBdCpuVideoChannel() {
        if (!mIsNativeContent) {
            if (getChannelSize() > 0) {
                return mChildChannels.get(0).isBdCpuVideoChannel();
            }
        }

        return false;
    }

    /**
     * 百度热点频道
     *
     * @return
     */
    public boolean isHotWordChannel() {
        ChannelBean bean = getFirstChannel();
        // The child's SDK channel id is parsed as an int, with 0 when parsing fails, and compared
        // with the hot-word channel value; a first child that isn't a native Cpu channel never
        // counts.
        if (bean.isBdCpuNativeChannel()) {
            //百度热点频道ID
            return CommonUtils.parseInt(bean.getSdkChannelId(), 0) == CpuChannel.CHANNEL_HOT.getValue();
        }
        return false;
    }

    /**
     * 本地频道
     *
     * @return
     */
    public boolean isLocalChannel() {
        ChannelBean bean = getFirstChannel();
        // Same test as isHotWordChannel against the local channel value; its result decides the
        // city handling in getCity and getPageTitle.
        if (bean.isBdCpuNativeChannel()) {
            //百度本地频道ID
            return CommonUtils.parseInt(bean.getSdkChannelId(), 0) == CpuChannel.CHANNEL_LOCAL.getValue();
        }
        return false;
    }

    public boolean isDirPlayChannel() {
        return (1 == mDirectPlay);
    }

    public boolean isNativeContent() {
        return mIsNativeContent;
    }

    /**
     * 是否含有API接入的子频道
     *
     * @return
     */
    public boolean hasJiApiChannel() {
        boolean flag = false;
        // Stops at the first API-access child; an empty child list gives false.
        for (int i = 0; i < mChildChannels.size(); i++) {
            final ChannelBean bean = mChildChannels.get(i);
            if (bean.isAccessTypeApi()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public boolean isSameChannel(MultiChannel channelBean) {
        // Two channels match when id, name and sort are all equal; children, ad ids and flags are
        // not compared, and the argument must not be null.
        return mChannelId.equals(channelBean.getId())
                && mChannelName.equals(channelBean.getName())
                && mSort == channelBean.getSort();
    }

    public boolean isTTDramaChannel() {
        // Unlike isTTNovelChannel and the BD checks, the TT drama, news content and small video
        // checks ignore the native-content flag.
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
        if (!mIsNativeContent) {
            if (getChannelSize() > 0) {
                return mChildChannels.get(0).isTTNovelChannel();
            }
        }

        return false;
    }

    public boolean isTTSmallVideoChannel() {
        if (getChannelSize() > 0) {
            return mChildChannels.get(0).isTTSmallVideoChannel();
        }

        return false;
    }

    public boolean isTopicAggEnable() {
        return topicAggEnable;
    }

    /**
     * 是否支持热点
     *
     * @return
     */
    public boolean isTopicEnable() {
        return topicEnable;
    }

    public static boolean isValidVideoLayoutStyle(int videoLayoutStyle) {
        // True only for the four VIDEO_TITLE constants 1 to 4; any other int, such as 0 or 5,
        // falls through the switch and gives false.
        boolean flag = false;
        switch (videoLayoutStyle) {
            case VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT:
            case VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN:
            case VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT:
            case VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN:
                flag = true;
                break;
        }
        return flag;
    }

    public long getNextTTContentId() {
        long id = 0;
        if (!CommonUtils.isEmpty(mTTContentIds)) {
            // The cursor is reduced modulo the list size before it is advanced. With three ids,
            // successive calls read positions 0, 1, 2, 0, and a cursor of 4 gives position 1. A
            // null or empty list returns 0 and leaves the cursor unchanged.
            int pos = mLastEntryIndex % mTTContentIds.size();
            mLastEntryIndex++;
            id = mTTContentIds.get(pos);
        }

        return id;
    }

    /**
     * 获取下一个加载的列表
     */
    public List<ChannelBean> getNextDataSourceByWeight() {
        // Passes false, so every child is returned, ordered by decayed weight.
        return getNextDataSourceByWeight(false);
    }

    /**
     * 记录子频道的请求次数
     *
     * @param bean
     */
    public void recordChildChannelCount(Context context, ChannelBean bean) {
        DebugLogUtil.d(TAG, "recordChildChannelCount " + bean);

        // Each call raises the child's request count by one, which lowers that child's decayed
        // weight on the next getNextDataSourceByWeight call.
        int count = bean.getReqCount();
        count++;
        bean.setReqCount(count);
    }

    /**
     * 获取下一个加载的列表，按最终权重从大到小排序
     *
     * @param around 为true时只返回API接入的子频道
     */
    public List<ChannelBean> getNextDataSourceByWeight(boolean around) {
        List<ChannelBean> beans = new ArrayList<>();
        int size = mChildChannels.size();

        // Final weights are written onto every child, including those left out when around is
        // true, so getFinalWeight on any child reflects this pass.
        for (int i = 0; i < size; i++) {
            ChannelBean bean = mChildChannels.get(i);
            int count = bean.getReqCount();
            int R = bean.getWeight();
            int C = bean.getWeightCoefficient();
            // 每请求一次，权重按系数衰减
            double w = R * Math.pow(C / 100.0F, count);
            DebugLogUtil.d(TAG, "getNextDataSourceByWeight " + bean + ", count:" + count + ", value:" + w);
            bean.setFinalWeight(w);
            if (around) {
                if (bean.isAccessTypeApi()) {
                    beans.add(bean);
                }
            } else {
                beans.add(bean);
            }
        }

        // Sorting is skipped for zero or one item.
        if (beans.size() > 1) {
            Collections.sort(beans, new Comparator<ChannelBean>() {
                @Override
                public int compare(ChannelBean channelBean, ChannelBean t1) {
                    int res;
                    // The arguments are swapped (t1 before channelBean) so the order is
                    // descending: a child at 64 comes before one at 50. Collections.sort is
                    // stable, so equal weights keep child order.
                    res = Double.compare(t1.getFinalWeight(), channelBean.getFinalWeight());
                    return res;
                }
            });
        }
        DebugLogUtil.d(TAG, "getNextDataSourceByWeight result:" + beans);
        return beans;
    }

    /**
     * 双模式
     *
     * @param baiduMixed
     */
    public void setBaiduMixed(boolean baiduMixed) {
        this.baiduMixed = baiduMixed;
    }

    public void setBaiduMixedDefRate(int baiduMixedDefRate) {
        this.baiduMixedDefRate = baiduMixedDefRate;
    }

    public void setBaiduMixedWeight(String baiduMixedWeight) {
        this.baiduMixedWeight = baiduMixedWeight;
    }

    /**
     * 设置视频是否自动播放
     *
     * @param autoPlayVideo
     */
    public void setAutoPlayVideo(boolean autoPlayVideo) {
        mIsAutoPlayVideo = autoPlayVideo;
    }

    public void setDirectPlay(int directPlay) {
        this.mDirectPlay = directPlay;
    }

    public void setId(String channel) {
        mChannelId = channel;
    }

    /**
     * 插屏广告ID
     */
    public void setInterstitialADPlaceId(@Nullable String interstitialADPlaceId) {
        this.mInterstitialAdId = interstitialADPlaceId;
    }

    public void setJjApiNewsIndex(List<Integer> jjApiNewsIndex) {
        this.mJjApiNewsIndex = jjApiNewsIndex;
    }

    /**
     * 设置信息流广告ID
     */
    public void setListADPlaceId(@Nullable String listADPlaceId) {
        this.mListAdId = listADPlaceId;
    }

    /**
     * 设置信息流广告位索引列表
     */
    public void setListADPositionIds(@Nullable List<Integer> listADPositionIds) {
        this.mListAdPositionIds = listADPositionIds;
    }

    public void setName(String title) {
        mChannelName = title;
    }

    public void setNativeContent(boolean nativeContent) {
        mIsNativeContent = nativeContent;
    }

    public void setPositionId(String positionId) {
        this.mPositionId = positionId;
    }

    public void setSort(int sort) {
        this.mSort = sort;
    }

    public void setTTContentIds(List<Long> ids) {
        mTTContentIds = ids;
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
        final StringBuilder sb = new StringBuilder();
        // Prints only id, name, sort, position id, ad ids, direct play and children; the mixing,
        // topic, layout and content-id fields are left out.
        sb.append(MultiChannel.class.getSimpleName()).append(" { ");
        sb.append("id=").append(mChannelId);
        sb.append(" name=").append(mChannelName);
        sb.append(" sort=").append(mSort);
        sb.append(" positionId=").append(mPositionId);
        sb.append(" listADPositionIds=").append(mListAdPositionIds);
        sb.append(" listADPlaceId=").append(mListAdId);
        sb.append(" interstitialADPlaceId=").append(mInterstitialAdId);
        sb.append(" directPlay=").append(mDirectPlay);
        sb.append(" mChildChannels=").append(mChildChannels);
        sb.append(" } ");
        return sb.toString();
    }
}
