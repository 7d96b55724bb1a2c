/*
 * Switches an image between two drawables by its checked state and copies that state into the
 * view's selected flag, so selector backgrounds or tints follow it as well.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that shows the first of its drawables unchecked and the second checked.
 */
public class CheckImageView extends AppCompatImageView {
    private Drawable[] drawables;
    private boolean checked;

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(Drawable[] drawables) {
        this.drawables = drawables;
        // Reapplies the current state so the new drawables show at once; index 0 is shown
        // unchecked and index 1 checked, so the array needs at least two entries.
        setChecked(checked);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Until setDrawables is called, only the flag and the selected state change; the image
        // stays as it is.
        if (drawables != null) {
            setImageDrawable(drawables[checked ? 1 : 0]);
        }
        setSelected(checked);
    }

    public boolean isChecked() {
        return checked;
    }
}
