/*
 * Turns the Baidu content (CPU) SDK's items into the feed's news beans. Pure data: no view, no
 * screen; the CPU loaders and the feed's click handling share it.
 */
package baidu.cpu;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.DateUtils;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.InfoNewsBdExtra;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import util.HashUtils;

public final class CpuNewsConverter {

    private CpuNewsConverter() {
    }

    /**
     * 计算视图类型
     */
    public static int computeViewType(IBasicCPUData basicCpuData) {
        String type = basicCpuData.getType();
        List<String> imageUrls = basicCpuData.getImageUrls();
        List<String> smallImageUrls = basicCpuData.getSmallImageUrls();

        // Video is checked first, so a video with three images still gets type 9.
        if (isVideoData(basicCpuData)) {
            return 9; // 视频类型
        }

        // Three or more images in either list is enough for the three-image type 4.
        if((smallImageUrls != null && smallImageUrls.size() >= 3) || (imageUrls != null && imageUrls.size() >= 3)){
            return 4; // 三图
        }

        if((smallImageUrls != null && smallImageUrls.size() == 1) && imageUrls != null && imageUrls.size() == 1){
            return 6;
        }

        return 6;
    }

    /**
     * 判断数据是否包含视频
     */
    public static boolean isVideoData(IBasicCPUData basicCPUData) {
        String type = basicCPUData.getType();
        // && binds tighter than ||, so this is true for any "video" item, or for an "ad" item that
        // has a non-empty video URL.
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
        String idSource = basicCpuData.getTitle() + basicCpuData.getAuthor()  + type;
        // The id is a hash of title + author + type. Two items with the same three values get the
        // same id. A null part becomes the text "null" in the concatenation, e.g. title "A",
        // author null, type "news" hashes "Anullnews".
        news.id = HashUtils.hash(idSource);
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
        // The duration is treated as seconds and stored as milliseconds: 15 becomes 15000. The
        // 1000L literal makes the multiplication long.
        news.vDuration = basicCpuData.getDuration() * 1000L;
        news.vThumbUrl = basicCpuData.getThumbUrl();

        // 图片
        news.imageUrls = new ArrayList<>();
        // "ad" and "image" items list large images before small ones; all other types list small
        // ones first. This comparison is case-sensitive, while isVideoData ignores case.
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
        news.appSize = 0L;
        news.appDownloadUrl = null;

        news.playCounts = basicCpuData.getPlayCounts();
        news.authorIconUrl = basicCpuData.getIconUrl();

        // createTime is the time of conversion, not of the article. handleNewsClick compares it
        // against the valid period.
        news.setCreateTime(TimeUtils.now());
        // 百度更新时间
        String updateTime = basicCpuData.getUpdateTime();
        // An update time that cannot be parsed is stored as 0.
        Date dataObj = DateUtils.parse(DateUtils.dateFormat.get(), updateTime);
        if(dataObj != null){
            news.setNewsUpdateTime(dataObj.getTime());
        }else{
            news.setNewsUpdateTime(0L);
        }

        // The novel URL check comes first, so a novel link is type 101 even if it also counts as
        // video.
        if(isBoxNovelNews(basicCpuData)) {
            news.setNewsType(101);
        } else if (isVideoData(basicCpuData)) {
            news.setNewsType(1);
        }else{
            news.setNewsType(0);
        }
        
        // 广告类型
        if ("ad".equals(type)) {
            // newsAdType: 2 means an ad that needs an app download, 1 means any other ad, 0 means
            // not an ad. convertApiBean maps API adType 1 to 1, 2 or 3 to 2, and anything else to
            // 0.
            if (basicCpuData.isNeedDownloadApp()) {
                news.newsAdType = 2;
            } else {
                news.newsAdType = 1;
            }
        } else {
            news.newsAdType = 0;
        }

        // Every bean built here carries the same fixed cpSrc.
        news.setCpSrc("baidu-yuansheng");
        // 渠道信息
        if (channel != null) {
            // A null channel leaves cpId, cpKey, cpChannelId, positionId and channelId unset.
            news.setCpId(channel.getCpId());
            news.cpKey = channel.getCpKey();
            news.cpChannelId = channel.getCpChannelId();
            news.setChannelBean(channel);
            news.setPositionId(channel.getPositionId());
            news.setChannelId(channel.getId());
        }
        // 无图时使用视频封面
        if(CollectionUtils.isEmpty(news.imageUrls) && !TextUtils.isEmpty(news.vThumbUrl)) {
            // Falling back to the video cover lets image-based checks in isValidNews pass for
            // video items without images.
            if(news.imageUrls == null) {
                news.imageUrls = new ArrayList<>();
            }
            CollectionUtils.add(news.imageUrls, news.vThumbUrl);
        }

        
        // 保存数据源相关信息
        InfoNewsBdExtra newsExtra = new InfoNewsBdExtra();
        // The extra holds both the bean and the raw SDK data, and the click handling uses the SDK
        // data.
        newsExtra.setNewsBean(news);
        newsExtra.setCpuData(basicCpuData);
        newsExtra.setType(basicCpuData.getType());
        newsExtra.setChannelId(basicCpuData.getChannelId());
        newsExtra.setChannelName(basicCpuData.getChannelName());
        
        // 序列化拓展信息
        news.extra = newsExtra;
        String extraJson = JsonUtils.toJson(newsExtra);
        news.extraJson = extraJson;

        return news;
    }

    public static boolean isBoxNovelNews(@NonNull IBasicCPUData basicCpuData) {
        String contentClickUrl = basicCpuData.getContentClickUrl();
        // A prefix match, so any detail path under this URL counts.
        return contentClickUrl != null && contentClickUrl.startsWith("https://boxnovel.baidu.com/boxnovel/detail");
    }
}
