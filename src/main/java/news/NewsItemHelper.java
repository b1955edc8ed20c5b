package news;

import android.content.Context;

import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.search.data.SearchConfigBean;
import com.smart.system.infostream.search.data.SearchResultItemBean;
import com.smart.system.infostream.search.data.SearchSettings;
import com.smart.system.infostream.search.detail.SearchDetailActivity;

import java.util.ArrayList;
import java.util.List;

import app.channel.InfoNewsUtils;
import draw.DrawWidgetConfig;
import draw.DrawWidgetParams;
import draw.DrawWidgetWrapper;
import com.smart.system.commonlib.TimeUtils;

/**
 * The search pages' news items: readies a page of hits for the news holders, and opens the page a
 * hit leads to.
 */
public final class NewsItemHelper {

    private NewsItemHelper() {
    }

    /** Hits come from the news API (dataSource 1), made now; a video without a cover uses its first image. */
    public static void prepareItems(@Nullable List<? extends InfoStreamNewsBean> items) {
        if (items == null) {
            return;
        }
        for (InfoStreamNewsBean item : items) {
            item.dataSource = 1;
            item.setCreateTime(TimeUtils.now());
            if (item.getVThumbUrl() == null && item.getImageUrls() != null && !item.getImageUrls().isEmpty()) {
                item.setVThumbUrl(item.getImageUrls().get(0));
            }
        }
    }

    /**
     * Opens a hit: its native search detail when its url is one, a video in the full-screen video
     * page with the videos the provider gives (paged further through it), else the feed's detail
     * pages. Returns the name of the page opened, or null. {@code fromDetail} is true when the
     * caller is itself a detail page.
     */
    @Nullable
    public static String openDetail(Context context, SearchResultItemBean item, boolean fromDetail,
                                    @Nullable RelatedContentsProvider provider, String from) {
        if (SearchDetailActivity.launchDetail(context, item)) {
            return "search_detail";
        }
        if (item.getNewsType() == 1 && provider != null) {
            SearchConfigBean config = SearchSettings.getInstance().getSearchConfigBean();
            List<IBaseNews> videos = new ArrayList<>(provider.getRelatedItems());
            if (videos.isEmpty()) {
                videos.add(item);
            }
            new DrawWidgetWrapper(context, new DrawWidgetParams()
                    .setRootBaseNews(item)
                    .setOriginalData(videos)
                    .setDataProvider(provider.getLoadMoreListener())
                    .setLoadMoreEnabled(provider.getLoadMoreListener() != null)
                    .setSupportSearchBox(false)
                    .setUserActionPath(from)
                    .setDrawWidgetConfig(new DrawWidgetConfig(InfoStreamManager.getConfig().getDrawWidgetSetting())
                            .setBottomAdId(config.getBottomAdId())
                            .setPortBarrageAdId(config.getPortBarrageAdId())
                            .setLandBarrageAdId(config.getLandBarrageAdId())
                            .setDrawAdId(config.getDrawAdId())
                            .setDrawAdType(config.getDrawAdType())
                            .setDrawFeedAdId(config.getDrawFeedAdId())
                            .setRollAdId(config.getRollAdId())
                            .setFrom(from))).startActivity();
            return "draw_video";
        }
        return InfoNewsUtils.handleNewsClick(context, null, item, null, null, null, null);
    }
}
