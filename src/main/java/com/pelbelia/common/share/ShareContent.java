/*
 * Holds the title, text and link for one share request. ShareHelper reads title, text and url, and
 * uses url for all three link fields.
 */
package com.pelbelia.common.share;

public class ShareContent {

    private String title;
    private String text;
    private String siteUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
