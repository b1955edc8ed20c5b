/*
 * Holds the settings of one feed channel and its list of child data sources (ChannelBean), and
 * chooses among those sources. Callers raise a child's request count with recordChildChannelCount.
 * getNextDataSourceByWeight then scales each child's weight down or up by that count and returns
 * the children from highest to lowest final weight. Most channel-type checks look only at the
 * first child, and the local and hot-word checks need that child to exist. Ad place ids, layout
 * style and TT content ids are plain settings; getNextTTContentId walks the content ids in turn
 * using a counter kept on this object.
 */
package d.d.d.tbl.d.a.infostream.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import d.d.d.tbl.d.a.infostream.LocationManager;
import d.d.d.tbl.d.a.infostream.SmartInfoStream;
import d.d.d.tbl.d.a.infostream.baiducpu.CpuChannel;
import d.d.d.tbl.d.a.infostream.common.debug.DebugLogUtil;
import d.d.d.tbl.d.a.infostream.common.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiChannel implements Serializable {
    public static final String TAG = "InfoStreamChannelBean";
    /**
     * Allowed values for mVideoLayoutStyle; isValidVideoLayoutStyle accepts exactly these four.
     */
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT = 1;
    public static final int VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN = 2;
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT = 3;
    public static final int VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN = 4;

    public static final int ACCESS_TYPE_API = 0;
    public static final int ACCESS_TYPE_SDK = 1;
    /**
     * isDirPlayChannel treats only the value 1 as direct play; any other value means no.
     */
    private int mDirectPlay;
    private String mChannelId="";
    private String mChannelName="";
    /**
     * Until set, the position id is "default" and the sort is -1; the sort takes part in
     * isSameChannel.
     */
    private String mPositionId = "default";
    private int mSort=-1;
    /**
     * Child data sources in the order they were added. Index 0 decides the channel-type checks
     * below. This order also settles ties when final weights are equal after sorting.
     */
    private List<ChannelBean> mChildChannels = new ArrayList<>();
    private boolean mIsNativeContent;
    private String baiduMixedWeight;
    private boolean baiduMixed = false;
    private int baiduMixedDefRate;
    private boolean mIsAutoPlayVideo;//是否自动播放视频

    private int mVideoLayoutStyle = VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT; //视频layout配置, 可选{@link #VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT 等}

    /**
     * Accepts only the four VIDEO_TITLE_* constants (1 to 4). setVideoLayoutStyle stores any value
     * as given and does not call this check.
     */
    public static boolean isValidVideoLayoutStyle(int layoutStyle) {
        final boolean valid = layoutStyle == VIDEO_TITLE_EXTERNAL_WIDTH_WRAP_CONTENT
                || layoutStyle == VIDEO_TITLE_EXTERNAL_WIDTH_MATCH_SCREEN
                || layoutStyle == VIDEO_TITLE_INTERNAL_WIDTH_WRAP_CONTENT
                || layoutStyle == VIDEO_TITLE_INTERNAL_WIDTH_MATCH_SCREEN
                ;
        return valid;
    }

    private String mListAdId;
    private List<Integer> mListAdPositionIds;
    private String mInterstitialAdId;
    private String mVideoBottomAdId;
    private List<Integer> mJjApiNewsIndex;

    /**
     * TT内容id，通过{@link #getNextTTContentId()}轮流取用，做负载均衡用
     */
    private List<Long> mTTContentIds = null;
    /**
     * Cursor for getNextTTContentId. It only grows, and it is reduced modulo the current list size
     * on each read.
     */
    private int mLastEntryIndex = 0;


    /**
     * 是否启用热榜主题
     */
    private boolean topicEnable;

    /**
     * 是否启用聚合卡片
     */
    private boolean topicAggEnable;

    public boolean isTopicEnable() {
        return topicEnable;
    }

    public void setTopicEnable(boolean topicEnable) {
        this.topicEnable = topicEnable;
    }

    public boolean isTopicAggEnable() {
        return topicAggEnable;
    }

    public void setTopicAggEnable(boolean topicAggEnable) {
        this.topicAggEnable = topicAggEnable;
    }
    /** 获取当地城市名字
     * 返回非null表示是本地频道
     * 如果地址服务没有返回任何地址信息，则返回"本地"
     * @return 位置信息
     */
    @Nullable
    public String getCity() {
        // Unlike getPageTitle, this returns null for a channel that is not local, and "本地" when no
        // city name is known. isLocalChannel needs at least one child channel.
        String cityName = null;
        if(isLocalChannel()){
            cityName = LocationManager.getInstance().getCityName();
            if(TextUtils.isEmpty(cityName)){
                cityName = "本地";
            }
        }
        return cityName;
    }

    /**
     * 获取按权重排序的渠道源列表
     */
    public List<ChannelBean> getNextDataSourceByWeight() {
        return getNextDataSourceByWeight(false);
    }
    /**
     * Returns mTTContentIds[mLastEntryIndex % size] and advances the cursor. With three ids,
     * successive calls give elements 0, 1, 2, 0. Returns 0L when CommonUtils.isEmpty reports the
     * list empty. setTTContentIds does not reset the cursor, so a new list continues from the old
     * count.
     */
    public long getNextTTContentId(){
        if(!CommonUtils.isEmpty(mTTContentIds)){
            final int index = mLastEntryIndex % mTTContentIds.size();
            mLastEntryIndex++;
            return mTTContentIds.get(index);
        }
        return 0L;
    }
    /**
     * 频道的标题，如果是本地频道就返回定位城市名字
     */
    public String getPageTitle() {
        // Falls back to the configured channel name when the channel is not local or no city name
        // is known.
        String title = mChannelName;
        if(isLocalChannel()){
            String cityName = LocationManager.getInstance().getCityName();
            if(!TextUtils.isEmpty(cityName)){
                title = cityName;
            }
        }
        return title;
    }

    public boolean hasJiApiChannel() {
        // Stops at the first API-accessed child; an empty child list gives false.
        boolean hasJiApi = false;

        for (int i = 0; i < mChildChannels.size(); i++) {
            if(mChildChannels.get(i).isAccessTypeApi()){
                hasJiApi = true;
                break;
            }
        }
        return hasJiApi;
    }


    /**
     *
     * @param onlyJiApi 为true时只返回API接入的渠道
     * @return 按最终权重从大到小排序的渠道列表
     */
    public List<ChannelBean> getNextDataSourceByWeight(boolean onlyJiApi) {
        final int size = mChildChannels.size();
        List<ChannelBean> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            final ChannelBean bean = mChildChannels.get(i);
            final int reqCount = bean.getReqCount();
            // Final weight = weight × (coefficient/100)^reqCount, so each recorded request applies
            // one more factor. For example, weight 100, coefficient 80 and reqCount 2 give 100 ×
            // 0.8² = 64. A coefficient of 100 leaves the weight unchanged.
            double value = bean.getWeight()*Math.pow(bean.getWeightCoefficient()/100f, reqCount);
            DebugLogUtil.d(TAG, "getNextDataSourceByWeight " + bean + ", count:" + reqCount + ", value:" + value);
            // The final weight is written to every child, including children that onlyJiApi then
            // leaves out of the result.
            bean.setFinalWeight(value);
            if (onlyJiApi) {
                if(bean.isAccessTypeApi()) {
                    list.add(bean);
                }
            } else {
                list.add(bean);
            }
        }
        // Sorts in descending order of final weight. Collections.sort is stable, so children with
        // equal weights keep their mChildChannels order.
        if (list.size() > 1) {
            Collections.sort(list, new Comparator<ChannelBean>() {
                @Override
                public int compare(ChannelBean bean1, ChannelBean bean2) {
                    return Double.compare(bean2.getFinalWeight(), bean1.getFinalWeight());
                }
            });
        }
        DebugLogUtil.d(TAG, "getNextDataSourceByWeight result:" + list);
        return list;
    }

    public MultiChannel() {
    }

    public void addChannel(ChannelBean streamChannelBean) {
        mChildChannels.add(streamChannelBean);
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
     * On an empty child list, ArrayList.get(0) throws IndexOutOfBoundsException. isLocalChannel
     * and isHotWordChannel call this without checking the size.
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

    public boolean isAutoPlayVideo() {
        return mIsAutoPlayVideo;
    }

    public boolean isBaiduMixed() {
        // Mixed mode needs both this channel's flag and the global config's support for mixed
        // image, text and video.
        return baiduMixed && SmartInfoStream.getInstance().getSmartInfoConfig().isSupportImgTxtVideoMixed();
    }

    public boolean isDirPlayChannel() {
        return mDirectPlay == 1;
    }

    public boolean isNativeContent() {
        return mIsNativeContent;
    }

    /**
     * 频道是否相同，相同条件为id，name，sort
     * @param streamChannelBean
     * @return
     */
    public boolean isSameChannel(MultiChannel streamChannelBean) {
        // Position id, ad ids and child channels are not compared.
        return mChannelId.equals(streamChannelBean.getId())
                && mChannelName.equals(streamChannelBean.getName())
                && mSort == streamChannelBean.getSort();
    }

    public void recordChildChannelCount(Context context, ChannelBean childChannelBean) {
        DebugLogUtil.d(TAG, "recordChildChannelCount " + childChannelBean);
        // 使用自增
        childChannelBean.setReqCount(childChannelBean.getReqCount() + 1);
    }

    public void setAutoPlayVideo(boolean isAutoPlayVideo) {
        mIsAutoPlayVideo = isAutoPlayVideo;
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

    public void setJjApiNewsIndex(List<Integer> jjApiHeadlineIndex) {
        mJjApiNewsIndex = jjApiHeadlineIndex;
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

    public void setTTContentIds(List<Long> ttContentIds) {
        mTTContentIds = ttContentIds;
    }

    public void setVideoBottomAdId(String videoBottomAdId) {
        mVideoBottomAdId = videoBottomAdId;
    }

    public void setVideoLayoutStyle(int videoLayoutStyle) {
        mVideoLayoutStyle = videoLayoutStyle;
    }

    @Override
    public String toString() {
        return MultiChannel.class.getSimpleName() + " { id=" + mChannelId + " name=" + mChannelName
                + " sort=" + mSort
                + " positionId=" + mPositionId
                + " listADPositionIds=" + mListAdPositionIds
                + " listADPlaceId=" + mListAdId
                + " interstitialADPlaceId=" + mInterstitialAdId
                + " directPlay=" + mDirectPlay
                + " mChildChannels=" + mChildChannels
                + " } ";
    }

    public boolean isBDChannel(){
        // Evaluates as (not native && has children) ? first child's check : false. Native-content
        // channels and channels with no children are never reported as these types. The TT
        // news-content, drama and small-video checks further down skip the native test.
        return !mIsNativeContent && getChannelSize() > 0 ? mChildChannels.get(0).isBDChannel() : false;
    }
    public boolean isBdCpuH5Channel() {
        return !mIsNativeContent && getChannelSize() > 0 ? mChildChannels.get(0).isBdCpuH5Channel() : false;
    }
    public boolean isBdCpuVideoChannel() {
        return !mIsNativeContent && getChannelSize() > 0 ? mChildChannels.get(0).isBdCpuVideoChannel() : false;
    }
    public boolean isBdCpuNovelChannel() {
        return !mIsNativeContent && getChannelSize() > 0 ? mChildChannels.get(0).isBdCpuNovelChannel() : false;
    }

    public boolean isTTNovelChannel() {
        return !mIsNativeContent && getChannelSize() > 0 ? mChildChannels.get(0).isTTNovelChannel() : false;
    }
    public boolean isTTNewsContentChannel() {
        return getChannelSize() > 0 ? mChildChannels.get(0).isTTNewsContentChannel() : false;
    }
    /**
     *
     * @return 是否是头条的短剧频道
     */
    public boolean isTTDramaChannel(){
        return getChannelSize() > 0 ? mChildChannels.get(0).isTTDramaChannel() : false;
    }

    /**
     * 是否是头条小视频频道
     */
    public boolean isTTSmallVideoChannel() {
        return getChannelSize() > 0 ? mChildChannels.get(0).isTTSmallVideoChannel() : false;
    }

    /**
     *
     * @return 是否是本地频道
     */
    public boolean isLocalChannel() {
        boolean res = false;
        ChannelBean firstChannel = getFirstChannel();
        if (firstChannel.isBdCpuNativeChannel()) {
            // CommonUtils.parseInt gets 0 as its fallback for the SDK channel id before the
            // comparison with CpuChannel.CHANNEL_LOCAL.
            int firstSdkChannelIndex = CommonUtils.parseInt(firstChannel.getSdkChannelId(), 0);
            if(firstSdkChannelIndex == CpuChannel.CHANNEL_LOCAL.getValue()){
                res = true;
            }
        }
        return res;
    }

    /**
     * 是否是热词频道
     */
    public boolean isHotWordChannel() {
        boolean res = false;
        ChannelBean firstChannel = getFirstChannel();
        if (firstChannel.isBdCpuNativeChannel()) {
            // Same parse with fallback 0 as isLocalChannel, compared against
            // CpuChannel.CHANNEL_HOT instead.
            int firstSdkChannelIndex = CommonUtils.parseInt(firstChannel.getSdkChannelId(), 0);
            if(firstSdkChannelIndex == CpuChannel.CHANNEL_HOT.getValue()){
                res = true;
            }
        }
        return res;
    }


}
