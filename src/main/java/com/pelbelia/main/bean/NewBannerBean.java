/*
 * Holds one banner entry for fastjson. It maps the JSON keys image, title and url onto fields with
 * different Java names, and id onto a field of the same name.
 */
package com.pelbelia.main.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * banner对象
 */

public class NewBannerBean {

    private int id;

    private String mImageUrl;
    private String mTitle;
    private String mLink;

    @JSONField(name = "id")
    public int getId() {
        return id;
    }
    @JSONField(name = "id")
    public void setId(int id) {
        this.id = id;
    }
    @JSONField(name = "image")
    public String getmImageUrl() {
        return mImageUrl;
    }
    @JSONField(name = "image")
    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }
    @JSONField(name = "title")
    public String getmTitle() {
        return mTitle;
    }
    @JSONField(name = "title")
    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }
    @JSONField(name = "url")
    public String getmLink() {
        return mLink;
    }
    @JSONField(name = "url")
    public void setmLink(String mLink) {
        this.mLink = mLink;
    }

    @Override
    public String toString() {
        return "NewBannerBean{" +
                "id=" + id +
                ", mImageUrl='" + mImageUrl + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mLink='" + mLink + '\'' +
                '}';
    }
}
