package com.smart.system.infostream.ui.webDetail;

/**
 * The article text that the configured page script reads out of a detail page's web view
 * ({"content": ...}), with the url it was read from.
 */
public class WebParseBean {
    private String url;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "WebParseBean{url=" + url + ", content length=" + (content == null ? 0 : content.length()) + "}";
    }
}
