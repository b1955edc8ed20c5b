package com.smart.system.infostream;

/**
 * What a news pager shows, given by the host: the position id whose channels become tabs (or the one
 * channel of a feed pager), the tab style, preloading and the host's callback.
 */
public class ChannelDataProvider implements Cloneable {
    private static volatile ChannelDataProvider current = new ChannelDataProvider();

    private String posId;
    private String channel;
    private String startSource;
    private boolean showTitleBar = true;
    private boolean refreshEnabled = true;
    private int preloadCount = 1;
    private int maxChannelCount = Integer.MAX_VALUE;
    private StyleConfig style = StyleConfig.create();
    private LpContentCallback callback;

    public static ChannelDataProvider create() {
        return new ChannelDataProvider();
    }

    /** The provider of the pager created last (a default one before any). */
    public static ChannelDataProvider getInstance() {
        return current;
    }

    public static ChannelDataProvider getDefault() {
        return current;
    }

    /** The provider the cards of lists outside a pager (detail pages' related news) follow. */
    public static ChannelDataProvider getCardCallback() {
        return current;
    }

    /** A copy of this provider whose cards auto-play (isEnabled) only if enabled. */
    public ChannelDataProvider getCallback(boolean enabled) {
        try {
            ChannelDataProvider copy = (ChannelDataProvider) clone();
            copy.enabled = enabled;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setCurrent(ChannelDataProvider provider) {
        current = provider;
    }

    public ChannelDataProvider setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    /**
     * The position whose channels the pager shows: the channel set the host names with setChannel (the
     * hosts give setPosId the page that opened them), else the posId.
     */
    public String getPosId() {
        return channel != null ? channel : posId;
    }

    /** The channel a feed pager shows, or the pager's name for a channel pager. */
    public ChannelDataProvider setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public String getName() {
        return channel;
    }

    public ChannelDataProvider setStartSource(String startSource) {
        this.startSource = startSource;
        return this;
    }

    public String getStartSource() {
        return startSource != null ? startSource : posId;
    }

    public ChannelDataProvider setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
        return this;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public ChannelDataProvider setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        return this;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public ChannelDataProvider setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
        return this;
    }

    public int getPreloadCount() {
        return preloadCount;
    }

    public ChannelDataProvider setMaxChannelCount(int maxChannelCount) {
        this.maxChannelCount = maxChannelCount;
        return this;
    }

    public int getMaxChannelCount() {
        return maxChannelCount;
    }

    public ChannelDataProvider setStyle(StyleConfig style) {
        this.style = style;
        return this;
    }

    public StyleConfig getStyle() {
        return style;
    }

    public ChannelDataProvider setCallback(LpContentCallback callback) {
        this.callback = callback;
        return this;
    }

    public LpContentCallback getLpContentCallback() {
        return callback;
    }

    public LpContentCallback getLpCallback() {
        return callback;
    }

    /** Report data the host wants sent with a click (none by default). */
    public interface ClickReport {
        android.os.Bundle toBundle();
    }

    private ClickReport clickReport;
    private int listStyle;
    private boolean cancelScrollSettling;
    private Boolean baiduNativeOpen;
    private boolean supportReadText;
    private boolean enabled = true;

    public ClickReport getClickReport() {
        return clickReport;
    }

    /** 1: the list's cards stand apart by a small gap; 0: they touch. */
    public int getListStyle() {
        return listStyle;
    }

    public int getLayoutType() {
        return listStyle;
    }

    /** A touch stops the list's fling at once. */
    public boolean isCancelScrollStateSettlingWhenTouchDown() {
        return cancelScrollSettling;
    }

    public boolean isCancelScrollSettling() {
        return cancelScrollSettling;
    }

    /** Whether Baidu news open in the Baidu app; null leaves it to the settings. */
    public Boolean getBaiduNativeOpen() {
        return baiduNativeOpen;
    }

    public boolean isSupportReadText() {
        return supportReadText;
    }

    public boolean isAutoReadTextEnabled() {
        return supportReadText;
    }

    /** The host lets the list read its news aloud (a title is read when its card gets the focus). */
    public ChannelDataProvider setSupportReadText(boolean supportReadText) {
        this.supportReadText = supportReadText;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The card style of lists outside a pager (topics). */
    public static int getCardStyle() {
        return current.listStyle;
    }
}
