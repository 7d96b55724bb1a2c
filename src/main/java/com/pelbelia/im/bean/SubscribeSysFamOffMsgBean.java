/*
 * Three String fields with plain getters and setters. addtime is a String, so its format is
 * whatever the producer stored, and each field stays null until it is set.
 */
package com.pelbelia.im.bean;

/**
 * One system, family or official notice.
 */
public class SubscribeSysFamOffMsgBean {
    private String title;
    private String content;
    private String addtime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
