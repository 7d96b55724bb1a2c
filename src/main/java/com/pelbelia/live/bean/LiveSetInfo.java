/*
 * Maps the room settings response from fastjson: the current values of the signed-in user's room,
 * plus the lists of backgrounds and room types to choose from. @JSONField ties is_hide, bglist and
 * typelist to the Java properties, and the other fields bind by their own names. The nested
 * LiveBgBean is one entry of the background list.
 */
package com.pelbelia.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The settings of the signed-in user's room and the choices for them: backgrounds and room types.
 */
public class LiveSetInfo {
    /**
     * The room's cover image. Each LiveBgBean carries its own separate thumb.
     */
    private String thumb;
    private String des;
    private String title;
    private String bgid;
    /**
     * Room type as an int. LiveTypeBean holds its type id as a String, so matching the two needs a
     * conversion.
     */
    private int type;
    private int mikeform;
    private int isHide;
    /**
     * Filled from the key bglist, not from the field name, so the annotations on both accessors
     * must keep that key.
     */
    private List<LiveBgBean> coverList;
    /**
     * Filled from the key typelist in the same way.
     */
    private List<LiveTypeBean> liveTypeBeanList;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBgid() {
        return bgid;
    }

    public void setBgid(String bgid) {
        this.bgid = bgid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMikeform() {
        return mikeform;
    }

    public void setMikeform(int mikeform) {
        this.mikeform = mikeform;
    }

    /**
     * The accessors are named getIs_hide and setIs_hide, unlike the field. The annotation on both
     * pins the JSON key to is_hide whatever the property name.
     */
    @JSONField(name = "is_hide")
    public int getIs_hide() {
        return isHide;
    }

    @JSONField(name = "is_hide")
    public void setIs_hide(int isHide) {
        this.isHide = isHide;
    }

    @JSONField(name = "bglist")
    public List<LiveBgBean> getCoverList() {
        return coverList;
    }

    @JSONField(name = "bglist")
    public void setCoverList(List<LiveBgBean> coverList) {
        this.coverList = coverList;
    }

    @JSONField(name = "typelist")
    public List<LiveTypeBean> getLiveTypeBeanList() {
        return liveTypeBeanList;
    }

    @JSONField(name = "typelist")
    public void setLiveTypeBeanList(List<LiveTypeBean> liveTypeBeanList) {
        this.liveTypeBeanList = liveTypeBeanList;
    }

    /** A room background: an image or an .svga animation. */
    public static class LiveBgBean {
        /**
         * Kept as a String, like bgid on the outer class.
         */
        private String id;
        private String thumb;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
