/*
 * Plain mutable holder for one payment option, where checked marks the option picked in a list.
 */
package com.pelbelia.common.bean;

/**
 * A way to pay: id is WalletPayer's pay type ("1" Alipay, "2" WeChat, "4" bank card), or "0" the coin
 * balance for an order.
 */
public class CoinPayBean {
    private String id;
    private String name;
    private String thumb;
    /**
     * Starts false, and nothing here unchecks the other options when one is checked, so keeping a
     * single checked option is up to the code that holds the list.
     */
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
