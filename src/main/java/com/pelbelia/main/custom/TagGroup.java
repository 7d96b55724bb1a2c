/*
 * Shows a horizontal row of small text labels built in code from TagBean names. Each call to
 * setTagBeans clears the row and rebuilds it, so the views always match the last array given.
 */
package com.pelbelia.main.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.main.R;
import com.pelbelia.main.bean.TagBean;

/**
 * A row of small labels, one per TagBean.
 */
public class TagGroup extends LinearLayout {

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows these tags in place of the ones before; null entries are skipped. */
    public void setTagBeans(TagBean[] tags) {
        // Cleared before the null check, so passing null empties the row instead of keeping the
        // old labels.
        removeAllViews();
        if (tags == null) {
            return;
        }
        // 4dp turned into pixels and rounded, used both for side padding and for the gap after
        // each label; at density 2.75 it gives 4 * 2.75 = 11 px.
        int padding = Math.round(4 * getResources().getDisplayMetrics().density);
        for (TagBean tag : tags) {
            if (tag == null) {
                continue;
            }
            TextView view = new TextView(getContext());
            view.setText(tag.getName());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            view.setBackgroundResource(R.drawable.bg_tag);
            view.setPadding(padding, 0, padding, 0);
            // WRAP_CONTENT keeps each label as wide as its text; the right margin goes on every
            // label's params, so the last one also leaves trailing space.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            addView(view, params);
        }
    }
}
