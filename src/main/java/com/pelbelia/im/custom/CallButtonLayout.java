/*
 * A vertical LinearLayout that builds its own icon and white label in code and shows one action at
 * a time. setButtonEntity fills in the icon, the text and a click listener for the whole layout
 * from an entity, or hides the layout when given null.
 */
package com.pelbelia.im.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A round call button with its name under it (answer, refuse, cancel); hidden while it has no
 * button to show.
 */
public class CallButtonLayout extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;

    /**
     * Immutable description of one button: the label text, the drawable resource id of the icon,
     * and the listener set on the whole layout.
     */
    public static class ButtonEntity {
        final String text;
        final int iconRes;
        final OnClickListener listener;

        public ButtonEntity(String text, int iconRes, OnClickListener listener) {
            this.text = text;
            this.iconRes = iconRes;
            this.listener = listener;
        }
    }

    public CallButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        addView(iconView);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        addView(textView);
        // Starts INVISIBLE rather than GONE, so it keeps its place in the layout before any entity
        // is set.
        setVisibility(INVISIBLE);
    }

    public void setButtonEntity(ButtonEntity entity) {
        if (entity == null) {
            setVisibility(INVISIBLE);
            // Also drops the listener, so the previous entity's action is not kept on a hidden
            // button.
            setOnClickListener(null);
            return;
        }
        iconView.setImageResource(entity.iconRes);
        textView.setText(entity.text);
        setOnClickListener(entity.listener);
        setVisibility(VISIBLE);
    }
}
