/*
 * Describes one skill class with its id, name and thumb, plus state kept on it: more flags the
 * home grid's all-classes entry, status the user's application and kind the way to apply.
 */
package com.pelbelia.main.bean;

/**
 * A skill class (a game) users offer orders in; the "more" entry of the home grid stands for all
 * of them.
 */
public class SkillClassBean {
    private String id;
    private String name;
    private String thumb;
    /**
     * more starts false, so only an entry that sets it acts as the all-classes entry.
     */
    private boolean more;
    /** The signed-in user's application for this class: -1 none, 0 under review, 1 passed, 2 refused. */
    private int status = -1;
    /** How an application is made: 1 with an image, 2 with a voice clip. */
    private int kind;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    /**
     * Reads -1 until set, because the field starts at -1; a class built without status data
     * therefore means no application, not 0 under review.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * kind reads 0 until set, which matches neither 1 nor 2.
     */
    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }
}
