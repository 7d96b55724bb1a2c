/*
 * Extends a post with what the owner's list needs: the audit status, a time, and an adapter slot
 * that is never serialized. getResourseBeanArray turns the post's one media type into list items,
 * mapping post types to ResourseBean item types.
 */
package com.pelbelia.dynamic.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelbelia.dynamic.adapter.DynamicResourceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A post in a user's own list: with its audit status (0 under review, 1 passed, else rejected),
 * time, and its media as list items.
 */
public class MyDynamicBean extends DynamicBean {
    private int status;
    private String datatime;
    /**
     * Kept on the bean for the list to reuse. It is excluded from JSON in both directions.
     */
    private DynamicResourceAdapter resourceAdapter;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDatatime() {
        return datatime;
    }

    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    /** The post's media: its photos, its video (with the cover) or its voice clip (with its length). */
    @JSONField(serialize = false, deserialize = false)
    public List<ResourseBean> getResourseBeanArray() {
        // Builds a new list on each call. Post type 1 gives one video item (item type 2) with
        // video_t as its cover. Type 2 gives one image item (item type 1) per thumb. Type 3 gives
        // one voice item carrying voice_l. Any other type gives an empty list.
        List<ResourseBean> list = new ArrayList<>();
        if (getType() == 1) {
            list.add(new ResourseBean(2, getVideo(), getVideo_t()));
        } else if (getType() == 2 && getThumbs() != null) {
            list.addAll(ResourseBean.transForm(1, getThumbs()));
        } else if (getType() == 3) {
            // voice_l is boxed to an Integer and goes into object.
            list.add(new ResourseBean(3, getVoice(), getVoice_l()));
        }
        return list;
    }

    @JSONField(serialize = false, deserialize = false)
    public DynamicResourceAdapter getResourceAdapter() {
        return resourceAdapter;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setResourceAdapter(DynamicResourceAdapter resourceAdapter) {
        this.resourceAdapter = resourceAdapter;
    }
}
