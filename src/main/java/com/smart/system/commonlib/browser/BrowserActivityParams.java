/*
 * Serializable options for one browser screen, put into the launching intent and read back by
 * BrowserActivity. Setters return the object so calls chain, e.g.
 * BrowserActivityParams.create().setUrl(u).setTitle(t). A null color, text zoom, title or post
 * body leaves that part of the screen at its default. The status bar starts out white with dark
 * font. Transient fields are left out of serialization, so they are null once the params come back
 * out of the intent.
 */
package com.smart.system.commonlib.browser;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

public class BrowserActivityParams implements Serializable {
    private String url;
    private String title;
    private String postData;
    /**
     * Passed only with GET loads; BrowserActivity does not send them along with a POST body.
     */
    private HashMap<String, String> httpHeaders;
    @ColorInt
    private Integer actionBarBgColor;
    @ColorInt
    private Integer btnBackColor;
    @ColorInt
    private Integer actionBarTitleColor;
    @ColorInt
    @NonNull
    private Integer statusBarColor = Color.WHITE;
    @NonNull
    private Boolean statusBarDarkFont = true;
    private String userAgent;
    private Integer textZoom;

    /**
     * Maps each JavaScript name to a class name that BrowserActivity instantiates; plain strings
     * survive serialization where live objects would not.
     */
    private HashMap<String, String> javascriptInterfaces;
    /**
     * Transient, so it is dropped when the params travel through an intent; BrowserActivity takes
     * ready-made objects from EventReporter instead.
     */
    private transient HashMap<String, Object> javascriptInterfaceObjs;

    private transient Class<?> activityClass;

    public static BrowserActivityParams newInstance() {
        return new BrowserActivityParams();
    }

    public static BrowserActivityParams create() {
        return newInstance();
    }

    /**
     * 1 makes the on-screen back button act like the system back; any other value, including the
     * default 0, finishes the screen directly.
     */
    private int backBehavior = 0;

    public Integer getActionBarBgColor() {
        return actionBarBgColor;
    }

    public Integer getActionBarTitleColor() {
        return actionBarTitleColor;
    }

    public int getBackBehavior() {
        return backBehavior;
    }

    public Integer getBtnBackColor() {
        return btnBackColor;
    }

    public HashMap<String, String> getHttpHeaders() {
        return httpHeaders;
    }

    public HashMap<String, String> getJavascriptInterfaces() {
        return javascriptInterfaces;
    }

    public String getPostData() {
        return postData;
    }

    public String getTitle() {
        return title;
    }

    @NonNull
    public Integer getStatusBarColor() {
        return statusBarColor;
    }

    @NonNull
    public Boolean isStatusBarDarkFont() {
        return statusBarDarkFont;
    }

    public Integer getTextZoom() {
        return textZoom;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public BrowserActivityParams setPostData(String postData) {
        this.postData = postData;
        return this;
    }

    public BrowserActivityParams setTextZoom(Integer textZoom) {
        this.textZoom = textZoom;
        return this;
    }

    public BrowserActivityParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public BrowserActivityParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public BrowserActivityParams setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    @Override
    public String toString() {
        // Includes the transient fields, so the text before and after a trip through serialization
        // can differ.
        return "BrowserActivityParams{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", postData='" + postData + '\'' +
                ", httpHeaders=" + httpHeaders +
                ", actionBarBgColorInt=" + actionBarBgColor +
                ", btnBackColorInt=" + btnBackColor +
                ", actionBarTitleColorInt=" + actionBarTitleColor +
                ", statusBarColorInt=" + statusBarColor +
                ", statusBarDarkFont=" + statusBarDarkFont +
                ", userAgent='" + userAgent + '\'' +
                ", textZoom=" + textZoom +
                ", javascriptInterfaces=" + javascriptInterfaces +
                ", javascriptInterfaceObjs=" + javascriptInterfaceObjs +
                ", activityClass=" + activityClass +
                '}';
    }
}
