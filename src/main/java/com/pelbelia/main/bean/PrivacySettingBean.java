/*
 * Holds one privacy setting entry with a title string, a type string and an integer is_hide value.
 */
package com.pelbelia.main.bean;

public class PrivacySettingBean {

    private String hide_title;
    private String hide_type;
    private int is_hide;

    public String getHide_type() {
        return hide_type;
    }

    public void setHide_type(String hide_type) {
        this.hide_type = hide_type;
    }

    public String getHide_title() {
        return hide_title;
    }

    public void setHide_title(String hide_title) {
        this.hide_title = hide_title;
    }

    /**
     * Despite the is-prefix this returns the stored int unchanged. Callers must compare the number
     * themselves.
     */
    public int isIs_hide() {
        return is_hide;
    }

    public void setIs_hide(int is_hide) {
        this.is_hide = is_hide;
    }
}
