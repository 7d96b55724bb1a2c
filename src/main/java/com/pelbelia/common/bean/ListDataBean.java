/*
 * Holds a title and three UserItemBean lists named top, middle and bottom, through getters and
 * setters. The fields start null, and no accessor checks or copies its argument.
 */
package com.pelbelia.common.bean;

import java.util.List;

public class ListDataBean {
    private String title;
    private List<UserItemBean> bottom;
    private List<UserItemBean> middle;
    private List<UserItemBean> top;



    /**
     * Prints bottom, middle and top before title. A null field is printed as the text null.
     */
    @Override
    public String toString() {
        return "ListDataBean{" +
                "bottom=" + bottom +
                ", middle=" + middle +
                ", top=" + top +
                ", title='" + title + '\'' +
                '}';
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<UserItemBean> getBottom() {
        return bottom;
    }

    public void setBottom(List<UserItemBean> bottom) {
        this.bottom = bottom;
    }

    public List<UserItemBean> getMiddle() {
        return middle;
    }

    public void setMiddle(List<UserItemBean> middle) {
        this.middle = middle;
    }

    public List<UserItemBean> getTop() {
        return top;
    }

    public void setTop(List<UserItemBean> top) {
        this.top = top;
    }
}
