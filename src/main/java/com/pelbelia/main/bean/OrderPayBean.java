package com.pelbelia.main.bean;

/**
 * A way to pay an order: id 0 the coin balance, 1 alipay, 2 wechat; checked while chosen.
 */
public class OrderPayBean {

    private String id;
    private String name;
    private String thumb;
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
