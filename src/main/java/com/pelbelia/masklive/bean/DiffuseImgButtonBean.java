/*
 * Plain holder for one menu button: id tells which action it stands for and resId which image is
 * drawn; both are 0 until set.
 */
package com.pelbelia.masklive.bean;

/**
 * One button of a seat's radial menu: its action id and its image.
 */
public class DiffuseImgButtonBean {
    private int id;
    private int resId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
