/*
 * The title is fixed by the constructor and can only be read afterwards.
 */
package com.pelbelia.im.bean;

/**
 * One item of a message's long-press menu.
 */
public class PopBean {
    private final String title;

    public PopBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
