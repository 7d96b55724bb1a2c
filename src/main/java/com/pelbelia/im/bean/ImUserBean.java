/*
 * Extends UserBean with the last message text, its time and an unread counter. All three are plain
 * values with no logic: the count is never incremented or cleared here, so callers set it
 * directly.
 */
package com.pelbelia.im.bean;

import com.pelbelia.common.bean.UserBean;

/**
 * A conversation in the chat list: the peer, with the last message and the unread count.
 */
public class ImUserBean extends UserBean {
    private String lastMessage;
    /**
     * A long that starts at 0 until set; no unit is applied here.
     */
    private long lastTime;
    /**
     * Starts at 0, and any int is accepted, negative included.
     */
    private int unReadCount;

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
