/*
 * Holds one process-wide set of feed switches in an eagerly built singleton. The host writes them
 * through the setters, and feed code reads them back through the matching getters when it needs
 * them. The fields are plain, with no synchronization, and keep their defaults until they are set.
 */
package com.smart.system.infostream;

import androidx.annotation.Nullable;

/**
 * The host's feed-wide switches set through SmartInfoStream's static setters.
 */
public class InfoGlobalSettings {
    /**
     * Created when the class loads, so get() never returns null and needs no locking.
     */
    private static final InfoGlobalSettings INSTANCE = new InfoGlobalSettings();

    /** The process's settings (SmartInfoStream.getInfoGlobalSettings() returns this one too). */
    public static InfoGlobalSettings get() {
        return INSTANCE;
    }

    /**
     * Autoplay, clickable tips and ads start enabled. Every other switch starts off, the header
     * style starts at 0, and the listener and ids stay null until the host sets them.
     */
    private boolean supportAutoPlayFunction = true;
    private boolean onlyVideoWhenAuditMode;
    private boolean supportSolvolixFunction;
    private boolean supportClickableTips = true;
    private boolean supportAdFunction = true;
    private int refreshHeaderStyle;
    /**
     * Null means the host gave no listener, so readers must check before calling it.
     */
    @Nullable
    private OnVideoEventListener onVideoEventListener;
    private String wxAppId;
    private String newsWidgetPosId;

    public boolean isSupportAutoPlayFunction() {
        return supportAutoPlayFunction;
    }

    public void setSupportAutoPlayFunction(boolean supportAutoPlayFunction) {
        this.supportAutoPlayFunction = supportAutoPlayFunction;
    }

    public boolean isOnlyVideoWhenAuditMode() {
        return onlyVideoWhenAuditMode;
    }

    public void setOnlyVideoWhenAuditMode(boolean onlyVideoWhenAuditMode) {
        this.onlyVideoWhenAuditMode = onlyVideoWhenAuditMode;
    }

    public boolean isSupportSolvolixFunction() {
        return supportSolvolixFunction;
    }

    public void setSupportSolvolixFunction(boolean supportSolvolixFunction) {
        this.supportSolvolixFunction = supportSolvolixFunction;
    }

    public boolean isSupportClickableTips() {
        return supportClickableTips;
    }

    public void setSupportClickableTips(boolean supportClickableTips) {
        this.supportClickableTips = supportClickableTips;
    }

    /** Ads may be loaded into the lists. */
    public boolean isSupportAdFunction() {
        return supportAdFunction;
    }

    public int getRefreshHeaderStyle() {
        return refreshHeaderStyle;
    }

    /**
     * The value is stored as given, with no range check. What each value means is left to the code
     * that reads it.
     */
    public void setRefreshHeaderStyle(int refreshHeaderStyle) {
        this.refreshHeaderStyle = refreshHeaderStyle;
    }

    @Nullable
    public OnVideoEventListener getOnVideoEventListener() {
        return onVideoEventListener;
    }

    public void setOnVideoEventListener(@Nullable OnVideoEventListener onVideoEventListener) {
        this.onVideoEventListener = onVideoEventListener;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    /** The position id whose channels feed the news widget. */
    public String getNewsWidgetPosId() {
        return newsWidgetPosId;
    }

    public void setNewsWidgetPosId(String newsWidgetPosId) {
        this.newsWidgetPosId = newsWidgetPosId;
    }
}
