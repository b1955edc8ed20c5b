/*
 * Builds the launch parameters for the detail page from an intent. The base class reads the common
 * fields, and this class adds ad slot ids, the related-news page size and the related-ad positions
 * from the data URI's query. With no data URI these fields stay null or 0, including the position
 * list. getInvalidReason rejects a news detail that has no id.
 */
package webdetail.voice;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.smart.system.infostream.ui.webDetail.WebDetailIntentHelper;

import util.ListParamUtils;

import java.util.ArrayList;
import java.util.List;

public class WebNativeDetailParams extends WebDetailIntentHelper {

    private String textBottomAdId;// 正文底部广告位ID
    private String relatedAdId;//相关推荐的广告ID
    private String titleAdId;//标题广告ID
    private int size;//拉取的相关推荐个数
    private String imageViewerAdId;//图片浏览的广告位ID
    private List<Integer> relatedAdPositions;//哪几个位置是广告

    public WebNativeDetailParams(@NonNull Intent intent) {
        super(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            textBottomAdId = uri.getQueryParameter("textBottomAdId");
            titleAdId = uri.getQueryParameter("titleAdId");
            relatedAdId = uri.getQueryParameter("relatedAdId");
            imageViewerAdId = uri.getQueryParameter("imageViewerAdId");
            // The "relatedAdPos" query value is split and parsed to integers.
            relatedAdPositions = ListParamUtils.toIntList(ListParamUtils.split(uri.getQueryParameter("relatedAdPos")));
            // When the parser yields null, every position from 1 to 20 is treated as an ad slot.
            if (relatedAdPositions == null) {
                relatedAdPositions = new ArrayList<>();
                for (int i = 1; i <= 20; i++) {
                    relatedAdPositions.add(i);
                }
            }
            // Falls back to 10 related items for the "size" query value.
            size = ListParamUtils.parseInt(uri.getQueryParameter("size"), 10);
        }
    }

    public String getTitleAdId() {
        return titleAdId;
    }

    public String getImageViewerAdId() {
        return imageViewerAdId;
    }

    /**
     * @return 新闻ID为空时返回原因，否则返回null
     */
    @Override
    public String getInvalidReason() {
        // Only news-detail pages are checked, and an empty or missing id is the only reason
        // returned.
        if (isNewsDetail() && TextUtils.isEmpty(newsBean.getId())) {
            return "newsId_value_null";
        }
        return null;
    }


    @Override
    public String toString() {
        return "WebNativeDetailActivityIntentParams{" +
                "textBottomAdId='" + textBottomAdId + '\'' +
                ", relatedAdId='" + relatedAdId + '\'' +
                ", size=" + size +
                ", listAdPos=" + relatedAdPositions +
                ", titleAdId='" + titleAdId + '\'' +
                "} " + super.toString();
    }

    public int getSize() {
        return size;
    }

    public String getTextBottomAdId() {
        return textBottomAdId;
    }

    public String getRelatedAdId() {
        return relatedAdId;
    }

    public List<Integer> getRelatedAdPositions() {
        return relatedAdPositions;
    }
}
