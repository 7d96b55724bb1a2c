/*
 * A FrameLayout whose check state is only the view's selected flag, so a state-list background
 * shows it; doChecked is the one setter.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A gift cell that shows whether it is checked through its selected state (its background).
 */
public class MyRadioButton extends FrameLayout {

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void doChecked(boolean checked) {
        setSelected(checked);
    }
}
