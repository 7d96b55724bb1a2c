/*
 * Both fields are final and set once. position travels with the message unchanged, and nothing
 * here checks it against any list.
 */
package com.pelbelia.im.bean;

/**
 * Event: a message was removed from its chat.
 */
public class RemoveMessageBean {
    private final ImMessageBean messageBean;
    private final int position;

    public RemoveMessageBean(ImMessageBean messageBean, int position) {
        this.messageBean = messageBean;
        this.position = position;
    }

    public ImMessageBean getMessageBean() {
        return messageBean;
    }

    public int getPosition() {
        return position;
    }
}
