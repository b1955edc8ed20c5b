/*
 * Holds the display options for an info-stream widget as one mutable object. Callers get an
 * instance from obtain() and chain setters, because each setter returns this. Getters then read
 * the values back. The title and label sizes live in TextSize objects that each instance creates
 * once and then updates in place. Every other option is a plain field with a default. Only posId,
 * darkStyle and supportAdPadding appear in toString.
 */
package a.a.a.tbl.a.infostream;

import a.a.a.tbl.a.infostream.entity.TextSize;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class SmartInfoWidgetParams {

    /**
     * The content types take the values 1, 2 (written as 1 << 1) and 3. setContentType stores any
     * int without checking it against these.
     */
    public static final int CONTENT_TYPE_ALL = 1;
    public static final int CONTENT_TYPE_SMALL_VIDEO = 1 << 1;
    public static final int CONTENT_TYPE_NOVEL = 3;

    /**
     * Tab样式-默认
     */
    public static final int TAB_STYLE_DEFAULT = 0;
    /**
     * Tab样式-小说
     */
    public static final int TAB_STYLE_NOVEL = 1;

    /**
     * 分割线样式：默认
     */
    public static final int DIVIDER_STYLE_DEFAULT = 0;
    /**
     * 分割线样式：加粗
     */
    public static final int DIVIDER_STYLE_BOLD = 1;

    /**
     * 上下沉浸式效果
     */
    public static final int V_FULL_SCREEN_STYLE_DEF = 1;

    /**
     * 无上下沉浸式效果
     */
    public static final int V_FULL_SCREEN_STYLE_NONE = 0;

    /**
     * This is a third full-screen value next to NONE (0) and DEF (1). setVFullScreenStyle accepts
     * it or any other int unchecked.
     */
    public static final int V_FULL_SCREEN_DETAIL = 2;

    /**
     * 默认视频列表item样式
     */
    public static final int V_ITEM_STYLE_DEF = 0;

    /**
     * 视频列表item样式-样式一
     */
    public static final int V_ITEM_STYLE_1 = 1;

    private SmartInfoEventCallback smartInfoEventCallback;
    private String posId;
    private boolean darkStyle = false;
    /**
     * This is read back through supportAdPadding() rather than a get- or is-prefixed getter.
     */
    private boolean supportAdPadding = true;

    /**
     * 视频沉浸式样式
     * @see VFullscreenStyle
     */
    private int vFullScreenStyle = V_FULL_SCREEN_STYLE_NONE;
    /**
     * 标题字体大小，默认值
     */
    private TextSize textSizeTitle = new TextSize(2, null);
    /**
     * 附加信息字体大小(新闻-来源，时间，视频-来源，观看次数)，默认值
     */
    private TextSize textSizeLabel = new TextSize(1, null);

    /**
     * Expected to hold DIVIDER_STYLE_DEFAULT or DIVIDER_STYLE_BOLD.
     */
    private int dividerStyle = DIVIDER_STYLE_DEFAULT;

    /**
     * 图片圆角值
     */
    private int imageCornerRadius = 0;

    /**
     * 视频列表item样式
     */
    private int vItemStyle = V_ITEM_STYLE_DEF;

    /**
     * 页签样式
     */
    private SmartInfoTabStyle tabStyle;

    private int contentType = CONTENT_TYPE_ALL;

    /**
     * The constructor is private, so obtain() is the only way to create an instance. It returns a
     * fresh object each time, with the field defaults above.
     */
    private SmartInfoWidgetParams() {
    }

    /**
     * The unit and a possibly null boxed size are written into the existing TextSize rather than a
     * new one. This keeps getTextSizeLabel returning the same non-null object.
     */
    public SmartInfoWidgetParams setTextSizeLabel(int unit, Float size) {
        this.textSizeLabel.set(unit, size);
        return this;
    }

    public SmartInfoWidgetParams setTextSizeTitle(int unit, Float size) {
        this.textSizeTitle.set(unit, size);
        return this;
    }

    /**
     * A null argument leaves the current label size unchanged. Otherwise its unit and size are
     * copied into this object's own TextSize, and the passed object itself is not kept.
     */
    public SmartInfoWidgetParams setTextSizeLabel(TextSize textSize) {
        if (textSize != null) {
            this.textSizeLabel.set(textSize.unit, textSize.size);
        }
        return this;
    }

    public SmartInfoWidgetParams setTextSizeTitle(TextSize textSize) {
        if (textSize != null) {
            this.textSizeTitle.set(textSize.unit, textSize.size);
        }
        return this;
    }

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

    /**
     * There is no default tab style, so this returns null until setTabStyle is called.
     */
    public SmartInfoTabStyle getTabStyle() {
        return tabStyle;
    }

    @NonNull
    public TextSize getTextSizeLabel() {
        return textSizeLabel;
    }

    @NonNull
    public TextSize getTextSizeTitle() {
        return textSizeTitle;
    }

    public int getVFullScreenStyle() {
        return vFullScreenStyle;
    }

    /**
     * @return 视频列表item样式
     */
    public int getVItemStyle() {
        return vItemStyle;
    }

    public boolean isDarkStyle() {
        return darkStyle;
    }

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

    /**
     * 设置视频列表item样式
     */
    public SmartInfoWidgetParams setVItemStyle(int vItemStyle) {
        this.vItemStyle = vItemStyle;
        return this;
    }

    public boolean supportAdPadding() {
        return supportAdPadding;
    }

    @Override
    public String toString() {
        return "SmartInfoWidgetParams{" +
                "posId='" + posId + '\'' +
                ", darkStyle=" + darkStyle +
                ", supportAdPadding=" + supportAdPadding +
                '}';
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VFullscreenStyle {
    }

}
