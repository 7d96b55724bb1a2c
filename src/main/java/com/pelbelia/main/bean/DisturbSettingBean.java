/*
 * Holds one do-not-disturb setting entry: a title string, a type string and an integer is_disturb
 * value. The plain getters and setters keep the snake_case spelling of the field names.
 */
package com.pelbelia.main.bean;

public class DisturbSettingBean {

    private String disturb_title;
    private String disturb_type;
    private int is_disturb;

    public String getDisturb_title() {
        return disturb_title;
    }

    public void setDisturb_title(String disturb_title) {
        this.disturb_title = disturb_title;
    }

    public String getDisturb_type() {
        return disturb_type;
    }

    public void setDisturb_type(String disturb_type) {
        this.disturb_type = disturb_type;
    }

    public int getIs_disturb() {
        return is_disturb;
    }

    public void setIs_disturb(int is_disturb) {
        this.is_disturb = is_disturb;
    }
}
