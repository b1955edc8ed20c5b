/*
 * Builds the detail page's launch parameters from an Intent by combining a serialized news bean
 * extra, Intent extras and query parameters read through the base class. When no bean extra is
 * present, an empty bean is created and the launch counts as a deeplink. Query values for ids, cp
 * fields, news type and url are then written into the bean, so the getters that read the bean
 * return the merged result. A caller attaches the bean with putExtra before starting the page, and
 * the page builds this object from the received Intent.
 */
package com.smart.system.infostream.ui.webDetail;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.infostream.activity.BaseActivityIntentParams;
import com.smart.system.commonlib.CollectionUtils;
import com.smart.system.infostream.common.util.CommonUtils;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

@Keep
public class DetailActivityIntentParams extends BaseActivityIntentParams {

    /**
     * Keys below are read either as Intent extras or as query parameters; a few, such as "fav" and
     * "newsId", serve both.
     */
    private static final String EXTRA_KEY_BASE_NEWS = "baseNews";
    public static final String EXTRA_KEY_CP = "cp";
    public static final String EXTRA_KEY_CP_CHANNEL_ID = "cpChId";
    public static final String EXTRA_KEY_CP_KEY = "cpKey";
    public static final String EXTRA_KEY_CP_SRC = "cpSrc";
    public static final String EXTRA_KEY_FAV_ENABLED = "fav";
    public static final String EXTRA_KEY_FIRST_CP_SRC = "firstCpSrc";
    public static final String EXTRA_KEY_NEWS_ID = "newsId";
    public static final String EXTRA_KEY_NEWS_TYPE = "newsType";
    public static final String EXTRA_KEY_PAGE_DEPTH = "pageDepth";
    public static final String EXTRA_KEY_TOPIC_ID = "topicId";
    private static final String QUERY_KEY_POS_ID = "pos_id";
    public static final String QUERY_KEY_URL = "url";
    public static final String INTENT_POS_ID = "intent_pos_id";
    public static final String INTENT_CHANNEL_ID = "intent_channel_id";
    public static final String INTENT_ADWEBVIEW_URL = "intent_adwebview_url";

    public static final String KEY_WIDGET_ID = "widgetId";
    public static final String KEY_WIDGET_NAME = "widgetName";
    public static final String KEY_WIDGET_NEWS_ID = "widgetNewsId";
    public static final String KEY_WIDGET_NEWS_INDEX = "widgetNewsIndex";

    public static final String KEY_USER_ACTION_PATH = "userActionPath";//自定义用户行为

    private final boolean mFavEnabled;
    /**
     * True exactly when the Intent carried no serialized bean under "baseNews".
     */
    private final boolean mIsFromDeeplink;
    protected final String mPosId;
    @Nullable
    protected String mChannelId; //资讯栏目id
    @NonNull
    protected final InfoStreamNewsBean mNewsBean;

    protected int mPageDepth;
    protected final String mFirstCpSrc;
    protected final String mTopicId;
    private String mAppWidgetName;
    /**
     * -1 marks an absent widget value; the constructor overwrites both fields anyway.
     */
    private int mAppWidgetNewsIndex = -1;
    private int mAppWidgetId = -1;
    private final String mUserActionPath;//自定义用户行为

    public DetailActivityIntentParams(@NonNull Intent intent) {
        super(intent);
        InfoStreamNewsBean newsBean = (InfoStreamNewsBean) intent.getSerializableExtra(EXTRA_KEY_BASE_NEWS);
        // Without a bean extra the page starts from an empty bean that the query parameters below
        // fill in.
        if (newsBean != null) {
            mNewsBean = newsBean;
            mIsFromDeeplink = false;
        } else {
            mNewsBean = new InfoStreamNewsBean();
            mIsFromDeeplink = true;
        }

        // The id is filled only when the bean lacks one: "newsId" first, then "widgetNewsId". A
        // passed bean that already has an id keeps it.
        if (TextUtils.isEmpty(mNewsBean.getId())) {
            String newsId = CollectionUtils.decodeDeepLink(getQueryParameter(EXTRA_KEY_NEWS_ID));
            if (TextUtils.isEmpty(newsId)) {
                newsId = CollectionUtils.decodeDeepLink(getQueryParameter(KEY_WIDGET_NEWS_ID));
            }
            if (!TextUtils.isEmpty(newsId)) {
                mNewsBean.setId(newsId);
            }
        }
        // Non-empty query values override fields of the passed bean as well as the empty one, so
        // URL parameters take precedence over the serialized bean.
        String cpChannelId = getQueryParameter(EXTRA_KEY_CP_CHANNEL_ID);
        if (!TextUtils.isEmpty(cpChannelId)) {
            mNewsBean.setCpChannelId(cpChannelId);
        }
        // -1 is treated as absent; for example, a "newsType" query of 3 sets the type to 3, while
        // a missing one leaves the bean's type unchanged.
        int newsType = CommonUtils.parseInt(getQueryParameter(EXTRA_KEY_NEWS_TYPE), -1);
        if (newsType != -1) {
            mNewsBean.setNewsType(newsType);
        }
        int cp = CommonUtils.parseInt(getQueryParameter(EXTRA_KEY_CP), -1);
        if (cp != -1) {
            mNewsBean.setCpId(cp);
        }
        String cpKey = getQueryParameter(EXTRA_KEY_CP_KEY);
        if (!TextUtils.isEmpty(cpKey)) {
            mNewsBean.setCpKey(cpKey);
        }
        String cpSrc = getQueryParameter(EXTRA_KEY_CP_SRC);
        if (!TextUtils.isEmpty(cpSrc)) {
            mNewsBean.setCpSrc(cpSrc);
        }
        String clickUrl = CollectionUtils.decodeDeepLink(getQueryParameter(QUERY_KEY_URL));
        if (!TextUtils.isEmpty(clickUrl)) {
            mNewsBean.setClickUrl(clickUrl);
        }

        mTopicId = getQueryParameter(EXTRA_KEY_TOPIC_ID);

        // The "intent_pos_id" extra wins over the "pos_id" query parameter; if both are empty, the
        // query result is stored as it is.
        String posId = intent.getStringExtra(INTENT_POS_ID);
        if (!TextUtils.isEmpty(posId)) {
            mPosId = posId;
        } else {
            mPosId = getQueryParameter(QUERY_KEY_POS_ID);
        }

        // This must run after the cpSrc override above, so the fallback picks up a "cpSrc" query
        // value rather than the bean's original source.
        String firstCpSrc = intent.getStringExtra(EXTRA_KEY_FIRST_CP_SRC);
        if (TextUtils.isEmpty(firstCpSrc)) {
            firstCpSrc = mNewsBean.getCpSrc();
        }
        mFirstCpSrc = firstCpSrc;

        // Defaults to depth 1 when the extra is missing; setPageDepth can change it later.
        mPageDepth = intent.getIntExtra(EXTRA_KEY_PAGE_DEPTH, 1);

        mChannelId = intent.getStringExtra(INTENT_CHANNEL_ID);
        // Extra 0 or 1 decides directly. Any other value falls back to the "fav" query, where only
        // the exact string "0" disables favouriting, so a missing query means enabled.
        final int favEnabled = intent.getIntExtra(EXTRA_KEY_FAV_ENABLED, -1);
        if (favEnabled == 0) {
            mFavEnabled = false;
        } else if (favEnabled == 1) {
            mFavEnabled = true;
        } else {
            mFavEnabled = !"0".equals(getQueryParameter(EXTRA_KEY_FAV_ENABLED));
        }
        // The widget id comes from the query, while the widget news index comes only from an
        // Intent extra.
        mAppWidgetId = CommonUtils.parseInt(getQueryParameter(KEY_WIDGET_ID), -1);
        mAppWidgetName = getQueryParameter(KEY_WIDGET_NAME);
        mAppWidgetNewsIndex = intent.getIntExtra(KEY_WIDGET_NEWS_INDEX, -1);

        mUserActionPath = intent.getStringExtra(KEY_USER_ACTION_PATH);
    }

    /**
     * A null bean is not stored, so the receiving page treats the launch as a deeplink.
     */
    public static void putExtra(Intent intent, InfoStreamNewsBean newsBean) {
        if (newsBean != null) {
            intent.putExtra(EXTRA_KEY_BASE_NEWS, newsBean);
        }
    }

    public int getAppWidgetId() {
        return mAppWidgetId;
    }

    public String getAppWidgetName() {
        return mAppWidgetName;
    }

    public int getAppWidgetNewsIndex() {
        return mAppWidgetNewsIndex;
    }

    @NonNull
    public InfoStreamNewsBean getBaseNews() {
        return mNewsBean;
    }

    @NonNull
    public String getChannelId() {
        // Never returns null; a missing "intent_channel_id" extra yields an empty string.
        return mChannelId != null ? mChannelId : "";
    }

    public int getCp() {
        return mNewsBean.getCpId();
    }

    @Nullable
    public String getCpChannelId() {
        return mNewsBean.getCpChannelId();
    }

    @Nullable
    public String getCpKey() {
        return mNewsBean.getCpKey();
    }

    @Nullable
    public String getCpSrc() {
        return mNewsBean.getCpSrc();
    }

    public String getDeeplinkErrorMessage() {
        return null;
    }

    public String getFirstCpSrc() {
        return mFirstCpSrc;
    }

    @Override
    @Nullable
    public String getFrom() {
        return mFrom;
    }

    @NonNull
    public Intent getIntent() {
        return mIntent;
    }

    public String getNewsId() {
        return mNewsBean.getId();
    }

    public int getNewsType() {
        return mNewsBean.getNewsType();
    }

    public int getPageDepth() {
        return mPageDepth;
    }

    @NonNull
    public String getPosId() {
        return mPosId;
    }

    public String getTopicId() {
        return mTopicId;
    }

    @Nullable
    public String getUrl() {
        return mNewsBean.getClickUrl();
    }

    public String getUserActionPath() {
        return mUserActionPath;
    }

    public boolean isFavEnabled() {
        return mFavEnabled;
    }

    public final boolean isFromDeeplink() {
        return mIsFromDeeplink;
    }

    public void setPageDepth(int pageDepth) {
        mPageDepth = pageDepth;
    }

    @Override
    public String toString() {
        return "DetailActivityIntentParams{" +
                "mPosId='" + mPosId + '\'' +
                ", mChannelId='" + mChannelId + '\'' +
                ", mNewsBean=" + mNewsBean +
                ", mFrom='" + mFrom + '\'' +
                ", mAppWidgetNewsIndex='" + mAppWidgetNewsIndex + '\'' +
                ", mAppWidgetId='" + mAppWidgetId + '\'' +
                ", mAppWidgetName='" + mAppWidgetName + '\'' +
                ", mPageDepth=" + mPageDepth +
                ", mFirstCpSrc='" + mFirstCpSrc + '\'' +
                '}';
    }
}
