/*
 * Plain mutable holder of one entry in the level lists of ConfigBean; level defaults to 0 when the
 * JSON omits it.
 */
package com.pelbelia.common.bean;

/**
 * A user or host level of the app config: its number and its badge image.
 */
public class LevelBean {
    private int level;
    private String thumb;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
