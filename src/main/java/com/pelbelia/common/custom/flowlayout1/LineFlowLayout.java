/*
 * Limits the flow layout to a fixed number of rows. It reads a row count attribute and, after the
 * base measure, sets the height to the sum of only the first rows' heights plus vertical padding.
 * The base class still lays out rows beyond the limit, but they fall below the measured height.
 */
package com.pelbelia.common.custom.flowlayout1;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pelbelia.common.R;

public class LineFlowLayout extends FlowLayout{

    /**
     * Assigned by parseAttributes during the base constructor. With no initializer the field keeps
     * that value, whereas an initializer would overwrite it after super returns.
     */
    private int lineCount;

    public LineFlowLayout(Context context) {
        super(context);
    }

    public LineFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context
                .obtainStyledAttributes(attrs, R.styleable.LineFlowLayout);
        // Defaults to two rows when the attribute is absent.
        lineCount = typedArray.getInt(R.styleable.LineFlowLayout_flow_line_count, 2);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentHeight = 0;
        // For example, row heights 50, 30 and 40 with lineCount 2 give 80 plus padding; when there
        // are fewer rows than lineCount, all of them are summed.
        for (int i = 0, min = Math.min(lineHeights.size(), lineCount); i < min; i++) {
            contentHeight += lineHeights.get(i);
        }
        contentHeight += getPaddingTop() + getPaddingBottom();
        // The row-limited height is used in every height mode, replacing the value set by
        // resolveHeight.
        setMeasuredDimension(containerWidth, contentHeight);
    }
}
