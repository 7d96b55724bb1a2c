/*
 * Draws a rounded, shadowed bubble with a small triangular pointer on one side, behind its
 * children. The constructor reads attributes once for colors, shadow, corner radius, pointer side
 * and offset. onSizeChanged then computes the body rectangle inside the padding and the midpoint
 * of the pointer's base, and onDraw rebuilds a single path from both and fills it. The padding on
 * the pointer's side also sets the pointer's size, so that side needs nonzero padding for anything
 * to be drawn.
 */
package com.pelbelia.live.widet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.pelbelia.live.R;

public class BubbleLayout extends FrameLayout {
    private Paint paint;
    private Path path;
    private RectF rect;
    /**
     * Corner radius in pixels, used for both the x and y radius of the body.
     */
    private int radius;

    /**
     * Pointer side: 1 left, 2 top, 3 right, 4 bottom; it defaults to 4 when the attribute is
     * absent.
     */
    private int direction;
    /**
     * Midpoint of the pointer's base on the body edge; it stays at (0,0) until the first
     * onSizeChanged.
     */
    private Point trianglePoint;
    /**
     * Pixel shift of the pointer along its side, applied after the pointer is centered.
     */
    private int triangleOffset;

    public BubbleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        int backgroundColor = ta.getColor(R.styleable.BubbleLayout_background_color, Color.WHITE);
        int shadowColor = ta.getColor(R.styleable.BubbleLayout_shadow_color, Color.parseColor("#999999"));
        // COMPLEX_UNIT_PX leaves the value unchanged, so the default shadow is 4 pixels at any
        // screen density.
        int defShadowSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4f, getResources().getDisplayMetrics());
        int shadowSize = ta.getDimensionPixelSize(R.styleable.BubbleLayout_shadow_size, defShadowSize);

        radius = ta.getDimensionPixelSize(R.styleable.BubbleLayout_radius, 0);
        // A value outside 1 to 4 matches no case in onSizeChanged or onDraw, so only the children
        // are drawn.
        direction = ta.getInt(R.styleable.BubbleLayout_direction, 4);
        triangleOffset = ta.getDimensionPixelOffset(R.styleable.BubbleLayout_offset, 0);
        ta.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        // The shadow blur is shadowSize with zero offset, so it spreads evenly around the whole
        // path, pointer included.
        paint.setShadowLayer(shadowSize, 0f, 0f, shadowColor);

        path = new Path();
        rect = new RectF();
        trianglePoint = new Point();
        // FrameLayout skips onDraw by default; this turns it on so the bubble is painted under the
        // children.
        setWillNotDraw(false);
        // Software rendering is used so that the shadow layer set on the paint is drawn around the
        // path.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first size change the point is still (0,0), so nothing is drawn; a left or
        // top pointer with zero padding also stops here.
        if (trianglePoint.x > 0 && trianglePoint.y > 0) {
            path.reset();
            // direction: 1 left, 2 top, 3 right, 4 bottom
            switch (direction) {
                case 1:
                    drawLeftTriangle(canvas);
                    break;
                case 2:
                    drawTopTriangle(canvas);
                    break;
                case 3:
                    drawRightTriangle(canvas);
                    break;
                case 4:
                    drawBottomTriangle(canvas);
                    break;
            }
        }

    }

    private void drawLeftTriangle(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        if (paddingLeft == 0) {
            return;
        }
        // The path is reset in onDraw, so each draw builds the shapes once from the current
        // geometry.
        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        // The base spans the padding and the tip sits half the padding outside the body edge. For
        // example, with paddingLeft 20 and height 100 the base runs from (20,40) to (20,60) and
        // the tip is at (10,50); integer division drops an odd pixel.
        path.moveTo(trianglePoint.x, trianglePoint.y - paddingLeft / 2);
        path.lineTo(trianglePoint.x - paddingLeft / 2, trianglePoint.y);
        path.lineTo(trianglePoint.x, trianglePoint.y + paddingLeft / 2);
        path.close();
        canvas.drawPath(path, paint);

    }


    private void drawTopTriangle(Canvas canvas) {
        int paddingTop = getPaddingTop();
        if (paddingTop == 0) {
            return;
        }
        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        // Same shape as the left pointer, turned so the tip points up, half the top padding above
        // the body's top edge.
        path.moveTo(trianglePoint.x + paddingTop / 2, trianglePoint.y);
        path.lineTo(trianglePoint.x, trianglePoint.y - paddingTop / 2);
        path.lineTo(trianglePoint.x - paddingTop / 2, trianglePoint.y);
        path.close();
        canvas.drawPath(path, paint);

    }

    private void drawRightTriangle(Canvas canvas) {
        int paddingRight = getPaddingRight();
        if (paddingRight == 0) {
            return;
        }
        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        path.moveTo(trianglePoint.x, trianglePoint.y - paddingRight / 2);
        path.lineTo(trianglePoint.x + paddingRight / 2, trianglePoint.y);
        path.lineTo(trianglePoint.x, trianglePoint.y + paddingRight / 2);
        path.close();
        canvas.drawPath(path, paint);

    }

    private void drawBottomTriangle(Canvas canvas) {
        int paddingBottom = getPaddingBottom();
        if (paddingBottom == 0) {
            return;
        }
        path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        path.moveTo(trianglePoint.x + paddingBottom / 2, trianglePoint.y);
        path.lineTo(trianglePoint.x, trianglePoint.y + paddingBottom / 2);
        path.lineTo(trianglePoint.x - paddingBottom / 2, trianglePoint.y);
        path.close();
        canvas.drawPath(path, paint);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The body rectangle is inset by all four paddings, which leaves the padding free for the
        // pointer and the shadow.
        rect.left = getPaddingLeft();
        rect.top = getPaddingTop();
        rect.right = w - getPaddingRight();
        rect.bottom = h - getPaddingBottom();
        switch (direction) {
            case 1:
                // The base sits at the middle of its side on the body edge. For example, bottom
                // with w 200, h 80 and paddingBottom 10 gives (100,70).
                trianglePoint.x = getPaddingLeft();
                trianglePoint.y = h / 2;
                break;
            case 2:
                trianglePoint.x = w / 2;
                trianglePoint.y = getPaddingTop();
                break;
            case 3:
                trianglePoint.x = w - getPaddingRight();
                trianglePoint.y = h / 2;
                break;
            case 4:
                trianglePoint.x = w / 2;
                trianglePoint.y = h - getPaddingBottom();
                break;
        }
        // The point was just recomputed from scratch, so the stored offset is added exactly once
        // per resize.
        if (triangleOffset != 0) {
            applyTriangleOffset();
        }
    }

    /**
     * 设置小三角偏差量
     */
    public void setTriangleOffset(int offset) {
        this.triangleOffset = offset;
        // This adds to the current point, and only onSizeChanged recomputes that point, so
        // repeated calls between resizes add up.
        applyTriangleOffset();
        invalidate();
    }

    /**
     * A positive offset moves the pointer down for left and right pointers, and to the right for
     * top and bottom pointers.
     */
    private void applyTriangleOffset() {
        switch (direction) {
            case 1:
            case 3:
                trianglePoint.y += triangleOffset;
                break;
            case 2:
            case 4:
                trianglePoint.x += triangleOffset;
                break;
        }
    }


}
