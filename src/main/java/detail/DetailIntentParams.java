package detail;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.smart.system.infostream.ui.webDetail.WebDetailIntentHelper;

/**
 * The launch parameters of the image-text detail page (action ACTION_NEWS_IMGTXT_DETAIL, data
 * smartapp://smartinfo/imgtxtdetail?newsId=..): the news the card click put in, with the names the
 * page reads them under. The page's id ({@link #getPosId()}) is the article's news id: the detail,
 * its related news, its cache entry and its stay-time report are all asked for by it.
 */
public class DetailIntentParams extends WebDetailIntentHelper implements ArticleInfo {

    public DetailIntentParams(@NonNull Intent intent) {
        super(intent);
    }

    /** The article's news id. */
    @Override
    public String getPosId() {
        return getNewsId();
    }

    /** The list position the card was clicked in (the intent's pos id). */
    public String getSourceId() {
        return super.getPosId();
    }

    public String getTitleAdPos() {
        return "imgtxt_detail_text_title";
    }

    @Override
    public String getTitle() {
        return newsBean.getTitle();
    }

    @Override
    public String getBottomText() {
        return getQueryParameter("bottomText");
    }

    /** The content provider of the news (-1 unknown). */
    public int getPageType() {
        return getCp();
    }

    public String getPageTag() {
        return getCpSrc();
    }

    public String getPageSource() {
        return getFrom();
    }

    public String getSubTitle() {
        return getFirstCpSrc();
    }

    /** The channel the page was opened from; clicks inside the page hand it on. */
    public String getSourceUrl() {
        return getChannelId();
    }

    public String getEntrySource() {
        return getDeeplinkErrorMessage();
    }

    /** The provider asked for the detail (feed/detail.do "scene"), null when unknown. */
    public String getCpId() {
        return getCp() < 0 ? null : String.valueOf(getCp());
    }

    /** The topic the article belongs to (feed/detail.do "topicId"). */
    public String getFeedId() {
        return getTopicId();
    }
}
