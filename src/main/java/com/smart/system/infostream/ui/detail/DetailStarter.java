package com.smart.system.infostream.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.commonlib.JsonUtils;
import com.smart.system.commonlib.UrlParamUtils;
import com.smart.system.infostream.InfoStreamManager;
import com.smart.system.infostream.entity.InfoStreamConfigBean;
import com.smart.system.infostream.entity.InfoStreamNewsBean;
import com.smart.system.infostream.ui.webDetail.WebDetailIntentHelper;

import java.util.ArrayList;
import java.util.List;

import app.channel.FeedbackOptionBuilder;
import app.channel.InfoNewsUtils;
import app.log.Logger;

/**
 * Opens the detail pages (video, image-text, topic, web-native) for a news item: each checks the
 * item's landing intent, builds the page's action intent (smartapp:// data, position, channel and
 * feedback extras, the news) and starts it. The pages' own static start methods call these, so the
 * card code that opens a page needs none of the pages' classes.
 */
public final class DetailStarter {

    /**
     * No instances; only the static starters are used.
     */
    private DetailStarter() {
    }

    /**
     * Starts the video detail page. Besides the position and onlyVideo flag, the feedback options
     * fill the channel, depth, source, origin, action-path and favourite extras from their url,
     * type, subtitle, title, tag and visible fields.
     */
    public static boolean startCustomDetail(Context context, String posId, String pageFrom, InfoStreamNewsBean newsBean,
                                            boolean canPlayVideo, boolean shouldAutoPreloadRecommend, @Nullable Bundle extrasBundle,
                                            boolean isOnlyVideo, FeedbackOptionBuilder option) {
        // An item without a video URL is never opened here.
        if (TextUtils.isEmpty(newsBean.getVideoUrl())) {
            Logger.debug("CustomDetailActivity", "");
            return false;
        }

        String customIntent = null;

        // API news must already carry a customdetail landing intent, which is then used as it is.
        if (InfoNewsUtils.isApiNews(newsBean)) {
            customIntent = InfoNewsUtils.getCustomIntent(newsBean);

            if (customIntent == null || !customIntent.startsWith("smartapp://smartinfo/customdetail")) {
                return false;
            }

        } else if (InfoNewsUtils.isBaiduNews(newsBean)) {
            // Baidu news get a customdetail URI built here from the item id and the Baidu ad
            // settings of the current config.
            InfoStreamConfigBean.BaiduNewsConfigBean baiduNewsConfig = InfoStreamManager.getConfigBean().getBaiduNewsConfig();
            if (Logger.DEBUG) {
                Logger.debugFormat("CustomDetailActivity", "start %s", baiduNewsConfig);
            }
            List<Pair<String, Object>> params = new ArrayList<>();

            params.add(Pair.create("video_id", newsBean.getId()));

            params.add(Pair.create("float_ad_id", baiduNewsConfig.getFloatAdId()));
            params.add(Pair.create("list_ad_id", baiduNewsConfig.getListAdId()));
            // The list positions go in as one JSON string, so the whole list fits in one query
            // value.
            params.add(Pair.create("list_ad_pos", JsonUtils.toJson(baiduNewsConfig.getListAdPos())));
            params.add(Pair.create("v_bottom_ad_id", baiduNewsConfig.getBottomAdId()));
            params.add(Pair.create("v_middle_ad_id", baiduNewsConfig.getMiddleAdId()));
            params.add(Pair.create("size", String.valueOf(baiduNewsConfig.getSize())));
            params.add(Pair.create("float_banner_ad_id", baiduNewsConfig.getFloatBannerAdId()));
            params.add(Pair.create("float_ad_type", baiduNewsConfig.getFloatAdType()));
            params.add(Pair.create("float_ad_delay", String.valueOf(baiduNewsConfig.getFloatAdDelay())));
            params.add(Pair.create("ad_auto_hide_show", String.valueOf(baiduNewsConfig.isAdAutoHideShow())));

            // buildQuery encodes the values as UTF-8 and they follow the fixed customdetail
            // prefix.
            customIntent = "smartapp://smartinfo/customdetail?" + UrlParamUtils.buildQuery(params, "UTF-8");
        }

        if (Logger.isEnabled()) {
            Logger.debugFormat("CustomDetailActivity", "start customIntent:%s", customIntent);
        }
        Uri uri = Uri.parse(customIntent);


        final Intent intent = new Intent();
        intent.setData(uri);
        intent.setAction("com.smart.system.infostream.ACTION_NEWS_CUSTOM_DETAIL");
        // Limits the action to this app's own activities.
        intent.setPackage(context.getPackageName());
        intent.putExtra("intent_pos_id", posId);
        intent.putExtra("onlyVideo", isOnlyVideo);

        // Without options these extras are simply absent.
        if (option != null) {
            intent.putExtra("intent_channel_id", option.getUrl());
            intent.putExtra("pageDepth", option.getType());
            intent.putExtra("firstCpSrc", option.getSubTitle());
            intent.putExtra("from", option.getTitle());
            intent.putExtra("userActionPath", option.getTag());
            intent.putExtra("fav", option.getVisible());
        }

        WebDetailIntentHelper.putExtra(intent, newsBean);
        // The caller's bundle is merged last, so any of its keys replaces the same extra set
        // above.
        if (extrasBundle != null) {
            intent.putExtras(extrasBundle);
        }

        // Request code 1 is used by every page here.
        return CollectionUtils.startActivityForResult(context, intent, 1);
    }

    /**
     * Starts the image-text detail page when the landing intent has the imgtxtdetail prefix, and
     * returns false otherwise.
     */
    public static boolean startImgTxtDetail(Context context, String posId, String locationId, InfoStreamNewsBean newsBean, @Nullable Bundle bundle, @Nullable FeedbackOptionBuilder feedbackOption) {
        String customIntent = InfoNewsUtils.getCustomIntent(newsBean);
        // The landing intent is logged only while debug logging is on.
        if(Logger.debugEnabled) {
            Logger.debug("CustomImgTextDetailActivity", "start customIntent:" + customIntent);
        }
        if(!TextUtils.isEmpty(customIntent) && customIntent.startsWith("smartapp://smartinfo/imgtxtdetail")) {
            Uri uri = Uri.parse(customIntent);
            Intent intent = new Intent();
            intent.setData(uri);
            intent.setAction("com.smart.system.infostream.ACTION_NEWS_IMGTXT_DETAIL");
            intent.setPackage(context.getPackageName());

            // newsPos carries the options' icon field, or "0" when there are no options.
            final String icon = feedbackOption != null ? feedbackOption.getIcon() : "0";
            intent.putExtra("newsPos",icon);
            intent.putExtra("intent_pos_id", posId);
            // Unlike the video page, no userActionPath extra is set here.
            if (feedbackOption != null) {
                intent.putExtra("intent_channel_id", feedbackOption.getUrl());
                intent.putExtra("pageDepth", feedbackOption.getType());
                intent.putExtra("firstCpSrc", feedbackOption.getSubTitle());
                intent.putExtra("from", feedbackOption.getTitle());
                intent.putExtra("fav",feedbackOption.getVisible());
            }
            WebDetailIntentHelper.putExtra(intent, newsBean);
            if(bundle != null) {
                intent.putExtras(bundle);
            }
            return CollectionUtils.startActivityForResult(context, intent, 1);
        }
        return false;
    }

    /**
     * Starts the topic page; its channel extra comes from the options' channel id.
     */
    public static boolean startTopicActivity(Context context, String posId, String channelId, InfoStreamNewsBean newsItem,
                                             @Nullable Bundle bundle, @Nullable FeedbackOptionBuilder optionBuilder) {
        String strCustomIntent = InfoNewsUtils.getCustomIntent(newsItem);
        if (Logger.debugEnabled) {
            Logger.debugFormat("NewsTopicActivity", "start", newsItem);
        }
        // An empty landing intent, or one without the topic prefix, starts nothing.
        if (TextUtils.isEmpty(strCustomIntent) || !strCustomIntent.startsWith("smartapp://smartinfo/topic")) {
            return false;
        }
        Uri uri = Uri.parse(strCustomIntent);
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setAction("com.smart.system.infostream.ACTION_NEWS_TOPIC");
        intent.setPackage(context.getPackageName());
        intent.putExtra("intent_pos_id", posId);

        // These options are read through their channel, depth, source, origin and favourite
        // getters, not the url, type and title fields the video and image-text pages use.
        if (optionBuilder != null) {
            intent.putExtra("intent_channel_id", optionBuilder.getChannelId());
            intent.putExtra("pageDepth", optionBuilder.getPageDepth());
            intent.putExtra("firstCpSrc", optionBuilder.getFirstCpSrc());
            intent.putExtra("from", optionBuilder.getFrom());
            intent.putExtra("fav", optionBuilder.getFav());
        }

        // The news goes in after the fixed extras and before the caller's bundle.
        WebDetailIntentHelper.putExtra(intent, newsItem);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return CollectionUtils.startActivityForResult(context, intent, 1);
    }

    /**
     * Starts the web-native detail page when the landing intent has the webnativedetail prefix,
     * and returns false otherwise.
     */
    public static boolean startWebNativeDetail(Context context, String posId, String channelId,
                                               InfoStreamNewsBean itemData, String fromTag,
                                               @Nullable Bundle extras,
                                               @Nullable FeedbackOptionBuilder feedbackOptions) {
        final String landingPage = InfoNewsUtils.getCustomIntent(itemData);

        if (Logger.debugEnabled) {
            Logger.debugFormat("CustomImgTextDetailActivity", "start", itemData);
        }

        if (!TextUtils.isEmpty(landingPage)
                && landingPage.startsWith("smartapp://smartinfo/webnativedetail")) {
            Uri uri = Uri.parse(landingPage);

            Intent intent = new Intent();
            intent.setData(uri);
            intent.setAction("com.smart.system.infostream.ACTION_NEWS_WEB_NATIVE_DETAIL");
            intent.setPackage(context.getPackageName());
            intent.putExtra("intent_pos_id", posId);
            // Same option getters as the topic page; without options these extras are absent.
            if (feedbackOptions != null) {
                intent.putExtra("intent_channel_id", feedbackOptions.getChannelId());
                intent.putExtra("pageDepth", feedbackOptions.getPageDepth());
                intent.putExtra("firstCpSrc", feedbackOptions.getFirstCpSrc());
                intent.putExtra("from", feedbackOptions.getFrom());
                intent.putExtra("fav", feedbackOptions.getFav());
            }

            WebDetailIntentHelper.putExtra(intent, itemData);
            // Merged last, so the caller's keys replace the same extras set above.
            if (extras != null) {
                intent.putExtras(extras);
            }
            // Returns what CollectionUtils reports for the start, with request code 1.
            return CollectionUtils.startActivityForResult(context, intent, 1);
        } else {
            return false;
        }
    }
}
