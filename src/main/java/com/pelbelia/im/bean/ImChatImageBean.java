/*
 * Carries a message list and an index together; both references are final. The constructor checks
 * neither that list is non-null nor that position lies within its bounds.
 */
package com.pelbelia.im.bean;

import java.util.List;

/**
 * The image messages of a chat and the one tapped, for the full-screen preview.
 */
public class ImChatImageBean {
    private final List<ImMessageBean> list;
    private final int position;

    public ImChatImageBean(List<ImMessageBean> list, int position) {
        this.list = list;
        this.position = position;
    }

    public List<ImMessageBean> getList() {
        return list;
    }

    public int getPosition() {
        return position;
    }
}
