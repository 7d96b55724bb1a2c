/*
 * A horizontal row that appends a right-aligned content TextView after the views from its XML;
 * weight 1 with zero width makes it take all the remaining width.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a form: the views laid out in it (e.g. its label), then its content text at the end.
 */
public class ItemLinearLayout extends LinearLayout {

    private final TextView contentView;

    public ItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        contentView = new TextView(context);
        contentView.setGravity(Gravity.END);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added in onFinishInflate, after the XML children exist, so the content is always the
        // last view in the row.
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /** Shows the content, or hides the row when there is none. */
    public void setContentAndNoDataIsGone(String content) {
        setContent(content);
        // A null or empty string hides the whole row, label included.
        setVisibility(android.text.TextUtils.isEmpty(content) ? GONE : VISIBLE);
    }
}
