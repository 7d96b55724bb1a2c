/*
 * Carries one gift's server fields together with state kept only on the client: the pager page it
 * sits on, whether it is selected, and the View that shows it.
 */
package com.pelbelia.common.bean;

import android.view.View;

/**
 * A gift of the gift lists (AppV2.Gift.GetList's "list"), with the page and checked state the
 * gift pager keeps on it.
 */
public class ChatGiftBean {

    private String id;
    private String name;
    private String icon;
    /**
     * Kept as the text the server sends, so it must be parsed before it is used as a number.
     */
    private String price;
    private int type;
    private int status;
    private int page;
    /**
     * A new bean starts unchecked, on page 0, with no view.
     */
    private boolean checked;
    /**
     * Holding the cell's View ties that view to the bean for as long as the bean is kept.
     */
    private View view;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
