/*
 * Turns feed content from two sources into InfoStreamNewsBean items, filters them, and decides
 * where a tap on an item leads. SDK items (IBasicCPUData) go through fromBaiduData and get
 * dataSource 2. Server items (InfoStreamItem) go through convertApiBean and get dataSource 1.
 * Encoded cached JSON is restored by loadFromCache. Each converter fills the bean, picks an item
 * view type and attaches a source-specific extra object plus its JSON. removeInvalidNews then
 * drops items using isSupportedViewType and per-view-type image rules. The dataSource set at
 * creation later picks the branch taken by handleNewsClick, and most successful navigations there
 * mark the item's position as having jumped to another page.
 */
package app.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.ActionBarColorTheme;
import com.baidu.mobads.sdk.api.AppActivity;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.smart.system.commonlib.AppContext;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.ChannelType;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.data.config.FullscreenVideoConfigBean;
import com.smart.system.infostream.entity.AdData;
import com.smart.system.infostream.entity.AppDownStatus;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.CiphertextBean;
import com.smart.system.infostream.entity.EntryBean;
import com.smart.system.infostream.entity.FeedbackOptionBean;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.InfoNewsApiExtra;
import com.smart.system.infostream.entity.InfoNewsBdExtra;
import com.smart.system.infostream.entity.InfoNewsExtra;
import com.smart.system.infostream.entity.InfoStreamItem;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.entity.MultiChannel;
import com.smart.system.infostream.entity.NewsCardItem2;
import com.smart.system.infostream.ui.webDetail.WebDetailIntentHelper;
import com.smart.system.infostream.ui.detail.DetailStarter;
import com.smart.system.videoplayer.videocache.VideoUrl;
import com.smart.system.videoplayer.videoplayer.cache.ProxyVideoCacheManager;

import cipher.CiphertextProvider;
import codec.StringCodec;
import util.CipherUtils;
import util.HashUtils;
import draw.DrawWidgetConfig;
import draw.DrawWidgetParams;
import baidu.cpu.BdHotWord2;
import app.log.Logger;
import draw.DrawWidgetWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 资讯新闻工具类
 * 提供InfoStreamNewsBean的创建、转换和缓存读取功能
 */
public class InfoNewsUtils {

    /**
     * 将API数据转换为InfoStreamNewsBean
     * 
     */
    public static InfoStreamNewsBean convertApiBeanSimple(@NonNull InfoStreamItem item,
                                                          @Nullable ChannelBean channelBean,
                                                          boolean published) {
        // Delegates with null originCpId, originCpChannelId and cipherProvider, so no CP id
        // substitution, no channel id override and no ciphertext lookup happen for items converted
        // this way.
        return convertApiBean(item, channelBean, null, null, null);
    }

    /**
     * 从缓存数据加载
     * 
     */
    @Nullable
    public static InfoStreamNewsBean loadFromCache(@NonNull String newsJson,
                                                    @NonNull ChannelBean channelBean,
                                                    boolean fromCache) {
        
        // The stored string is passed through StringCodec.decode before JSON parsing, so cache
        // entries must hold that codec's form rather than raw JSON; if parsing yields null, null
        // is returned and nothing else is set.
        InfoStreamNewsBean parseNewsBean = InfoStreamNewsBean.fromJson(StringCodec.decode(newsJson));
        if(parseNewsBean != null) {
            // Channel and cache flag come from the caller and replace whatever the parsed bean
            // held; they are only applied when parsing produced a bean.
            parseNewsBean.setChannelBean(channelBean);
            parseNewsBean.setFromCache(fromCache);
        }
        return parseNewsBean;
    }

    /**
     * 解析密文数据
     */
    public static CiphertextBean parseCiphertext(String label, String key) {
        // Both label and key must be non-empty. Otherwise no decryption is attempted, and null is
        // returned, the same result as a failed decrypt or a failed parse.
        if(TextUtils.isEmpty(label) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            // Decryption and JSON parsing share one try block, so an exception from either step is
            // logged at debug level and turned into null instead of propagating.
            String deLabel = CipherUtils.decrypt(label, key);
            CiphertextBean ciphertextBean = JsonUtils.fromJson(deLabel, CiphertextBean.class);
            return ciphertextBean;
        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "parseCipherText", e);
            return null;
        }
    }

    /**
     * 为新闻列表设置批次索引
     */
    public static void assignBatchIndex(List<NewsCardItem2> newsList) {
        // A null or empty list is left untouched.
        if (newsList == null || newsList.isEmpty()) {
            return;
        }

        // The batch index is the item's position in this list, e.g. the third element gets 2. Null
        // entries are skipped but still use up their index, so indexes always equal list
        // positions.
        for (int i = 0; i < newsList.size(); i++) {
            NewsCardItem2 newsItem = newsList.get(i);
            if (newsItem != null) {
                newsItem.setBatchIndex(i);
            }
        }
    }

    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String TAG = "InfoNewsUtils";


    /**
     * 计算视图类型
     */
    public static int computeViewType(IBasicCPUData basicCpuData) {
        String type = basicCpuData.getType();
        List<String> imageUrls = basicCpuData.getImageUrls();
        List<String> smallImageUrls = basicCpuData.getSmallImageUrls();

        // The video check runs first, so a video item that also has three or more images still
        // gets type 9, not 4.
        if (isVideoData(basicCpuData)) {
            return 9; // 视频类型
        }

        // Either image list alone reaching three entries is enough, and a null list counts as
        // having none. Example: null small list and three large images gives 4.
        if((smallImageUrls != null && smallImageUrls.size() >= 3) || (imageUrls != null && imageUrls.size() >= 3)){
            return 4; // 三图
        }

        // Exactly one small and one large image gives 6, and so do all remaining cases, such as
        // items with no images or with two images.
        if((smallImageUrls != null && smallImageUrls.size() == 1) && imageUrls != null && imageUrls.size() == 1){
            return 6;
        }

        return 6;
    }

    /**
     * 判断数据是否包含视频
     */
    public static boolean isVideoData(IBasicCPUData basicCPUData) {
        // The type string is matched ignoring case and must not be null, since equalsIgnoreCase is
        // called on it. Because && binds tighter than ||, "video" always counts, while "ad" counts
        // only with a non-empty video URL. Example: type "AD" with an empty vUrl gives false.
        String type = basicCPUData.getType();
        return type.equalsIgnoreCase("video")
                || type.equalsIgnoreCase("ad") && !TextUtils.isEmpty(basicCPUData.getVUrl());
    }



    /**
     * 从原始数据创建InfoStreamNewsBean (百度数据源)
     */
    public static InfoStreamNewsBean fromBaiduData(@NonNull IBasicCPUData basicCpuData,
                                                   @Nullable ChannelBean channel) {
        InfoStreamNewsBean news = new InfoStreamNewsBean();

        // 生成ID: title + author + type
        String type = basicCpuData.getType();
        // The id is a hash of title, author and type joined together, so SDK items sharing all
        // three get the same id. A null title or author joins as the text "null" through string
        // concatenation.
        String idSource = basicCpuData.getTitle() + basicCpuData.getAuthor()  + type;
        news.id = HashUtils.hash(idSource);
        // dataSource 2 marks SDK-origin items; isBaiduNews and the first branch of handleNewsClick
        // test for this exact value.
        news.dataSource = 2;

        // 基础信息
        news.title = basicCpuData.getTitle();
        news.summary = basicCpuData.getDesc();
        news.label = basicCpuData.getLabel();
        news.author = basicCpuData.getAuthor();
        news.clickUrl = basicCpuData.getContentClickUrl();

        // 展示类型
        news.itemViewType = computeViewType(basicCpuData);

        // 视频
        news.tagList =  null;
        news.videoUrl = basicCpuData.getVUrl();
        // The SDK duration is scaled by 1000 in long arithmetic, e.g. 75 becomes 75000, so large
        // values cannot overflow int.
        news.vDuration = basicCpuData.getDuration() * 1000L;
        news.vThumbUrl = basicCpuData.getThumbUrl();

        // 图片
        news.imageUrls = new ArrayList<>();
        // Image list order depends on the case-sensitive type. For "ad" and "image", large images
        // come first; for every other type, small images come first. This changes which URL sits
        // at index 0.
        if("ad".equals(type) || "image".equals(type)) {
            CollectionUtils.addAll(news.imageUrls, basicCpuData.getImageUrls());
            CollectionUtils.addAll(news.imageUrls, basicCpuData.getSmallImageUrls());
        } else {
            CollectionUtils.addAll(news.imageUrls, basicCpuData.getSmallImageUrls());
            CollectionUtils.addAll(news.imageUrls, basicCpuData.getImageUrls());
        }

        // 广告信息
        news.adLogoUrl = basicCpuData.getAdLogoUrl();
        news.exposureMonitorList =  null;
        news.clickMonitorList = null;
        news.appName = basicCpuData.getBrandName();
        news.appVersion = basicCpuData.getAppVersion();
        news.appPackageName = basicCpuData.getAppPackageName();
        news.appPublisher = basicCpuData.getAppPublisher();
        news.appPrivacyUrl = basicCpuData.getAppPrivacyUrl();
        news.appPermissionUrl = basicCpuData.getAppPermissionUrl();
        // This source supplies no app size, download URL, tag list or monitor lists, so these are
        // fixed to 0 or null here.
        news.appSize = 0L;
        news.appDownloadUrl = null;

        news.playCounts = basicCpuData.getPlayCounts();
        news.authorIconUrl = basicCpuData.getIconUrl();

        // Creation time is the conversion moment. handleNewsClick measures an item's age from this
        // value against the configured valid period before opening SDK videos in the custom detail
        // page.
        news.setCreateTime(TimeUtils.now());
        // 百度更新时间
        String updateTime = basicCpuData.getUpdateTime();
        // The SDK update time text is parsed with the shared date format. An unparsable or missing
        // value gives a null date, which is stored as 0.
        Date dataObj = DateUtils.parse(DateUtils.dateFormat.get(), updateTime);
        if(dataObj != null){
            news.setNewsUpdateTime(dataObj.getTime());
        }else{
            news.setNewsUpdateTime(0L);
        }

        // News type 101 is checked before video, so an item whose click URL matches the
        // isBoxNovelNews prefix is never typed 1 even if it is video; otherwise video gives 1 and
        // everything else 0.
        if(isBoxNovelNews(basicCpuData)) {
            news.setNewsType(101);
        } else if (isVideoData(basicCpuData)) {
            news.setNewsType(1);
        }else{
            news.setNewsType(0);
        }
        
        // 广告类型
        if ("ad".equals(type)) {
            // Ad type uses the same scale as convertApiBean: 2 for ads that need an app download,
            // 1 for other ads, 0 for non-ads.
            if (basicCpuData.isNeedDownloadApp()) {
                news.newsAdType = 2;
            } else {
                news.newsAdType = 1;
            }
        } else {
            news.newsAdType = 0;
        }

        // CP source is a fixed string for this path. The channel fields below are copied only when
        // a channel is given; otherwise CP id, key, channel ids and position id stay at their
        // defaults.
        news.setCpSrc("baidu-yuansheng");
        // 渠道信息
        if (channel != null) {
            news.setCpId(channel.getCpId());
            news.cpKey = channel.getCpKey();
            news.cpChannelId = channel.getCpChannelId();
            news.setChannelBean(channel);
            news.setPositionId(channel.getPositionId());
            news.setChannelId(channel.getId());
        }
        // 无图时使用视频封面
        if(CollectionUtils.isEmpty(news.imageUrls) && !TextUtils.isEmpty(news.vThumbUrl)) {
            // When both image lists were empty, the video thumbnail becomes the only image. This
            // lets view types that isValidNews requires to have an image, such as 6, pass the
            // filter.
            if(news.imageUrls == null) {
                news.imageUrls = new ArrayList<>();
            }
            CollectionUtils.add(news.imageUrls, news.vThumbUrl);
        }

        
        // 保存数据源相关信息
        InfoNewsBdExtra newsExtra = new InfoNewsBdExtra();
        // The extra keeps a back reference to the bean and the raw SDK object. handleNewsClick
        // relies on this extra to perform clicks, record views and pause downloads.
        newsExtra.setNewsBean(news);
        newsExtra.setCpuData(basicCpuData);
        newsExtra.setType(basicCpuData.getType());
        newsExtra.setChannelId(basicCpuData.getChannelId());
        newsExtra.setChannelName(basicCpuData.getChannelName());
        
        // 序列化拓展信息
        news.extra = newsExtra;
        // extraJson is a snapshot taken at conversion time; later changes to the extra object are
        // not reflected in it unless it is serialised again.
        String extraJson = JsonUtils.toJson(newsExtra);
        news.extraJson = extraJson;

        return news;
    }
    
    /**
     * 从API数据创建InfoStreamNewsBean转换方法
     * 从API返回的InfoStreamItem转换为InfoStreamNewsBean
     */
    public static InfoStreamNewsBean convertApiBean(@NonNull InfoStreamItem item,
                                                    @Nullable ChannelBean channelBean,
                                                    Integer originCpId,
                                                    String originCpChannelId,
                                                    @Nullable CiphertextProvider cipherProvider) {
        // Unlike the SDK path, the item's own id is kept rather than a hash being computed.
        InfoStreamNewsBean news = new InfoStreamNewsBean();
        
        // 基础信息
        news.dataSource = 1;
        news.id = item.id;
        news.title = item.title;
        news.summary = item.summary;
        news.label = item.label;
        news.author = item.author;
        news.clickUrl = item.clickUrl;
        
        // 展示类型
        news.itemViewType = getApiViewType(item);
        news.tagList = item.tagList;
        
        // 视频
        news.videoUrl = item.videoUrl;
        news.vDuration = item.vDuration;
        // The thumbnail is taken from the first image URL. imageUrls is then assigned by
        // reference, so anything later added to news.imageUrls also changes item.imageUrls.
        news.vThumbUrl = CollectionUtils.get(item.imageUrls, 0);
        
        // 图片
        news.imageUrls = item.imageUrls;
        
        // 广告信息
        news.adLogoUrl = item.adLogoUrl;
        news.exposureMonitorList = item.exposureMonitorList;
        news.clickMonitorList = item.clickMonitorList;
        news.appName = item.appName;
        news.appPackageName = item.appPackageName;
        news.appSize = item.appSize;
        news.appDownloadUrl = item.appDownloadUrl;
        
        // 其他
        news.playCounts = item.playCounts;
        news.authorIconUrl = item.authorIconUrl;
        
        news.setCreateTime(TimeUtils.now());
        // Update time and news type come straight from the item, with no parsing or classification
        // as in the SDK path.
        news.setNewsUpdateTime(item.newsUpdateTime);
        news.setNewsType(item.newsType);


        // Maps item.adType to the shared scale: 1 stays 1, 2 or 3 become 2, and any other value,
        // including 0 or negatives, becomes 0 (not an ad). The raw adType is still kept in the
        // extra below.
        int adType = item.adType;
        if (adType == 1) {
            news.newsAdType = 1;
        } else if(adType == 2 || adType == 3){
            news.newsAdType = 2;
        } else {
            news.newsAdType = 0; // 非广告
        }
        news.reportUrlsVEnd = item.reportUrlsVEnd;
        news.appDownloadStart = item.appDownloadStart;
        news.appDownloadSuccess = item.appDownloadSuccess;
        news.appInstallStart = item.appInstallStart;
        news.appInstallSuccess = item.appInstallSuccess;
        
        // 业务标签信息
        news.cpHint = item.cpHint;
        news.setCpSrc(item.cpSrc);
        news.setCpKey(item.cpKey);
        // CP id comes from the item first. originCpId replaces it only when given and the item's
        // value is -1, e.g. item -1 with origin 7 gives 7, while item 4 with origin 7 stays 4.
        news.setCpId(item.cpId);
        if(originCpId != null && news.getCpId() == -1) {
            news.setCpId(originCpId);
        }
        // 渠道信息
        if (channelBean != null) {
            // A non-null channel overrides the cpKey just copied from the item and sets
            // cpChannelId. originCpChannelId, applied afterwards, overrides that again, so the
            // precedence is origin, then channel, then nothing.
            news.cpKey = channelBean.getCpKey();
            news.cpChannelId = channelBean.getCpChannelId();
            news.setChannelBean(channelBean);
            news.setPositionId(channelBean.getPositionId());
            news.setChannelId(channelBean.getId());
        }

        if(originCpChannelId != null) {
            news.setCpChannelId(originCpChannelId);
        }

        news.adText = item.adText;

        // Deep link and direct-play flag are copied as-is for use when the item is opened.
        news.deepLink = 	item.deepLink;

        // 是否视频直接播放
        news.vDirectPlay = item.vDirectPlay;

        // 无图时使用视频封面
        if(CollectionUtils.isEmpty(news.imageUrls) && !TextUtils.isEmpty(news.vThumbUrl)) {
            // Same thumbnail-as-image rule as the SDK path, applied only when the list is null or
            // empty and a thumbnail exists.
            if(news.imageUrls == null) {
                news.imageUrls = new ArrayList<>();
            }
            CollectionUtils.add(news.imageUrls, news.vThumbUrl);
        }
        
        // 在拓展信息中保存API字段
        InfoNewsApiExtra apiExtra = new InfoNewsApiExtra();
        // Fields with no place on the bean are kept in the API extra, which later lookups such as
        // getNewsShareUrl and getFeedbackOptions read back.
        apiExtra.setNewsBean(news);
        apiExtra.setAdType(item.adType);
        apiExtra.setApiType(item.apiType);
        apiExtra.setCustomIntent(item.customIntent);
        apiExtra.setVideoWidth(item.videoWidth);
        apiExtra.setVideoHeight(item.videoHeight);
        apiExtra.setShareUrl(item.shareUrl);
        apiExtra.setShareTitle(item.shareTitle);
        apiExtra.setShareSummary(item.shareSummary);
        apiExtra.setShareImageUrl(item.shareImageUrl);
        apiExtra.setLikeCount(item.likeCount);
        apiExtra.setCollectCount(item.collectCount);
        apiExtra.setCommentCount(item.commentCount);
        apiExtra.setNodeType(item.nodeType);
        apiExtra.setCategory(item.category);
        apiExtra.setSource(item.source);
        apiExtra.setTemplateId(item.templateId);
        apiExtra.setVideoConfigType(item.videoConfigType);
        apiExtra.setVideoBarrageList(item.videoBarrageList);
        apiExtra.setVideoTimeGap(item.videoTimeGap);
        // An explicit videoType wins. Without one, it is read from the "videoType" query parameter
        // of customIntent, e.g. "...?videoType=2" sets 2. A result of -1 leaves it unset. Any
        // parse exception is swallowed so a malformed intent never aborts conversion.
        Integer videoType = item.videoType;
        if (videoType != null) {
            apiExtra.setVideoType(videoType);
        } else {
            if (item.customIntent != null) {
                try {
                    Uri uri = Uri.parse(item.customIntent);
                    String queryParameter = uri.getQueryParameter("videoType");
                    int resource = CollectionUtils.parseInt(queryParameter, -1);
                    if(resource != -1) {
                        apiExtra.setVideoType(resource);
                    }
                } catch (Exception ignored){}
            }
        }

        apiExtra.setClickTracking(item.clickTracking);
        apiExtra.setTitleKey(item.titleKey);
        apiExtra.setAdKeyBefore(item.adKeyBefore);
        apiExtra.setAdKeyAfter(item.adKeyAfter);
        // 子新闻
        if(item.childList != null){
            List<InfoStreamNewsBean> infoStreamNewsBeans = new ArrayList<>();
            for(int i = 0; i < item.childList.size(); i++){
                infoStreamNewsBeans.add(convertApiBean(item.childList.get(i), channelBean, null, null, cipherProvider));
            }
            apiExtra.setChildNewsList(infoStreamNewsBeans);
        }
        
        // 将拓展信息赋值给news
        news.extra = apiExtra;
        
        // 序列化拓展信息
        String extraJson = JsonUtils.toJson(apiExtra);
        // Serialised after the child list is set, so the JSON snapshot includes the converted
        // children held by the extra at this point.
        news.extraJson = extraJson;

        // The ciphertext lookup uses the bean's hex label and runs only when a provider is given;
        // otherwise the ciphertext stays unset.
        if (cipherProvider != null) {
            String hexLabel = news.getHexLabel();
            CiphertextBean ciphertextBean = cipherProvider.getCiphertextBean(hexLabel);
            news.setCiphertextBean(ciphertextBean);
        }

        return news;
    }
    
    /**
     * 将API的类型映射为ViewType
     */
    @Deprecated
    public static int getApiViewType(InfoStreamItem item) {
        // Deprecated wrapper that maps item.apiType through mapViewType.
        return mapViewType(item.apiType);
    }

    public static int mapViewType(int type) {
        // Codes 1 to 6, 9 and 12 to 14 map to themselves and 10 maps to 11. Any other code, e.g.
        // 7, 8 or 11, yields -1, which isSupportedViewType rejects. Code 5 maps to 5, which is
        // also outside the supported set, so such items are dropped by isValidNews.
        int resultViewType = -1;
        switch (type) {
            case 1:
                resultViewType = 1;
                break;
            case 2:
                resultViewType = 2;
                break;
            case 3:
                resultViewType = 3;
                break;
            case 4: // 三图
                resultViewType = 4;
                break;
            case 5:
                resultViewType = 5;
                break;
            case 6:
                resultViewType = 6;
                break;
            case 9: // 视频
                resultViewType = 9;
                break;
            case 10:
                resultViewType = 11;
                break;
            case 12:
                resultViewType = 12;
                break;
            case 13:
                resultViewType = 13;
                break;
            case 14:
                resultViewType = 14;
                break;
        }

        return resultViewType;

    }

    /**
     * 判断新闻是否为广告
     */
    public static boolean isAdNews(NewsCardItem2 dataBean) {
        // An instanceof test is false for null and for other card kinds, so only a news bean whose
        // isAd() is true counts.
        return dataBean instanceof InfoStreamNewsBean
                && ((InfoStreamNewsBean)dataBean).isAd();
    }

    /**
     * 判断是否为百度数据源
     */

    public static boolean isBaiduNews(@NonNull InfoStreamNewsBean news) {
        // Relies on the dataSource value written by fromBaiduData.
        return news.dataSource == 2;
    }

    /**
     * 判断是否为API数据源
     */
    public static boolean isApiNews(@NonNull InfoStreamNewsBean news) {
        // Relies on the dataSource value written by convertApiBean.
        return news.dataSource == 1;
    }
    
    /**
     * 获取广告标签显示
     */
    public static String getAdTag(int adStrategyType) {
        // Returns a bracketed label only for strategy types 4, 5 and 6; type 3 and every other
        // value give null.
        switch (adStrategyType) {
            case 3:
                return null;
            case 4: // 补充填充
                return "[补充填充]";
            case 5://BD混排api
                return "[BD混排API]";
            case 6:
                return "[替换重复内容]";
            default:
                return null;
        }
    }
    
    /**
     * 检查viewType是否在支持的范围内
     * 支持的ViewType: 1, 2, 3, 4, 6, 9, 11, 12, 13, 14
     */
    public static boolean isSupportedViewType(int viewType) {
        // Must agree with the view types that mapViewType and computeViewType produce; 5 and -1
        // are not in this set.
        return (1 == viewType
                || 2 == viewType
                || 3 == viewType
                || 4 == viewType  // 三图
                || 6 == viewType
                || 9 == viewType  // 视频
                || 11 == viewType
                || 12 == viewType
                || 13 == viewType
                || 14 == viewType) ;
    }


    /**
     * True only for API-sourced beans (dataSource 1) whose cpSrc is "elad" or "yilan" or whose
     * cpKey is "elad". SDK items and other IBaseNews types always give false.
     */
    public static boolean isYiladNews(@NonNull IBaseNews news){
        if(news instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean infoStreamNewsBean = (InfoStreamNewsBean)news;
            if(infoStreamNewsBean.dataSource == 1) {
                if("elad".equals(infoStreamNewsBean.getCpSrc())
                    || "elad".equals(infoStreamNewsBean.getCpKey())
                    || "yilan".equals(infoStreamNewsBean.getCpSrc())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isVideoNews(@NonNull IBaseNews news) {
        // Tests for type 1, the value both converters assign to video items.
        return news.getNewsType() == 1;
    }

    public static boolean isBoxNovelNews(@NonNull IBasicCPUData basicCpuData) {
        String contentClickUrl = basicCpuData.getContentClickUrl();
        // Prefix match on the content click URL, guarded against null; isBoxNovelNews gets news
        // type 101 in fromBaiduData.
        return contentClickUrl != null && contentClickUrl.startsWith("https://boxnovel.baidu.com/boxnovel/detail");
    }



    // 清除无效的文章
    public static void removeInvalidNews(List<NewsCardItem2> newsCardItem2List) {
        // An empty list returns at once.
        int size = CollectionUtils.size(newsCardItem2List);
        if(size == 0) {
           return;
        }
        // Walks backwards so that removing index i never shifts an index still to be visited, e.g.
        // in [A, B, C] removing B leaves A at index 0. Cards that are not InfoStreamNewsBean are
        // always kept.
        for (int index = size- 1; index >= 0; index--) {
            NewsCardItem2 item = newsCardItem2List.get(index);
            if (item instanceof InfoStreamNewsBean) {
                if(!isValidNews((InfoStreamNewsBean) item)) {
                    newsCardItem2List.remove(index);
                }
            }
        }
    }

    // 预期有效返回true
    public static boolean isValidNews(InfoStreamNewsBean news) {
        if(news == null) {
            return false;
        }
        // Each view type has its own content requirement below; any unsupported type fails first.
        int viewType = news.getItemViewType();
        // 过滤掉不支持的 viewType
        if(!isSupportedViewType(viewType)) {
            return false;
        }
        List<String> imageUrls = news.getImageUrls();
        // 走到此 viewType是已经支持的了
        if(viewType == 2
                || viewType == 6
                || viewType == 11
                || viewType == 12) {
            // 无图无效
            if(CollectionUtils.isEmpty(imageUrls)) {
                // Types 2, 6, 11 and 12 need at least one image.
                return false;
            }
        } else if(viewType == 4) {
            // 三图小于3图无效
            if(CollectionUtils.size(imageUrls) < 3) {
                // Type 4 needs at least three images; two gives false.
                return false;
            }
        } else if(viewType == 3) {
            // 小于2图无效
            if(CollectionUtils.size(imageUrls) < 2) {
                // Type 3 needs at least two images.
                return false;
            }
        } else if(viewType == 9) {
            // 无视频无图无效
            if(TextUtils.isEmpty(news.getVThumbUrl()) && CollectionUtils.isEmpty(imageUrls)) {
                // Type 9 passes with either a thumbnail or at least one image.
                return false;
            }
        } else if(viewType == 1) {
            // 纯文本无标题无效
            if(TextUtils.isEmpty(news.getTitle())) {
                // Type 1 has no image rule, only a non-empty title.
                return false;
            }
        } else if (viewType == 14) {
            // 小视频汇聚
            if(news.getNewsType() != 3) {
                // Type 14 must carry news type 3, otherwise it is invalid before its children are
                // looked at.
                return false;
            }
            // This changes the item's own child list in place, keeping only children with news
            // type 1 that are portrait videos. The item stays valid only if at least two remain,
            // e.g. three children with one landscape leaves two, which is valid.
            List<InfoStreamNewsBean> childNewsList = news.getChildNewsList();
            // 倒序遍历
            for (int i = CollectionUtils.size(childNewsList) - 1; i >= 0; i--) {
                InfoStreamNewsBean childNews = childNewsList.get(i);
                int newsType = childNews.getNewsType();
                // 如果不是 newsType == 1 && childNews.isPortraitVideo()(视频类型 竖板) 则删除
                if(newsType != 1 || !childNews.isPortraitVideo()) {
                    childNewsList.remove(i);
                }
            }
            return CollectionUtils.size(childNewsList) >= 2;
        }
        // Type 13 has no extra rule and passes once supported.
        return true;
    }

    @Nullable
    public static String getNewsShareUrl(InfoStreamNewsBean infoStreamNewsBean) {
        // Only API extras carry share data, so SDK items always get null.
        InfoNewsExtra newsExtra = infoStreamNewsBean.getNewsExtra();
        if(newsExtra instanceof InfoNewsApiExtra) {
            return ((InfoNewsApiExtra) newsExtra).getShareUrl();
        }
        return null;
    }

    @Nullable
    public static String getNewsShareTitle(InfoStreamNewsBean infoStreamNewsBean) {
        // Same rule as the share URL: null unless the extra is an InfoNewsApiExtra.
        InfoNewsExtra newsExtra = infoStreamNewsBean.getNewsExtra();
        if(newsExtra instanceof InfoNewsApiExtra) {
            return ((InfoNewsApiExtra) newsExtra).getShareTitle();
        }
        return null;
    }


    public static void reportExposure(InfoStreamNewsBean bean, List<Integer> featureList) {
    }


    /**
     * Null-safe accessor shared by buildWidgetOpenIntent, getVideoId and handleNewsClick.
     */
    public static String getCustomIntent(@Nullable InfoStreamNewsBean item) {
        if(item != null) {
            return item.getCustomIntent();
        }
        return null;
    }

    /**
     * Builds a widget-tap Intent by picking a route from the custom intent prefix. For
     * webnativedetail, customdetail and imgtxtdetail, the smartapp prefix is rewritten to the
     * app's own scheme under internal/. An item with only a click URL goes to
     * internal/imgtxtdetail. Each route appends the same tracking parameters, and the result is
     * null when no route applies.
     */
    @Nullable
    public static Intent buildWidgetOpenIntent(InfoStreamNewsBean newsBean, int mWidgetId, String widgetName, String from, String from2) {
        Intent intent = null;

        String customIntent = getCustomIntent(newsBean);

        String deeplinkScheme = ChannelType.getAppInfo().getScheme();

        // replaceFirst treats its first argument as a regular expression. These prefixes contain
        // no special characters, so they match literally. Query parameters already in the custom
        // intent are kept, and the new ones follow them.
        if(customIntent != null && customIntent.startsWith("smartapp://smartinfo/webnativedetail")) {
            intent = new Intent();
            // 替换 scheme 添加参数
            Uri uri = Uri.parse(customIntent.replaceFirst("smartapp://smartinfo/webnativedetail", deeplinkScheme + "://internal/webnativedetail"));
            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.appendQueryParameter("newsId", newsBean.getId())
                    .appendQueryParameter("widgetNewsId", newsBean.getId())
                    .appendQueryParameter("widgetId", String.valueOf(mWidgetId))
                    .appendQueryParameter("widgetName", widgetName)
                    .appendQueryParameter("cp", String.valueOf(newsBean.getCpId()))
                    .appendQueryParameter("cpKey", newsBean.getCpKey())
                    .appendQueryParameter("cpSrc", newsBean.getCpSrc())
                    .appendQueryParameter("newsType", String.valueOf(newsBean.getNewsType()))
                    .appendQueryParameter("from", from)
                    .appendQueryParameter("from2", from2)
                    .appendQueryParameter("cpChId", newsBean.getCpChannelId())
                    .appendQueryParameter("url", newsBean.getClickUrl());
            Uri resultUri = uriBuilder.build();
            String uriStr = resultUri.toString();

            Logger.debugFormat(TAG, "getNewsWidgetOpenIntent 火山图文详情页 uri:%s ", uriStr);
            intent.setData(Uri.parse(uriStr));
        }else if(customIntent != null && customIntent.startsWith("smartapp://smartinfo/customdetail")) {
            intent = new Intent();
            Uri uri = Uri.parse(customIntent.replaceFirst("smartapp://smartinfo/customdetail", deeplinkScheme + "://internal/customdetail"));
            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.appendQueryParameter("newsId", newsBean.getId())
                    .appendQueryParameter("widgetNewsId", newsBean.getId())
                    .appendQueryParameter("widgetId", String.valueOf(mWidgetId))
                    .appendQueryParameter("widgetName", widgetName)
                    .appendQueryParameter("cp", String.valueOf(newsBean.getCpId()))
                    .appendQueryParameter("cpKey", newsBean.getCpKey())
                    .appendQueryParameter("cpSrc", newsBean.getCpSrc())
                    .appendQueryParameter("newsType", String.valueOf(newsBean.getNewsType()))
                    .appendQueryParameter("from", from)
                    .appendQueryParameter("from2", from2)
                    .appendQueryParameter("cpChId", newsBean.getCpChannelId())
                    .appendQueryParameter("video_id", newsBean.getId())
                    .appendQueryParameter("v_title", newsBean.getTitle())
                    .appendQueryParameter("v_play_url", newsBean.getVideoUrl())
                    .appendQueryParameter("v_play_counts", String.valueOf(newsBean.getPlayCounts()))
                    .appendQueryParameter("v_dur", String.valueOf(newsBean.getVDuration()));
            Uri resultUri = uriBuilder.build();
            String uriStr = resultUri.toString();

            Logger.debugFormat(TAG, "getNewsWidgetOpenIntent 火山视频详情页 uri:%s ", uriStr);
            intent.setData(Uri.parse(uriStr));
        } else if(customIntent != null && customIntent.startsWith("smartapp://smartinfo/imgtxtdetail")) {
            intent = new Intent();
            // 替换 scheme 添加参数
            Uri uri = Uri.parse(customIntent.replaceFirst("smartapp://smartinfo/imgtxtdetail", deeplinkScheme + "://internal/imgtxtdetail"));
            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.appendQueryParameter("newsId", newsBean.getId())
                    .appendQueryParameter("widgetNewsId", newsBean.getId())
                    .appendQueryParameter("widgetId", String.valueOf(mWidgetId))
                    .appendQueryParameter("widgetName", widgetName)
                    .appendQueryParameter("cp", String.valueOf(newsBean.getCpId()))
                    .appendQueryParameter("cpKey", newsBean.getCpKey())
                    .appendQueryParameter("cpSrc", newsBean.getCpSrc())
                    .appendQueryParameter("newsType", String.valueOf(newsBean.getNewsType()))
                    .appendQueryParameter("from", from)
                    .appendQueryParameter("from2", from2)
                    .appendQueryParameter("cpChId", newsBean.getCpChannelId());
            Uri resultUri = uriBuilder.build();
            String uriStr = resultUri.toString();

            Logger.debugFormat(TAG, "getNewsWidgetOpenIntent 广电详情页 uri:%s ", uriStr);
            intent.setData(Uri.parse(uriStr));
        } else if(!TextUtils.isEmpty(newsBean.getClickUrl())){
            intent = new Intent();
            Uri.Builder uriBuilder = Uri.parse(deeplinkScheme + "://internal/imgtxtdetail").buildUpon();
            uriBuilder.appendQueryParameter("newsId", newsBean.getId())
                    .appendQueryParameter("widgetNewsId", newsBean.getId())
                    .appendQueryParameter("widgetId", String.valueOf(mWidgetId))
                    .appendQueryParameter("widgetName", widgetName)
                    .appendQueryParameter("cp", String.valueOf(newsBean.getCpId()))
                    .appendQueryParameter("cpKey", newsBean.getCpKey())
                    .appendQueryParameter("cpSrc", newsBean.getCpSrc())
                    .appendQueryParameter("newsType", String.valueOf(newsBean.getNewsType()))
                    .appendQueryParameter("from", from)
                    .appendQueryParameter("from2", from2)
                    .appendQueryParameter("cpChId", newsBean.getCpChannelId())
                    .appendQueryParameter("url", newsBean.getClickUrl());

            Uri resultUri = uriBuilder.build();
            String uriStr = resultUri.toString();

            Logger.debugFormat(TAG, "getNewsWidgetOpenIntent Web详情页 uri:%s ", uriStr);
            intent.setData(Uri.parse(uriStr));
        }

        // Only data is set on the returned Intent; action, flags and target are left to the
        // caller.
        return intent;
    }

    public static String getNewsTitle(NewsCardItem2 dataBean) {
        if(dataBean instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean item = (InfoStreamNewsBean)dataBean;
            return item.getTitle();
        }
        // Non-news cards give an empty string rather than null.
        return "";
    }

    public static String getNewsLabel(NewsCardItem2 dataBean) {
        // Labels are checked in a fixed order, and anything unmatched keeps the unknown label. For
        // news beans, the ad flag is tested before the view type.
        String tag = "[未知]";
        if (dataBean instanceof EntryBean) {
            EntryBean entryBean = (EntryBean)dataBean;
            String platform = entryBean.getPlatform();
            if ("kuaishou".equals(platform)) {
                tag = "[KS小视频入口]";
            } else if("chuanshanjia".equals(platform)) {// 穿山甲小视频入口
                tag = "[CSJ小视频入口]";
            } else {
                tag = "[小视频入口]";
            }
        } else if (dataBean instanceof AdData) {
            tag = "[广告位]";
        } else if (dataBean instanceof BdHotWord2) {
            tag = "[热榜]";
        } else if (dataBean instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean item = (InfoStreamNewsBean)dataBean;
            if (item.isAd()) {
                tag = "[广告]";
            } else {
                int itemViewType = item.getItemViewType();
                if (itemViewType == 9) {
                    tag = "[视频内容]";
                } else {
                    tag = "[图文内容]";
                }
            }
        }
        return tag;
    }

    public static int resolveVideoOrientation(IBaseNews news, int defaultOrientation){
        // A null news or a null orientation both yield the caller's default; a stored orientation
        // always wins.
        if(news == null){
            return defaultOrientation;
        }

        Integer orientation = news.getVideoOrientation();
        if(orientation != null){
            return orientation;
        }

        return defaultOrientation;
    }

    @Nullable
    public static List<FeedbackOptionBean> getFeedbackOptions(InfoStreamNewsBean infoStreamNewsBean) {
        // Options from the API extra are used when present and non-empty; otherwise the global
        // config list is returned, which may itself be null.
        InfoNewsExtra newsExtra = infoStreamNewsBean.getNewsExtra();
        List<FeedbackOptionBean> options = null;
        if(newsExtra instanceof InfoNewsApiExtra) {
            options = ((InfoNewsApiExtra) newsExtra).getFeedbackOptions();
        }
        if(CollectionUtils.isEmpty(options)) {
            // 兜底走全局配置
            options = InfoStreamManager.getConfig().getFeedbackOptions();
        }
        return options;
    }

    public static String getVideoId(InfoStreamNewsBean newsBean) {
        // The video id is the "video_id" query parameter of the custom intent; null when there is
        // no intent or no such parameter.
        String videoId = null;
        String customIntent = getCustomIntent(newsBean);
        if(customIntent != null) {
            videoId = getVideoIdFromUri(customIntent);
        }
        return videoId;
    }

    @Nullable
    private static String getVideoIdFromUri(@Nullable  String uriStr) {
        if(uriStr != null) {
            Uri uri = Uri.parse(uriStr);
            return uri.getQueryParameter("video_id");
        }
        return null;
    }

    /**
     * 代理视频地址，如果开启了视频预缓存，则返回proxy url,否则返回raw url
     *
     */
    public static VideoUrl getProxyVideoUrl(String rawUrl){
        // Label paired with the unproxied URL so callers can tell which form they got.
        final String SOURCE = "rawUrl";
        // With pre-cache on, the URL is routed through the cache proxy obtained for the
        // application context; with it off, the raw URL is wrapped unchanged.
        if(InfoStreamManager.getConfig().isVideoPreCacheEnabled()) {
            // 如果开启了预缓存，则返回proxy url
            ProxyVideoCacheManager proxy = ProxyVideoCacheManager.getProxy(AppContext.getContext());
            return proxy.getProxyUrl(rawUrl);
        }
        // 如果未开启预缓存，则返回raw url
        return new VideoUrl(rawUrl, SOURCE);
    }



    /**
     * Tries destinations in a fixed order and returns a string naming the one opened, or null when
     * none opened. SDK items may open as ads, as custom video detail (chosen by a random
     * percentage) or through the SDK's own page. API items try web-native detail, the draw video
     * page, custom detail, image-text detail and topic list, in that order. Any item with a click
     * URL that is still unhandled ends in the web detail page.
     */
    @Nullable
    public static String handleNewsClick(Context context, View view, InfoStreamNewsBean item, @Nullable MultiChannel multiChannel,
                                         @Nullable ChannelDataProvider dataProvider,
                                         @Nullable Map<String, Object> clickManuallyReportMap,
                                         @Nullable FeedbackOptionBuilder option) {
        if(Logger.debugEnabled) {
            Logger.debugFormat(TAG, "handleNewsClick %s", item);
        }
        ChannelBean channelBean = item.getChannelBean();
        Bundle clickManuallyReportData = null;
        // The click report is turned into a Bundle once and forwarded to whichever detail page
        // opens.
        if(dataProvider != null && dataProvider.getClickReport() !=  null){
            clickManuallyReportData = dataProvider.getClickReport().toBundle();
        }
        String positionId = item.getPositionId();

        InfoNewsExtra newsExtra = item.getNewsExtra();
        // Needs both dataSource 2 and an InfoNewsBdExtra. An SDK-sourced bean without that extra
        // skips this block; with dataSource 2 it also fails the API check and can only reach the
        // web detail page.
        if(isBaiduNews(item) && newsExtra instanceof InfoNewsBdExtra) {
            InfoNewsBdExtra bdNewsExtra = (InfoNewsBdExtra)newsExtra;

            if (item.isAd()) {
                Logger.debug(TAG, "handleNewsClick 点击了百度广告");
                // Download ads depend on state. Running pauses the download. Paused, downloaded,
                // installed or failed only record a creative view. Any other state performs the
                // click when click-download is enabled, and otherwise records a view. Every ad
                // path returns "ad_detail" whichever action ran.
                if (item.isAppDownload()) {
                    int newsDownProgress = item.getAppDownProgress();
                    AppDownStatus newsDownStatus = item.getAppDownStatus();
                    Logger.debug(TAG, "handleNewsClick downStatus:" + newsDownStatus + ", downProgress:" + newsDownProgress);
                    if (AppDownStatus.Running == newsDownStatus) {
                        bdNewsExtra.pauseAppDownload();
                    } else if (AppDownStatus.DownPaused == newsDownStatus) {
                        bdNewsExtra.recordCreativeView(view);
                    } else if (AppDownStatus.DownSuccessful == newsDownStatus) {
                        bdNewsExtra.recordCreativeView(view);
                    } else if (AppDownStatus.InstallSuccessful == newsDownStatus) {
                        bdNewsExtra.recordCreativeView(view);
                    } else if(AppDownStatus.DownFailed == newsDownStatus) {
                        bdNewsExtra.recordCreativeView(view);
                    } else {
                        if(InfoStreamManager.getInstance().getStreamData().getData().isClickDownloadEnabled()) {
                            bdNewsExtra.performClick(view);
                        } else {
                            bdNewsExtra.recordCreativeView(view);
                        }
                    }
                } else {
                    bdNewsExtra.performClick(view);
                }
                InfoStreamManager.getInstance().setIsJumpOtherPage(positionId, true);
                return "ad_detail";
            } else {


                // 是否是视频
                boolean isVideoTypeNews = isVideoNews(item);
                boolean baiduNewsNativeOpen = InfoStreamManager.getConfig().isBaiduNewsNativeOpen();
                int percent = InfoStreamManager.getConfig().getCustomDetailPercent();
                // 当前时间－创建时间<有效期
                long validPeriod = InfoStreamManager.getConfig().getValidPeriod();
                long currentTime = TimeUtils.now();
                // The age is computed here for logging; the check below recomputes the same
                // difference.
                long delta = currentTime - item.getCreateTime();
                if(Logger.debugEnabled) {
                    Logger.debugFormat(TAG, "handleNewsClick 百度视频播 isVideoTypeNews:%s, isBaiduNewsNativeOpen:%s, percent:%d, 有效期:%d, 当前时间%d - 创建时间:%d = elapsedTime:%d ",
                            isVideoTypeNews, baiduNewsNativeOpen, percent, validPeriod, currentTime, item.getCreateTime(), delta);
                }
                // Custom detail for SDK videos needs four things: a non-empty cpChannelId, a
                // positive percent, news type video and native open enabled. The item must also be
                // younger than the valid period with a creation time above 0, and a draw from 1 to
                // 99 must not exceed percent. Example: percent 30 opens on draws 1 to 30, and a
                // percent of 99 or more passes every draw.
                if (!TextUtils.isEmpty(item.getCpChannelId()) && percent > 0 && isVideoTypeNews && baiduNewsNativeOpen) {
                    if (item.getCreateTime() > 0 && currentTime - item.getCreateTime() < validPeriod){
                        int random = CollectionUtils.randomInt(1, 99);
                        Logger.debugFormat(TAG, "handleNewsClick 百度视频播 percent:%d, random:%d", percent, random);
                        if (random <= percent) {
                             if (DetailStarter.startCustomDetail(context, positionId, item.getChannelId(), item, false, true, clickManuallyReportData, channelBean != null && channelBean.isVideoChannel(), option)) {
                                 Logger.debug(TAG, "handleNewsClick 使用视频详情页打开百度内容");
                                 InfoStreamManager.getInstance().setIsJumpOtherPage(positionId, true);
                                 return "custom_detail";
                             }

                        }
                    }
                }

                // The provider's native-open flag wins when the provider and its value are both
                // non-null; otherwise the global setting decides. Both it and the detail-enabled
                // config must be true, and a performClick that returns false falls through to the
                // later routes.
                boolean baiduAPPNativeOpen = dataProvider != null && dataProvider.getBaiduNativeOpen() != null ? dataProvider.getBaiduNativeOpen().booleanValue() : ChannelType.getSettings().isBaiduAppNativeOpen();
                if(baiduAPPNativeOpen && InfoStreamManager.getConfig().isBaiduDetailEnabled()) {
                    // The white action bar theme is set before performClick so the page opened by
                    // the click uses it.
                    AppActivity.setActionBarColorTheme(ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
                    if (bdNewsExtra.performClick(view)) {
                        return "baidu_detail";
                    }
                }
            }
        }

        // API数据源
        if(isApiNews(item)) {

            // API routes are tried in order and the first that reports success wins, so web-native
            // detail takes priority over all others.
            if (DetailStarter.startWebNativeDetail(context, positionId, item.getChannelId(), item, "0", clickManuallyReportData, option)) {
                Logger.debug(TAG ,"handleNewsClick 打开WebNative详情页");
                InfoStreamManager.getInstance().setIsJumpOtherPage(positionId, true);
                return "web_native_detail";
            }

            // 按接口返回的自定义Intent打开全屏视频
            if(option != null && option.isEnabled()) {
                String customIntent = getCustomIntent(item);
                if(customIntent != null && customIntent.startsWith("smartapp://smartinfo/customdetail")) {
                    // Reached only with an enabled option and a customdetail intent. The
                    // fullscreen video config supplies every ad slot id for the draw page and must
                    // be non-null here.
                    FullscreenVideoConfigBean config = InfoStreamManager.getConfig().getFullscreenVideoConfig();
                    // When option is checked, no root news and no original data are passed. Otherwise
                    // this item is the root and the only original entry. The ad position id is
                    // "drawAd_", then cpSrc, then "_" and the builder type.
                    new DrawWidgetWrapper(context, new DrawWidgetParams()
                            .setRootBaseNews(!option.isChecked() ? item : null)
                            .setActivityIntentData(customIntent)
                            .setUserActionPath(option.getTag())
                            .setOriginalData(option.isChecked() ? null : Collections.singletonList(item))
                            .setLoadDataEnteringPage(true)
                            .setSupportSearchBox(true)
                            .setLoadMoreEnabled(!ChannelType.isLoadMoreDisabled() && InfoStreamManager.getConfig().isDrawLoadMoreEnabled())
                            .setDrawWidgetConfig(new DrawWidgetConfig(InfoStreamManager.getConfig().getDrawWidgetSetting())
                                    .setBottomAdId(config.getBottomAdId())
                                    .setPortBarrageAdId(config.getPortBarrageAdId())
                                    .setLandBarrageAdId(config.getLandBarrageAdId())
                                    .setDrawAdId(config.getDrawAdId())
                                    .setDrawAdType(config.getDrawAdType())
                                    .setDrawFeedAdId(config.getDrawFeedAdId())
                                    .setDrawAdPosId(String.format("drawAd_%s_%s", item.getCpSrc(), option.getType()))
                                    .setRollAdId(config.getRollAdId())
                                    .setFrom(String.valueOf(option.getType()))
                                    .setChannelId(multiChannel != null ? multiChannel.getId() : "")
                                    .setSupportRelatedNews(true)
                                    .setCpId( channelBean != null ? channelBean.getCpId()  : null)
                                    .setCpChannelId( channelBean != null ? channelBean.getCpChannelId() : null))).startActivity();
                    // Once this branch is reached the draw page is started without checking the
                    // outcome, so custom detail, image-text and topic routes are not tried.
                    return "draw_video";
                }
            }

            // Unlike the SDK branch, the video-channel argument is always false here.
            if (DetailStarter.startCustomDetail(context, positionId, item.getChannelId(), item, false, true, clickManuallyReportData, false, option)) {
                Logger.debug(TAG, "handleNewsClick 打开视频详情页");
                InfoStreamManager.getInstance().setIsJumpOtherPage(positionId, true);
                return "custom_detail";
            }
            // Image-text detail is tried only after custom detail declined the item.
            if (DetailStarter.startImgTxtDetail(context, positionId, item.getChannelId(), item, clickManuallyReportData, option)) {
                Logger.debug(TAG, "handleNewsClick 打开图文详情页");
                InfoStreamManager.getInstance().setIsJumpOtherPage(positionId, true);
                return "imgtxt_detail";
            }
            // Topic list is the last API route; if it also declines, an API item with a click URL
            // goes to the web detail page below.
            if (DetailStarter.startTopicActivity(context, positionId, item.getChannelId(), item, clickManuallyReportData, option)) {
                Logger.debug(TAG, "handleNewsClick 专题列表页");
                InfoStreamManager.getInstance().setIsJumpOtherPage(positionId, true);
                return "topicList";
            }
        }


        // 跳转页面处理
        if (!TextUtils.isEmpty(item.getClickUrl())) {
            // Last route for any source, taken only when the click URL is non-empty.
            Logger.debug(TAG, "handleNewsClick 打开WebView详情页");


            Intent intent = new Intent();
            intent.putExtra("intent_pos_id", positionId);
            // Option values are copied under fixed extra keys; without an option, only the
            // position id and item data are sent.
            if(option != null) {
                intent.putExtra("intent_channel_id", option.getUrl());
                intent.putExtra("pageDepth", option.getPageDepth());
                intent.putExtra("firstCpSrc", option.getSubTitle());
                intent.putExtra("from", option.getType());
                intent.putExtra("fav", option.getVisible());
            }
            // The item is written first and the click report extras after it, so report keys with
            // the same names overwrite the item's values.
            WebDetailIntentHelper.putExtra(intent, item);
            if(clickManuallyReportData != null){
                intent.putExtras(clickManuallyReportData);
            }
            // Fixed action, data URI and this app's package limit resolution to the detail screen
            // inside this app.
            intent.setAction("com.smart.system.infostream.ACTION_NEWS_DETAIL");
            intent.setData(Uri.parse("smartapp://smartinfo/detail"));


            intent.setPackage(context.getPackageName());

            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. An
            // Activity uses startActivityForResult with request code 1, so its result handler sees
            // code 1 for web detail pages.
            if(!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                ((Activity)context).startActivityForResult(intent, 1);
            }
            InfoStreamManager.getInstance().setIsJumpOtherPage(positionId, true);

            return "web_detail";
        }
        // Null means no route opened: no click URL and every earlier route declined or did not
        // apply.
        return null;
    }

}
