/*
 * Options for one news widget, built by obtain() and chained setters and passed to
 * SmartInfoStream.inflateView or createInfoWidget, where the position ID and channel cap shape the
 * channel pager. Integer constants name the content types, tab styles, full-screen and item
 * styles, and divider styles. Title and label text sizes are mutable TextSize objects that are
 * updated in place. Whether list-page voice is on also depends on InfoStreamManager at the time it
 * is read.
 */
package com.smart.system.infostream;

import android.util.TypedValue;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.system.infostream.entity.TextSize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public class SmartInfoWidgetParams {

    /**
     * 1：全部（默认）
     * 2：小视频
     * 3：网文侧
     */
    public static final int CONTENT_TYPE_ALL = 1;
    public static final int CONTENT_TYPE_SMALL_VIDEO = 2;
    public static final int CONTENT_TYPE_NOVEL = 3;

    /**
     * Tab样式
     */
    public static final int TAB_STYLE_DEFAULT = 0;
    public static final int TAB_STYLE_NOVEL = 1;


    /**
     * 全屏详情页的样式
     */
    @IntDef(value = {V_FULL_SCREEN_STYLE_NONE, V_FULL_SCREEN_STYLE_DEF, V_FULL_SCREEN_DETAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VFullscreenStyle {
    }

    public static final int V_FULL_SCREEN_STYLE_NONE = 0;
    public static final int V_FULL_SCREEN_STYLE_DEF = 1;
    public static final int V_FULL_SCREEN_DETAIL = 2;

    /**
     * 横版视频详情页样式
     */
    public static final int V_ITEM_STYLE_DEF = 0;
    public static final int V_ITEM_STYLE_1 = 1;

    // 列表卡片的分割线样式
    public static final int DIVIDER_STYLE_DEFAULT = 0;
    public static final int DIVIDER_STYLE_BOLD = 1;

    /**
     * 广告位ID
     */
    private String posId;
    /**
     * Null unless setTabStyle is called; no default SmartInfoTabStyle is created.
     */
    private SmartInfoTabStyle tabStyle;

    private boolean darkStyle = false;
    /**
     * Defaults to true, and the deprecated inflateView(Activity, String, boolean) also sets it to
     * true explicitly.
     */
    private boolean supportAdPadding = true;

    /**
     * 全屏详情页样式
     */
    private int vFullScreenStyle = V_FULL_SCREEN_STYLE_NONE;
    /**
     * Zero by default; SmartInfoStream.newPager passes it to the channel provider only when it is
     * above zero.
     */
    private int maxChannels;
    /**
     * The title size defaults to SP with a null size and the label size to DIP with a null size,
     * so neither size is set until a setter supplies one.
     */
    private TextSize textSizeTitle = new TextSize(TypedValue.COMPLEX_UNIT_SP, null);
    private TextSize textSizeLabel = new TextSize(TypedValue.COMPLEX_UNIT_DIP, null);
    // 列表卡片的分割线样式
    private int dividerStyle = DIVIDER_STYLE_DEFAULT;
    // 新闻列表的图片圆角半径
    private int imageCornerRadius = 0;
    // 横版新闻详情页是否使用默认的百度新闻详情页
    private Boolean useBaiduNewsDetailPage = null;
    // 横版视频详情页样式
    private int vItemStyle;
    /**
     * Null unless set, which is why getSmartInfoEventCallback is marked nullable.
     */
    private SmartInfoEventCallback smartInfoEventCallback;
    /**
     * <ul>
     * <li>1：全部（默认）</li>
     * <li>2：小视频</li>
     * <li>3：网文侧</li>
     * </ul>
     */
    private int contentType;
    /**
     * 手指按下时是否取消惯性滑动
     */
    private boolean cancelScrollStateSettlingWhenTouchDown;
    /**
     * 列表页是否支持文章语音
     */
    private boolean listPageVoiceEnabled;
    /**
     * 开发者传入的 startSource 参数
     */
    private String startSource;

    private SmartInfoWidgetParams() {
        // Sets CONTENT_TYPE_ALL (1) explicitly, because the int field would otherwise start at 0,
        // which is none of the content types.
        contentType = CONTENT_TYPE_ALL;
    }

    public static SmartInfoWidgetParams obtain() {
        return new SmartInfoWidgetParams();
    }

    /**
     * 是否支持ad padding
     */
    public boolean supportAdPadding() {
        return supportAdPadding;
    }

    public int getMaxChannels() {
        return maxChannels;
    }

    public String getPosId() {
        return posId;
    }

    public boolean isDarkStyle() {
        return darkStyle;
    }

    public int getVFullScreenStyle() {
        return vFullScreenStyle;
    }

    public SmartInfoTabStyle getTabStyle() {
        return tabStyle;
    }

    /**
     * 设置是否支持 ad padding
     */
    public SmartInfoWidgetParams setSupportAdPadding(boolean supportAdPadding) {
        this.supportAdPadding = supportAdPadding;
        return this;
    }

    public SmartInfoWidgetParams setTabStyle(SmartInfoTabStyle tabStyle) {
        this.tabStyle = tabStyle;
        return this;
    }

    /**
     * @param maxChannels
     *            最多显示的tab个数
     */
    public SmartInfoWidgetParams setMaxChannels(int maxChannels) {
        this.maxChannels = maxChannels;
        return this;
    }

    // 设置标题文字大小
    public SmartInfoWidgetParams setTextSizeTitle(int unit, Float size) {
        // Writes into the existing TextSize rather than replacing it, so a TextSize obtained
        // earlier from getTextSizeTitle sees the change.
        textSizeTitle.set(unit, size);
        return this;
    }

    // 设置标签文字大小
    public SmartInfoWidgetParams setTextSizeLabel(int unit, Float size) {
        textSizeLabel.set(unit, size);
        return this;
    }

    public SmartInfoWidgetParams setTextSizeTitle(TextSize size) {
        // A null argument is ignored and keeps the current title size. Otherwise its unit and size
        // are copied, so later changes to the argument do not reach these params.
        if (size != null) {
            textSizeTitle.set(size.unit, size.size);
        }
        return this;
    }

    public SmartInfoWidgetParams setTextSizeLabel(TextSize size) {
        if (size != null) {
            textSizeLabel.set(size.unit, size.size);
        }
        return this;
    }

    // 获取标题文字大小
    @NonNull
    public TextSize getTextSizeTitle() {
        // Returns the held object itself, which is set at construction and only mutated, so it is
        // never null; changing it changes these params.
        return textSizeTitle;
    }

    @NonNull
    public TextSize getTextSizeLabel() {
        return textSizeLabel;
    }

    /**
     * 设置信息流是否使用暗黑模式
     */
    public SmartInfoWidgetParams setDarkStyle(boolean darkStyle) {
        this.darkStyle = darkStyle;
        return this;
    }

    public SmartInfoWidgetParams setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    /**
     * 设置全屏详情页的样式
     *
     * @param vFullScreenStyle
     *                            从 {@link #V_FULL_SCREEN_STYLE_NONE} 到 {@link #V_FULL_SCREEN_DETAIL}
     */
    public SmartInfoWidgetParams setVFullScreenStyle(int vFullScreenStyle) {
        this.vFullScreenStyle = vFullScreenStyle;
        return this;
    }

    public int getDividerStyle() {
        return dividerStyle;
    }

    /**
     * 设置卡片的分割线样式
     *
     * @param dividerStyle
     *                         {@link #DIVIDER_STYLE_BOLD}
     *                         {@link #DIVIDER_STYLE_DEFAULT}
     */
    public SmartInfoWidgetParams setDividerStyle(int dividerStyle) {
        this.dividerStyle = dividerStyle;
        return this;
    }

    /**
     * 设置横版新闻列表图片的圆角半径
     */
    public SmartInfoWidgetParams setImageCornerRadius(int imageCornerRadius) {
        this.imageCornerRadius = imageCornerRadius;
        return this;
    }

    /**
     * 设置横版新闻详情页是否使用百度新闻详情页
     */
    public SmartInfoWidgetParams setUseBaiduNewsDetailPage(Boolean useBaiduNewsDetailPage) {
        // Three states: null leaves the choice unset, which is distinct from an explicit true or
        // false.
        this.useBaiduNewsDetailPage = useBaiduNewsDetailPage;
        return this;
    }

    /**
     * 获取横版新闻详情页是否使用百度新闻详情页
     */
    @Nullable
    public Boolean getUseBaiduNewsDetailPage() {
        return useBaiduNewsDetailPage;
    }

    /**
     * 设置横版视频详情页样式
     */
    public SmartInfoWidgetParams setVItemStyle(int style) {
        // When never set, the int field is 0, which equals V_ITEM_STYLE_DEF.
        vItemStyle = style;
        return this;
    }

    public int getVItemStyle() {
        return vItemStyle;
    }

    /**
     * 设置资讯列表相关事件的监听
     */
    public SmartInfoWidgetParams setSmartInfoEventCallback(SmartInfoEventCallback callback) {
        this.smartInfoEventCallback = callback;
        return this;
    }

    @Nullable
    public SmartInfoEventCallback getSmartInfoEventCallback() {
        return smartInfoEventCallback;
    }

    /**
     * <ul>
     * <li>1：全部（默认）</li>
     * <li>2：小视频</li>
     * <li>3：网文侧</li>
     * </ul>
     */
    public SmartInfoWidgetParams setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public int getContentType() {
        return contentType;
    }

    @Override
    public String toString() {
        // Prints only posId, darkStyle and supportAdPadding; inflateView and createInfoWidget log
        // this string.
        return "SmartInfoWidgetParams{" +
                "posId='" + posId + '\'' +
                ", darkStyle=" + darkStyle +
                ", supportAdPadding=" + supportAdPadding +
                '}';
    }

    public SmartInfoWidgetParams setCancelScrollStateSettlingWhenTouchDown(boolean cancelScrollStateSettlingWhenTouchDown) {
        this.cancelScrollStateSettlingWhenTouchDown = cancelScrollStateSettlingWhenTouchDown;
        return this;
    }

    public boolean isCancelScrollStateSettlingWhenTouchDown() {
        return cancelScrollStateSettlingWhenTouchDown;
    }

    public SmartInfoWidgetParams setListPageVoiceEnabled(boolean listPageVoiceEnabled) {
        this.listPageVoiceEnabled = listPageVoiceEnabled;
        return this;
    }

    public boolean isListPageVoiceEnabled() {
        // True only when both this flag and InfoStreamManager's voice switch are on. For example,
        // setListPageVoiceEnabled(true) while voice is disabled gives false. The manager is
        // checked again on every call.
        return listPageVoiceEnabled && InfoStreamManager.getInstance().isVoiceEnabled();
    }

    public SmartInfoWidgetParams setStartSource(String startSource) {
        this.startSource = startSource;
        return this;
    }

    public String getStartSource() {
        return startSource;
    }
}
