/*
 * Collects display and behaviour settings for a news card through setters that return the same
 * instance, so calls chain after create() or obtain(). Many fields are boxed Integer or Boolean
 * and stay null until set, so readers can tell an unset value from a real one. getCardConfig(),
 * getAdHelper() and getSmartInfoWidgetParams() build their object on the first call and keep it.
 * refreshViews() acts only on the CardConfig and AdHelper already built. Several setters are
 * aliases that forward to another setter and write the same field.
 */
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
     * Primitive, so it reads 0 until set; setPropertiesTextSize() writes here too.
     */
    private int propertyTextSize;
    private Boolean enabled;
    /**
     * Null until set; setPropertiesTextColor() boxes its int into this field.
     */
    private Integer propertyTextColor;
    /**
     * Drawable resource id, or null when setIconRes() was never called or was given null.
     */
    @DrawableRes
    private Integer iconRes;
    /**
     * Null means no minimum was configured; getMinCount() hands that null back as is.
     */
    private Integer minCount;
    private Integer imageCornerRadius;
    /**
     * Written by setStyle(), setCardStyle() and setTitleMaxLines(); 0 when none of them ran.
     */
    private int style;//风格
    private int titleTextSize;
    private Integer titleTextColor;
	/**
	 * Holds the caller's own Rect object, so later changes the caller makes to it show through
	 * getItemPadding(); setPadding() and setNewsLayoutPadding() also land here.
	 */
	private Rect itemPadding;
    private AdHelper adHelper;
    /**
     * Tri-state: null defers to the default the caller passes to isDefaultVisible().
     */
    private Boolean defaultVisible;
    /**
     * Read by getAdHelper() only when it builds the AdHelper; a later setCallback() changes this
     * field and getCallback(), not an AdHelper already built.
     */
    private ChannelDataProvider callback;
    /**
     * Built lazily by getCardConfig(), and setCardConfig() ignores null, so once set it never goes
     * back to null.
     */
    private CardConfig cardConfig;
    private boolean autoReadTextEnable = false;
    private boolean showTitle;
    private boolean titleBold = false;
    /**
     * Stays -1 until setPositionIndex() runs.
     */
    private int positionIndex = -1;

    /**
     * Private, so instances come only from create() or obtain().
     */
    private CardConfigBuilder() {
    }

    /**
     * Refreshes the ad helper first, then the card config, each only if its getter or setter
     * already built it. Nothing is created here, so a call made before getAdHelper() or
     * getCardConfig() skips that part. The do/while(false) runs its body once.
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

    public int getPropertyTextSize() {
        return propertyTextSize;
    }

    @Nullable
    public Rect getItemPadding() {
        return itemPadding;
    }

    public Integer getMinCount() {
        return minCount;
    }

    /**
     * Never null: the first call with no config set builds new CardConfig(5) and stores it, so
     * every later call returns that same object until setCardConfig() replaces it.
     */
    @NonNull
    public CardConfig getCardConfig() {
        if (cardConfig == null) {
            cardConfig = new CardConfig(5);
        }
        return cardConfig;
    }

    /**
     * Built on the first call with the callback held at that moment, then reused; set the callback
     * before this first call if the helper needs it.
     */
    public AdHelper getAdHelper() {
        if (adHelper == null) {
            adHelper = new AdHelper(callback);
        }
        return adHelper;
    }

    public static CardConfigBuilder create() {
        return new CardConfigBuilder();
    }

    public CardConfigBuilder setItemPadding(Rect itemPadding) {
        this.itemPadding = itemPadding;
        return this;
    }

    public CardConfigBuilder setMinCount(Integer minCount) {
        this.minCount = minCount;
        return this;
    }

    public CardConfigBuilder setPropertyTextColor(Integer propertyTextColor) {
        this.propertyTextColor = propertyTextColor;
        return this;
    }

    public Integer getPropertyTextColor() {
        return propertyTextColor;
    }

    public CardConfigBuilder setPropertyTextSize(int propertyTextSize) {
        this.propertyTextSize = propertyTextSize;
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

    public CardConfigBuilder setTitleBold(boolean titleBold) {
        this.titleBold = titleBold;
        return this;
    }

    public CardConfigBuilder setTitleTextColor(Integer titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public CardConfigBuilder setImageCornerRadius(Integer imageCornerRadius) {
        this.imageCornerRadius = imageCornerRadius;
        return this;
    }

    public CardConfigBuilder setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    @Nullable
    public MediaExtraInfo getExtraInfo() {
        return null;
    }

    @Nullable
    public Integer getImageCornerRadius() {
        return imageCornerRadius;
    }

    public int getStyle() {
        return style;
    }

    public Integer getTitleTextColor() {
        return titleTextColor;
    }

    public int getTitleTextSize() {
        return titleTextSize;
    }

    public ChannelDataProvider getCallback() {
        return callback;
    }

    public boolean isAutoReadTextEnable() {
        return autoReadTextEnable;
    }

    /**
     * Example: while unset, isDefaultVisible(true) gives true; after setDefaultVisible(false) it
     * gives false for either argument; setDefaultVisible(null) restores the fallback.
     */
    public boolean isDefaultVisible(boolean defVal) {
        return defaultVisible != null ? defaultVisible : defVal;
    }

    public boolean isTitleBold() {
        return titleBold;
    }

    /**
     * A null argument leaves the current config in place, so this cannot clear it.
     */
    public CardConfigBuilder setCardConfig(CardConfig cardConfig) {
        if (cardConfig != null) {
            this.cardConfig = cardConfig;
        }
        return this;
    }

    public CardConfigBuilder setAutoReadTextEnable(boolean autoReadTextEnable) {
        this.autoReadTextEnable = autoReadTextEnable;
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
    private int descTextSize;

    public CardConfigBuilder setPropertiesTextSize(int size) {
        return setPropertyTextSize(size);
    }

    public CardConfigBuilder setPropertiesTextColor(int color) {
        return setPropertyTextColor(color);
    }

    public CardConfigBuilder setTitleMaxLines(int maxLines) {
        return setStyle(maxLines);
    }

    public CardConfigBuilder setCardStyle(int cardStyle) {
        return setStyle(cardStyle);
    }

    public CardConfigBuilder setSpacing(int cornerRadius) {
        return setImageCornerRadius(cornerRadius);
    }

    /**
     * Uses one value for all four sides, e.g. setPadding(8) stores new Rect(8, 8, 8, 8); each call
     * makes a fresh Rect.
     */
    public CardConfigBuilder setPadding(int padding) {
        return setItemPadding(new Rect(padding, padding, padding, padding));
    }

    public CardConfigBuilder setDescTextSize(int descTextSize) {
        this.descTextSize = descTextSize;
        return this;
    }
    // The names the detail, favourite, topic and draw screens call (their ui.NewsCardParams is this class).
    private boolean supportAdSlideAction;
    private SmartInfoWidgetParams smartInfoWidgetParams;

    /**
     * Same as create(): a new, empty builder on each call.
     */
    public static CardConfigBuilder obtain() {
        return create();
    }

    /**
     * Stores the given Rect itself through setItemPadding(), without a copy.
     */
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

    public CardConfigBuilder setSmartInfoWidgetParams(SmartInfoWidgetParams params) {
        this.smartInfoWidgetParams = params;
        return this;
    }

    /** Never null: a card config that was given none has the defaults. */
    @NonNull
    public SmartInfoWidgetParams getSmartInfoWidgetParams() {
        // Defaults are obtained once and cached; setSmartInfoWidgetParams(null) clears the cache,
        // so the next call obtains new defaults.
        if (smartInfoWidgetParams == null) {
            smartInfoWidgetParams = SmartInfoWidgetParams.obtain();
        }
        return smartInfoWidgetParams;
    }
}
