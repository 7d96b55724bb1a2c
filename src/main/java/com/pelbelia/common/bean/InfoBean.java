/*
 * Immutable pair of texts, set once in the constructor; either may be null if the caller passes
 * null.
 */
package com.pelbelia.common.bean;

/**
 * One title/value row of a profile, e.g. "昵称" / "小明".
 */
public class InfoBean {
    private final String title;
    private final String value;

    public InfoBean(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
