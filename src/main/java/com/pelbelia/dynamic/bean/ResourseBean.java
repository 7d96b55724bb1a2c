package com.pelbelia.dynamic.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One medium of a post: type 1 image, 2 video, 3 voice; resouce is its path or URL.
 */
public class ResourseBean {
    private final int itemType;
    private final String resouce;

    public ResourseBean(int itemType, String resouce) {
        this.itemType = itemType;
        this.resouce = resouce;
    }

    public int getItemType() {
        return itemType;
    }

    public String getResouce() {
        return resouce;
    }

    /** One bean of this type per path; none for a null list. */
    public static List<ResourseBean> transForm(int type, List<String> paths) {
        List<ResourseBean> list = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                list.add(new ResourseBean(type, path));
            }
        }
        return list;
    }
}
