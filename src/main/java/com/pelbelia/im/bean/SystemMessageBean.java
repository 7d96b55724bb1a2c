/*
 * Two String fields, content and addtime, each null until set. addtime keeps whatever text the
 * producer stored, without parsing.
 */
package com.pelbelia.im.bean;

/**
 * One official message: its text and when it was sent.
 */
public class SystemMessageBean {
    private String content;
    private String addtime;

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
