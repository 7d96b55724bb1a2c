/*
 * Adds fixed gaps to each item and can paint them. getItemOffsets gives every item its right and
 * bottom gap, and with a border also a left gap in the first column and a top gap in the first
 * row. onDraw fills the space between each child's decorated bounds and its own edges with the
 * paint colour.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps after each item of a list or grid (horizontal and vertical, in dp), painted in a colour;
 * with a border the first column and row get the gap before them too.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontal;
    private final int vertical;
    private final Paint paint = new Paint();
    private boolean onlyOffsets;
    private boolean drawBorder;

    public ItemDecoration(Context context, int color, float horizontal, float vertical) {
        float density = context.getResources().getDisplayMetrics().density;
        // The dp values are turned into pixels once, here; e.g. 10 dp at density 2.75 is 27.5,
        // which rounds to 28 px.
        this.horizontal = Math.round(horizontal * density);
        this.vertical = Math.round(vertical * density);
        paint.setColor(color);
    }

    /** Only the gaps, nothing painted. */
    public void setOnlyOffsets(boolean onlyOffsets) {
        this.onlyOffsets = onlyOffsets;
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Without a grid, only adapter position 0 counts as both first column and first row, so in
        // a plain list only that item gets the leading gaps.
        boolean firstColumn = position == 0;
        boolean firstRow = position == 0;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) parent.getLayoutManager();
            // Span index 0 marks the first column and span group index 0 the first row; e.g. with
            // 3 spans of size 1, position 4 has span index 1 and group 1, so it gets neither
            // leading gap.
            firstColumn = grid.getSpanSizeLookup().getSpanIndex(position, grid.getSpanCount()) == 0;
            firstRow = grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount()) == 0;
        }
        outRect.set(drawBorder && firstColumn ? horizontal : 0, drawBorder && firstRow ? vertical : 0,
                horizontal, vertical);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Nothing is painted when only offsets are wanted, when the colour is fully transparent,
        // or while no layout manager is attached.
        if (onlyOffsets || Color.alpha(paint.getColor()) == 0 || manager == null) {
            return;
        }
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            manager.getDecoratedBoundsWithMargins(child, bounds);
            // The four rectangles cover the gaps above, below, left and right of the child,
            // between its view edges and its decorated bounds; drawn in onDraw, they lie beneath
            // the children.
            canvas.drawRect(bounds.left, bounds.top, bounds.right, child.getTop(), paint);
            canvas.drawRect(bounds.left, child.getBottom(), bounds.right, bounds.bottom, paint);
            canvas.drawRect(bounds.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            canvas.drawRect(child.getRight(), child.getTop(), bounds.right, child.getBottom(), paint);
        }
    }
}
