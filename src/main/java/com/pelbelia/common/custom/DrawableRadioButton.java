/*
 * A radio button subclass with the two usual constructors and no added behaviour; its drawables
 * and other attributes come entirely from the inflating layout.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A radio button whose drawables come from the layout.
 */
public class DrawableRadioButton extends AppCompatRadioButton {

    public DrawableRadioButton(Context context) {
        super(context);
    }

    public DrawableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
