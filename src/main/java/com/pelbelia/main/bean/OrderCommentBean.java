/*
 * Holds one comment. JSONField maps the keys userinfo, addtime and label onto the getters
 * getUserBean, getAddTimeString and getLabelString; star and content bind by their own names.
 */
package com.pelbelia.main.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelbelia.common.bean.UserBean;

/**
 * A buyer's comment on an order: who wrote it, when (a text), the stars given, the words and the
 * labels (one text).
 */
public class OrderCommentBean {
    private UserBean userinfo;
    private String addtime;
    private int star;
    private String content;
    private String label;

    /**
     * Without this annotation the property would be named userBean and would not match the key
     * userinfo; keep the getter's and setter's annotations the same.
     */
    @JSONField(name = "userinfo")
    public UserBean getUserBean() {
        return userinfo;
    }

    @JSONField(name = "userinfo")
    public void setUserBean(UserBean userinfo) {
        this.userinfo = userinfo;
    }

    @JSONField(name = "addtime")
    public String getAddTimeString() {
        return addtime;
    }

    @JSONField(name = "addtime")
    public void setAddTimeString(String addtime) {
        this.addtime = addtime;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * label stays one text; nothing here splits it into separate labels.
     */
    @JSONField(name = "label")
    public String getLabelString() {
        return label;
    }

    @JSONField(name = "label")
    public void setLabelString(String label) {
        this.label = label;
    }
}
