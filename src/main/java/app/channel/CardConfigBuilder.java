package app.channel;

import android.graphics.Rect;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.AdHelper;
import media.MediaExtraInfo;

import com.smart.system.infostream.ChannelDataProvider;
import com.smart.system.infostream.SmartInfoWidgetParams;
import com.smart.system.infostream.newscard.CardConfig;

//Card widget config
public class CardConfigBuilder {
    /**
     * Boxed fields stay null until set, so getters can tell "not configured" apart from zero or
     * false.
     */
    private int offset;
    private Boolean enabled;
    private Integer limit;
    @DrawableRes
    private Integer iconRes;
    private Integer minCount;
    private Integer marginTop;
    private int style;//风格
    private int spanCount;
    private Integer maxWidth;
	private Rect bounds;
    private AdHelper adHelper;
    private Boolean defaultVisible;
    private ChannelDataProvider callback;
    private CardConfig cardConfig;
    private boolean autoRefresh = false;
    private boolean showTitle;
    private boolean highlighted = false;
    /**
     * -1 until setPositionIndex is called.
     */
    private int positionIndex = -1;

    private CardConfigBuilder() {
    }

    /**
     * Each refresh is skipped if its object was never created; nothing is built here.
     */
    public void refreshViews(boolean refreshCard, boolean refreshAd) {
        do {
            if (refreshAd) {
                if (adHelper != null) {
                    adHelper.refresh();
                }
            }

            if (refreshCard) {
                if (cardConfig != null) {
                    cardConfig.refresh();
                }
            }
        } while (false);
    }

    public int getOffset() {
        return offset;
    }

    @Nullable
    public Rect getBounds() {
        return bounds;
    }

    public Integer getMinCount() {
        return minCount;
    }

    /**
     * Created lazily with CardConfig(5), so this never returns null.
     */
    @NonNull
    public CardConfig getCardConfig() {
        if (cardConfig == null) {
            cardConfig = new CardConfig(5);
        }
        return cardConfig;
    }

    /**
     * Built lazily from the callback's data source, so setCallback must be called first or this
     * throws a NullPointerException.
     */
    public AdHelper getAdHelper() {
        if (adHelper == null) {
            adHelper = new AdHelper(callback);
        }
        return adHelper;
    }

    /**
     * The only way to construct. Setters return this for chaining.
     */
    public static CardConfigBuilder create() {
        return new CardConfigBuilder();
    }

    public CardConfigBuilder setBounds(Rect bounds) {
        this.bounds = bounds;
        return this;
    }

    public CardConfigBuilder setMinCount(Integer minCount) {
        this.minCount = minCount;
        return this;
    }

    public CardConfigBuilder setLimit(Integer limit) {
        this.limit = limit;
        return this;
    }

    public Integer getLimit() {
        return limit;
    }

    public CardConfigBuilder setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public CardConfigBuilder setCallback(ChannelDataProvider callback) {
        this.callback = callback;
        return this;
    }

    public CardConfigBuilder setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public CardConfigBuilder setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
        return this;
    }

    public CardConfigBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public CardConfigBuilder setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        return this;
    }

    public CardConfigBuilder setMaxWidth(Integer maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public CardConfigBuilder setMarginTop(Integer marginTop) {
        this.marginTop = marginTop;
        return this;
    }

    public CardConfigBuilder setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    /**
     * Always returns null here.
     */
    @Nullable
    public MediaExtraInfo getExtraInfo() {
        return null;
    }

    @Nullable
    public Integer getMarginTop() {
        return marginTop;
    }

    public int getStyle() {
        return style;
    }

    public Integer getMaxWidth() {
        return maxWidth;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public ChannelDataProvider getCallback() {
        return callback;
    }

    /**
     * Returns the same object as getCallback.
     */
    public ChannelDataProvider getDelegate() {
        return callback;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    /**
     * A null defaultVisible defers to defVal.
     */
    public boolean isDefaultVisible(boolean defVal) {
        return defaultVisible != null ? defaultVisible : defVal;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Null is ignored, so a config once set is never cleared here.
     */
    public CardConfigBuilder setCardConfig(CardConfig cardConfig) {
        if (cardConfig != null) {
            this.cardConfig = cardConfig;
        }
        return this;
    }

    public CardConfigBuilder setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        return this;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public CardConfigBuilder setDefaultVisible(Boolean defaultVisible) {
        this.defaultVisible = defaultVisible;
        return this;
    }

    public CardConfigBuilder setIconRes(Integer iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public Integer getIconRes() {
        return this.iconRes;
    }
    // The names other screens call: title size is spanCount, title colour maxWidth, property size
    // offset, property colour limit, bold highlighted, max lines and card style style, corner
    // radius marginTop, item padding bounds.
    private int descTextSize;

    public CardConfigBuilder setTitleTextSize(int size) {
        return setSpanCount(size);
    }

    public CardConfigBuilder setTitleTextColor(int color) {
        return setMaxWidth(color);
    }

    public CardConfigBuilder setPropertyTextSize(int size) {
        return setOffset(size);
    }

    public CardConfigBuilder setPropertiesTextSize(int size) {
        return setOffset(size);
    }

    public CardConfigBuilder setPropertyTextColor(int color) {
        return setLimit(color);
    }

    public CardConfigBuilder setPropertiesTextColor(int color) {
        return setLimit(color);
    }

    public CardConfigBuilder setTitleBold(boolean bold) {
        return setHighlighted(bold);
    }

    public CardConfigBuilder setTitleMaxLines(int maxLines) {
        return setStyle(maxLines);
    }

    public CardConfigBuilder setCardStyle(int cardStyle) {
        return setStyle(cardStyle);
    }

    public CardConfigBuilder setSpacing(int cornerRadius) {
        return setMarginTop(cornerRadius);
    }

    public CardConfigBuilder setItemPadding(Rect padding) {
        return setBounds(padding);
    }

    public CardConfigBuilder setPadding(int padding) {
        return setBounds(new Rect(padding, padding, padding, padding));
    }

    public CardConfigBuilder setDescTextSize(int descTextSize) {
        this.descTextSize = descTextSize;
        return this;
    }
    // The names the detail, favourite, topic and draw screens call (their ui.NewsCardParams is this class).
    private boolean supportAdSlideAction;
    private SmartInfoWidgetParams smartInfoWidgetParams;

    public static CardConfigBuilder obtain() {
        return create();
    }

    public CardConfigBuilder setImageCornerRadius(int cornerRadius) {
        return setSpacing(cornerRadius);
    }

    public CardConfigBuilder setNewsLayoutPadding(Rect padding) {
        return setItemPadding(padding);
    }

    public CardConfigBuilder setSupportAdSlideAction(boolean supportAdSlideAction) {
        this.supportAdSlideAction = supportAdSlideAction;
        return this;
    }

    public boolean isSupportAdSlideAction() {
        return supportAdSlideAction;
    }

    /** Titles of the list are read aloud when they get focus (the list reads it as isAutoRefresh). */
    public CardConfigBuilder setAutoReadTextEnable(boolean autoReadTextEnable) {
        return setAutoRefresh(autoReadTextEnable);
    }

    public boolean isAutoReadTextEnable() {
        return isAutoRefresh();
    }

    public CardConfigBuilder setSmartInfoWidgetParams(SmartInfoWidgetParams params) {
        this.smartInfoWidgetParams = params;
        return this;
    }

    /** Never null: a card config that was given none has the defaults. */
    @NonNull
    public SmartInfoWidgetParams getSmartInfoWidgetParams() {
        if (smartInfoWidgetParams == null) {
            smartInfoWidgetParams = SmartInfoWidgetParams.obtain();
        }
        return smartInfoWidgetParams;
    }
}
