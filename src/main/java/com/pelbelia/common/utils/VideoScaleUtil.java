/*
 * setText shows or hides a TextView by whether it has text, and scale multiplies a view's current
 * scale around its top-left corner.
 */
package com.pelbelia.common.utils;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * View helpers of the lists and video screens.
 */
public class VideoScaleUtil {

    /** Shows the text, or hides the view when there is none. */
    public static void setText(TextView view, String text) {
        // The text is set even when the view gets hidden, so showing it later needs no new
        // setText.
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Scales the view by ratio from its top-left corner (ratio 1 / r undoes ratio r). */
    public static void scale(AppCompatActivity activity, View view, float ratio) {
        view.setPivotX(0);
        view.setPivotY(0);
        // The factor multiplies the current scale, so calls compound: 2 and then 2 gives 4, and
        // the pivot stays at the top-left afterwards.
        view.setScaleX(view.getScaleX() * ratio);
        view.setScaleY(view.getScaleY() * ratio);
    }
}
