package com.pelbelia.common.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * View helpers of the lists and video screens.
 */
public class VideoScaleUtil {

    /** Shows the text, or hides the view when there is none. */
    public static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
