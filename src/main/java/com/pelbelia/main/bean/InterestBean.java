/*
 * Pairs a tag's id and text with a checked flag for selection state; checked starts false, so
 * nothing shows as picked until setChecked(true) is called.
 */
package com.pelbelia.main.bean;

/**
 * A tag of what a goddess looks for in others (e.g. "有趣"); checked while picked.
 */
public class InterestBean {
    private String id;
    private String tag;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
