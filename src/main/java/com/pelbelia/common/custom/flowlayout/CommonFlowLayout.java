/*
 * A ViewGroup that wraps its children into lines. onMeasure groups the visible children into
 * FlowLine records, each holding a start x and a running end x, and adds each line's tallest child
 * to the height. onLayout reuses those lines, shifts each by the tag gravity and places the
 * children with their margins. max_select is read once from XML, with a default of -1, and is only
 * exposed through getSelectedMax.
 */
package com.pelbelia.common.custom.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of a TagAdapter's tags: lays them left to right in lines (FlowLine), wrapping when a tag
 * does not fit, each line placed by the tag gravity; max_select is the adapter's selection limit.
 */
public class CommonFlowLayout extends ViewGroup {

    private final List<FlowLine> lines = new ArrayList<>();
    private final int selectedMax;
    private int tagGravity = Gravity.LEFT;
    private TagAdapter adapter;

    public CommonFlowLayout(Context context) {
        this(context, null);
    }

    public CommonFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonFlowLayout);
        selectedMax = a.getInt(R.styleable.CommonFlowLayout_max_select, -1);
        a.recycle();
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
    }

    public int getSelectedMax() {
        return selectedMax;
    }

    /** Gravity.LEFT, CENTER_HORIZONTAL or RIGHT; anything else is left. */
    public void setTagGravity(int gravity) {
        tagGravity = gravity;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified width means no wrapping, so every child goes on one line.
        int right = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : width - getPaddingRight();
        // Rebuilt on every measure and read by onLayout, so layout always follows the latest
        // measure.
        lines.clear();
        FlowLine line = null;
        int widest = 0;
        int height = getPaddingTop() + getPaddingBottom();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Gone children take no room and never enter a line, so onLayout skips them as well.
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // A line starts for the first child, or when adding this width passes the right edge;
            // the non-empty check puts an oversized child alone on its own line. E.g. right 300,
            // end 220, w 100: 320 > 300, so a new line starts.
            if (line == null || (!line.views.isEmpty() && line.end + w > right)) {
                // A line's height is added when the line closes; the last line's height is added
                // after the loop.
                height += lineHeight;
                lineHeight = 0;
                line = new FlowLine();
                line.start = getPaddingLeft();
                line.end = line.start;
                lines.add(line);
            }
            line.views.add(child);
            line.end += w;
            widest = Math.max(widest, line.end);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        height += lineHeight;
        // widest already includes the left padding through line.start, so only the right padding
        // is added.
        setMeasuredDimension(resolveSize(widest + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int space = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        for (FlowLine line : lines) {
            int x = line.start;
            if (tagGravity == Gravity.CENTER_HORIZONTAL) {
                // space - line.end is the free room on the line, and centring takes half of it;
                // e.g. no padding, space 300, end 240: the line starts at x 30.
                x += (space - line.end) / 2;
            } else if (tagGravity == Gravity.RIGHT) {
                x += space - line.end;
            }
            int lineHeight = 0;
            for (View child : line.views) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int left = x + lp.leftMargin;
                child.layout(left, top + lp.topMargin, left + child.getMeasuredWidth(),
                        top + lp.topMargin + child.getMeasuredHeight());
                x = left + child.getMeasuredWidth() + lp.rightMargin;
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            top += lineHeight;
        }
    }

    /**
     * Margin params are needed because measuring and layout cast every child's params to
     * MarginLayoutParams; checkLayoutParams makes addView convert any others.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
