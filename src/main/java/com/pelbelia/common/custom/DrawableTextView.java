/*
 * Replaces one compound drawable while keeping the other three, using the relative start, top, end
 * and bottom slots and each drawable's intrinsic size.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose icons beside the text are set one side at a time.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The icon left of the text; null removes it. */
    public void setLeftDrawable(Drawable drawable) {
        // Reads the current relative drawables so the untouched sides are passed back unchanged;
        // slot 0 is start, so in a right-to-left layout the "left" icon appears on the right.
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, d[1], d[2], d[3]);
    }

    /** The icon above the text; null removes it. */
    public void setTopDrawable(Drawable drawable) {
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], drawable, d[2], d[3]);
    }
}
