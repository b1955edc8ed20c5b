/*
 * Turns the news list API's items into the feed's news beans. Pure data: no view, no screen; the
 * data sources, the widget data provider and the detail screens share it.
 */
package infostream;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.TimeUtils;
import com.smart.system.infostream.entity.ChannelBean;
import com.smart.system.infostream.entity.CiphertextBean;
import com.smart.system.infostream.entity.InfoNewsApiExtra;
import com.smart.system.infostream.entity.InfoStreamItem;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;
import cipher.CiphertextProvider;
import util.CipherUtils;

public final class ApiNewsConverter {
    private static final String TAG = "ApiNewsConverter";

    private ApiNewsConverter() {
    }

    /** The item with its channel only: no origin cp overrides, no ciphertext. */
    public static InfoStreamNewsBean convertSimple(@NonNull InfoStreamItem item, @Nullable ChannelBean channelBean) {
        return convert(item, channelBean, null, null, null);
    }

    /**
     * 从API数据创建InfoStreamNewsBean转换方法
     * 从API返回的InfoStreamItem转换为InfoStreamNewsBean
     */
    public static InfoStreamNewsBean convert(@NonNull InfoStreamItem item,
                                             @Nullable ChannelBean channelBean,
                                             Integer originCpId,
                                             String originCpChannelId,
                                             @Nullable CiphertextProvider cipherProvider) {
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
        news.itemViewType = mapViewType(item.apiType);
        news.tagList = item.tagList;
        
        // 视频
        news.videoUrl = item.videoUrl;
        news.vDuration = item.vDuration;
        // The first image URL doubles as the video thumbnail.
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
        news.setNewsUpdateTime(item.newsUpdateTime);
        news.setNewsType(item.newsType);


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
        news.setCpId(item.cpId);
        // -1 means the item carried no cpId. originCpId only fills that gap and never replaces a
        // real value. The channel block below does not set cpId in this method, unlike
        // fromBaiduData.
        if(originCpId != null && news.getCpId() == -1) {
            news.setCpId(originCpId);
        }
        // 渠道信息
        if (channelBean != null) {
            // Runs after setCpKey(item.cpKey), so a non-null channel's cpKey replaces the item's
            // value.
            news.cpKey = channelBean.getCpKey();
            news.cpChannelId = channelBean.getCpChannelId();
            news.setChannelBean(channelBean);
            news.setPositionId(channelBean.getPositionId());
            news.setChannelId(channelBean.getId());
        }

        // Runs after the channel block, so a non-null originCpChannelId wins over the channel's
        // cpChannelId.
        if(originCpChannelId != null) {
            news.setCpChannelId(originCpChannelId);
        }

        news.adText = item.adText;

        news.deepLink = 	item.deepLink;

        // 是否视频直接播放
        news.vDirectPlay = item.vDirectPlay;

        // 无图时使用视频封面
        if(CollectionUtils.isEmpty(news.imageUrls) && !TextUtils.isEmpty(news.vThumbUrl)) {
            if(news.imageUrls == null) {
                news.imageUrls = new ArrayList<>();
            }
            CollectionUtils.add(news.imageUrls, news.vThumbUrl);
        }
        
        // 在拓展信息中保存API字段
        InfoNewsApiExtra apiExtra = new InfoNewsApiExtra();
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
        // An explicit videoType wins. Otherwise the "videoType" query parameter of customIntent is
        // used. A missing or non-numeric value parses to -1 and leaves videoType unset.
        // Exceptions, for example from getQueryParameter on a non-hierarchical URI, are swallowed
        // for the same result.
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
        // 子新闻
        if(item.childList != null){
            List<InfoStreamNewsBean> infoStreamNewsBeans = new ArrayList<>();
            for(int i = 0; i < item.childList.size(); i++){
                // Children reuse the same channel and cipher provider but get no origin overrides.
                // A child whose cpId is -1 therefore keeps -1.
                infoStreamNewsBeans.add(convert(item.childList.get(i), channelBean, null, null, cipherProvider));
            }
            apiExtra.setChildNewsList(infoStreamNewsBeans);
        }
        
        // 将拓展信息赋值给news
        news.extra = apiExtra;
        
        // 序列化拓展信息
        String extraJson = JsonUtils.toJson(apiExtra);
        // Serialized only after every extra field, including the child list, is set. Extra fields
        // changed later would not appear in extraJson.
        news.extraJson = extraJson;

        // Done last, once the bean is fully filled. Without a provider the ciphertext stays unset.
        if (cipherProvider != null) {
            String hexLabel = news.getHexLabel();
            CiphertextBean ciphertextBean = cipherProvider.getCiphertextBean(hexLabel);
            news.setCiphertextBean(ciphertextBean);
        }

        return news;
    }
    
    /**
     * Most types map to themselves, but API type 10 becomes view type 11. Any unlisted type, such
     * as 7, 8 or 11, returns -1, which isSupportedViewType rejects.
     */
    public static int mapViewType(int type) {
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
     * 解析密文数据
     */
    public static CiphertextBean parseCiphertext(String label, String key) {
        // Empty input returns null without trying to decrypt. Any failure in decryption or JSON
        // parsing is logged and also returns null.
        if(TextUtils.isEmpty(label) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            String deLabel = CipherUtils.decrypt(label, key);
            CiphertextBean ciphertextBean = JsonUtils.fromJson(deLabel, CiphertextBean.class);
            return ciphertextBean;
        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "parseCipherText", e);
            return null;
        }
    }

    /** 预期有效返回true: a supported view type with the images (or title) that type needs. */
    public static boolean isValidNews(InfoStreamNewsBean news) {
        if(news == null) {
            return false;
        }
        int viewType = news.getItemViewType();
        // 过滤掉不支持的 viewType
        if(!isSupportedViewType(viewType)) {
            return false;
        }
        // Image rules by view type: 2, 6, 11 and 12 need at least one image, 3 needs at least two,
        // 4 needs at least three. Type 9 needs a thumbnail or an image. Type 1 needs a title.
        List<String> imageUrls = news.getImageUrls();
        // 走到此 viewType是已经支持的了
        if(viewType == 2
                || viewType == 6
                || viewType == 11
                || viewType == 12) {
            // 无图无效
            if(CollectionUtils.isEmpty(imageUrls)) {
                return false;
            }
        } else if(viewType == 4) {
            // 三图小于3图无效
            if(CollectionUtils.size(imageUrls) < 3) {
                return false;
            }
        } else if(viewType == 3) {
            // 小于2图无效
            if(CollectionUtils.size(imageUrls) < 2) {
                return false;
            }
        } else if(viewType == 9) {
            // 无视频无图无效
            if(TextUtils.isEmpty(news.getVThumbUrl()) && CollectionUtils.isEmpty(imageUrls)) {
                return false;
            }
        } else if(viewType == 1) {
            // 纯文本无标题无效
            if(TextUtils.isEmpty(news.getTitle())) {
                return false;
            }
        } else if (viewType == 14) {
            // 小视频汇聚
            if(news.getNewsType() != 3) {
                return false;
            }
            // Walks the children from the end so that removing at index i does not shift children
            // not yet visited. The removal changes the bean's own child list, so this check has a
            // side effect. Running it again gives the same result. A null child list has size 0,
            // so the loop is skipped and the check below fails.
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
            // A small-video aggregate needs newsType 3 and at least two children left after
            // filtering that are portrait videos with newsType 1. With one or none it is invalid.
            return CollectionUtils.size(childNewsList) >= 2;
        }
        return true;
    }

    /**
     * 检查viewType是否在支持的范围内
     * 支持的ViewType: 1, 2, 3, 4, 6, 9, 11, 12, 13, 14
     */
    public static boolean isSupportedViewType(int viewType) {
        // 5 is not in this set, although mapViewType passes it through, so items of type 5 are
        // dropped by isValidNews. Neither -1 nor 10 is in the set either.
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
}
