/*
 * A chainable set of display options for the info-stream widget, created only through obtain() and
 * then filled with setters that each return the same instance. The two text sizes live in TextSize
 * objects built once per instance: the setters pass new values into those objects, and the getters
 * hand back the same objects. Every other option is a plain field that the setters overwrite
 * without any validation.
 */
package a.a.a.tbl.a.a.infostream;

import a.a.a.tbl.a.a.infostream.entity.TextSize;

import android.util.TypedValue;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class.
 */
@Keep
public class SmartInfoWidgetParams {

    /**
     * These are the values for vItemStyle; a new instance starts at V_ITEM_STYLE_DEF.
     */
    public static final int V_ITEM_STYLE_DEF = 0;//默认
    public static final int V_ITEM_STYLE_1 = 1;

    /**
     * These are the values for vFullScreenStyle; a new instance starts at
     * V_FULL_SCREEN_STYLE_NONE.
     */
    public static final int V_FULL_SCREEN_STYLE_NONE = 0;
    public static final int V_FULL_SCREEN_STYLE_DEF = 1;
    public static final int V_FULL_SCREEN_DETAIL = 2;
    /**
     * These are int tab style codes, while the tabStyle field below holds a SmartInfoTabStyle
     * object rather than one of these ints.
     */
    public static final int TAB_STYLE_DEFAULT = 0;
    public static final int TAB_STYLE_NOVEL = 1;
    /**
     * These are the values for dividerStyle, which starts at DIVIDER_STYLE_DEFAULT.
     */
    public static final int DIVIDER_STYLE_BOLD = 1;
    public static final int DIVIDER_STYLE_DEFAULT = 0;
    /**
     * This stays null until setPosId is called, and it is one of the three fields that toString
     * prints.
     */
    private String posId;
    /**
     * 是否使用暗黑模式，默认false
     */
    private boolean darkStyle = false;
    /**
     * 是否支持广告的占位间距，默认true
     */
    private boolean supportAdPadding = true;
    private SmartInfoEventCallback smartInfoEventCallback;
    private SmartInfoTabStyle tabStyle;

    private int vFullScreenStyle = V_FULL_SCREEN_STYLE_NONE;

    /**
     * These are the values for contentType, which starts at CONTENT_TYPE_ALL.
     */
    public static final int CONTENT_TYPE_ALL = 1;
    public static final int CONTENT_TYPE_SMALL_VIDEO = 2;
    public static final int CONTENT_TYPE_NOVEL = 3;

    /**
     * The title starts in sp units and the label in dip units, both with a null size. The field is
     * never reassigned, so every setter below works on these same objects.
     */
    private TextSize textSizeTitle = new TextSize(TypedValue.COMPLEX_UNIT_SP, null);
    private TextSize textSizeLabel = new TextSize(TypedValue.COMPLEX_UNIT_DIP, null);
    private int dividerStyle = DIVIDER_STYLE_DEFAULT;

    private int imageCornerRadius = 0;
    private int vItemStyle = V_ITEM_STYLE_DEF;
    private int contentType = CONTENT_TYPE_ALL;

    /**
     * The private constructor means obtain() is the only way to get an instance.
     */
    private SmartInfoWidgetParams() {
    }

    /**
     * unit is a TypedValue COMPLEX_UNIT_* code, and size may be null, which is the value the
     * defaults start with.
     */
    public SmartInfoWidgetParams setTextSizeLabel(int unit, Float size) {
        textSizeLabel.set(unit, size);
        return this;
    }

    public SmartInfoWidgetParams setTextSizeTitle(int unit, Float size) {
        textSizeTitle.set(unit, size);
        return this;
    }

    /**
     * A null argument leaves the current label size unchanged. Otherwise the unit and size are
     * copied into the existing object, so the caller's TextSize is not kept.
     */
    public SmartInfoWidgetParams setTextSizeLabel(TextSize size) {
        if (size != null) {
            textSizeLabel.set(size.unit, size.size);
        }
        return this;
    }

    /**
     * A null argument leaves the current title size unchanged, just as in
     * setTextSizeLabel(TextSize).
     */
    public SmartInfoWidgetParams setTextSizeTitle(TextSize size) {
        if (size != null) {
            textSizeTitle.set(size.unit, size.size);
        }
        return this;
    }

    /**
     * Each call returns a new instance with all defaults, so options are never shared between
     * widgets.
     */
    public static SmartInfoWidgetParams obtain() {
        return new SmartInfoWidgetParams();
    }

    public int getContentType() {
        return contentType;
    }

    public int getDividerStyle() {
        return dividerStyle;
    }

    public int getImageCornerRadius() {
        return imageCornerRadius;
    }

    public String getPosId() {
        return posId;
    }

    @Nullable
    public SmartInfoEventCallback getSmartInfoEventCallback() {
        return smartInfoEventCallback;
    }

    public SmartInfoTabStyle getTabStyle() {
        return tabStyle;
    }

    /**
     * This returns the live field, so changing the returned object changes this instance's label
     * size.
     */
    @NonNull
    public TextSize getTextSizeLabel() {
        return this.textSizeLabel;
    }

    @NonNull
    public TextSize getTextSizeTitle() {
        return this.textSizeTitle;
    }

    public int getVFullScreenStyle() {
        return vFullScreenStyle;
    }

    public int getVItemStyle() {
        return vItemStyle;
    }

    public boolean isDarkStyle() {
        return darkStyle;
    }

    /**
     * Any int is accepted, and the expected values are the CONTENT_TYPE_* codes.
     */
    public SmartInfoWidgetParams setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public SmartInfoWidgetParams setDarkStyle(boolean darkStyle) {
        this.darkStyle = darkStyle;
        return this;
    }

    public SmartInfoWidgetParams setDividerStyle(int dividerStyle) {
        this.dividerStyle = dividerStyle;
        return this;
    }

    public SmartInfoWidgetParams setImageCornerRadius(int imageCornerRadius) {
        this.imageCornerRadius = imageCornerRadius;
        return this;
    }

    public SmartInfoWidgetParams setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public SmartInfoWidgetParams setSmartInfoEventCallback(SmartInfoEventCallback smartInfoEventCallback) {
        this.smartInfoEventCallback = smartInfoEventCallback;
        return this;
    }

    public SmartInfoWidgetParams setSupportAdPadding(boolean supportAdPadding) {
        this.supportAdPadding = supportAdPadding;
        return this;
    }

    public SmartInfoWidgetParams setTabStyle(SmartInfoTabStyle tabStyle) {
        this.tabStyle = tabStyle;
        return this;
    }

    public SmartInfoWidgetParams setVFullScreenStyle(int vFullScreenStyle) {
        this.vFullScreenStyle = vFullScreenStyle;
        return this;
    }

    public SmartInfoWidgetParams setVItemStyle(int vItemStyle) {
        this.vItemStyle = vItemStyle;
        return this;
    }

    /**
     * This starts as true until setSupportAdPadding(false) is called.
     */
    public boolean supportAdPadding() {
        return this.supportAdPadding;
    }

    /**
     * Only posId, darkStyle and supportAdPadding are printed; the styles, sizes and callback are
     * left out.
     */
    @Override
    public String toString() {
        return "SmartInfoWidgetParams{posId='" + this.posId + '\'' + ", darkStyle=" + this.darkStyle + ", supportAdPadding="
                + this.supportAdPadding
                + '}';
    }

    /**
     * With SOURCE retention and no members, this annotation is dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VFullscreenStyle {
    }
}
