/*
 * An AppCompatImageView that also carries the image file and the chat message it shows, so a click
 * handler can read both straight from the view. Both are plain fields set by whoever binds the
 * view.
 */
package com.pelbelia.im.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelbelia.im.bean.ImMessageBean;

import java.io.File;

/**
 * An image of a chat message, which keeps its file and its message for the preview.
 */
public class MyImageView extends AppCompatImageView {
    /**
     * Null until setFile is called; the view never reads it itself and only hands it back through
     * getFile.
     */
    private File file;
    private ImMessageBean imMessageBean;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public ImMessageBean getImMessageBean() {
        return imMessageBean;
    }

    public void setImMessageBean(ImMessageBean imMessageBean) {
        this.imMessageBean = imMessageBean;
    }
}
