package com.pelbelia.main.bean;

/**
 * A skill class (a game) users offer orders in; the "more" entry of the home grid stands for all
 * of them.
 */
public class SkillClassBean {
    private String id;
    private String name;
    private String thumb;
    private boolean more;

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
}
