/*
 * Pairs one picked file with a selection flag. The file is fixed in the constructor, while checked
 * starts false and is the only value that changes afterwards.
 */
package com.pelbelia.im.bean;

import java.io.File;

/**
 * An image of the phone's album in a picker, with its checked state.
 */
public class ChatChooseImageBean {
    private File imageFile;
    private boolean checked;

    public ChatChooseImageBean(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
