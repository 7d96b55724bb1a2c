package com.pelbelia.im.bean;

import java.io.File;

/**
 * An image of the album in the image chooser, and whether it is chosen.
 */
public class ChatChooseImageBean {
    private final File imageFile;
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
