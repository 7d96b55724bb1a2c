/*
 * Describes one media entry of a post, ready for a multi-type list adapter. itemType chooses the
 * layout, resouce holds the path, and object carries an extra value whose kind depends on the
 * type. The static helpers convert between lists of paths and lists of beans.
 */
package com.pelbelia.dynamic.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One medium of a post in a list: type 1 image, 2 video (object: the cover), 3 voice (object: the
 * length in seconds); resouce is its path or URL.
 */
public class ResourseBean implements MultiItemEntity {
    /**
     * Returned through getItemType, which the multi-type adapter uses to pick a layout.
     */
    private final int itemType;
    private final String resouce;
    /**
     * An untyped extra: the cover for video and the length for voice. Callers cast it according to
     * itemType.
     */
    private final Object object;

    public ResourseBean(int itemType, String resouce) {
        this(itemType, resouce, null);
    }

    public ResourseBean(int itemType, String resouce, Object object) {
        this.itemType = itemType;
        this.resouce = resouce;
        this.object = object;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getResouce() {
        return resouce;
    }

    public Object getObject() {
        return object;
    }

    /** One bean of this type per path; none for a null list. */
    public static List<ResourseBean> transForm(int type, List<String> paths) {
        // Keeps the order of paths. A null entry still gives a bean with a null resouce.
        List<ResourseBean> list = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                list.add(new ResourseBean(type, path));
            }
        }
        return list;
    }

    /** The paths of the beans. */
    public static ArrayList<String> valuesTo(List<? extends ResourseBean> beans) {
        // Returns a new mutable list in the same order, holding one resouce per bean, nulls
        // included.
        ArrayList<String> list = new ArrayList<>();
        if (beans != null) {
            for (ResourseBean bean : beans) {
                list.add(bean.getResouce());
            }
        }
        return list;
    }
}
