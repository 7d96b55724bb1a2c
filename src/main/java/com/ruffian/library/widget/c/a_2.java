/*
 * A Drawable that fills a rounded rectangle with one color and casts a shadow in that same color.
 * a(...) stores the color, shadow radius, offsets and corner radii and sets them on the paint.
 * Each non-empty bounds change rebuilds a cached path inset from the bounds, so the shadow fits
 * inside them. draw only paints that cached path, so calling a(...) after the bounds are set does
 * not change the shape until the bounds change again.
 */
package com.ruffian.library.widget.c;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * 绘制带阴影的圆角矩形
 */
public class a_2 extends Drawable {
    private Path f = new Path();
    private RectF h = new RectF();
    private Paint g = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private float b;
    /**
     * Corner radii passed straight to Path.addRoundRect, which expects eight values, an x and a y
     * radius for each corner.
     */
    private float[] c;
    private int a;
    private int d;
    private int e;

    /**
     * 设置阴影颜色、阴影半径、偏移量和圆角半径
     */
    public void a(int color, float shadowRadius, int dx, int dy, float[] radii) {
        this.a = color;
        this.c = radii;
        this.b = shadowRadius;
        this.d = dx;
        this.e = dy;
        g.setColor(a);
        // The shadow uses the fill color, so changing the color through a(...) recolors both.
        g.setShadowLayer(this.b, this.d, this.e, a);

    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Zero-width or zero-height bounds keep the previous path rather than building an empty
        // one.
        if (bounds.right - bounds.left > 0 && bounds.bottom - bounds.top > 0) {
            a(bounds);
        }
    }

    /**
     * 按阴影半径和偏移量缩小区域后重建路径
     */
    private void a(Rect rect) {
        if (rect == null) rect = getBounds();
        // Each side is inset by the shadow radius plus the absolute offset on that axis. For
        // example, bounds 0..100 wide with radius 8 and dx 3 give left 11 and right 89, so the
        // shape stays centered while the shadow shifts.
        float s1 = rect.left + a() + Math.abs(d);
        float s2 = rect.right - a() - Math.abs(d);
        float s3 = rect.top + a() + Math.abs(e);
        float s4 = rect.bottom - a() - Math.abs(e);
        h.set(s1,
                s3,
                s2,
                s4
        );
        // Without the reset, every bounds change would add another rectangle to the same path.
        f.reset();
        f.addRoundRect(h, c, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(f, g);
    }

    @Override
    public void setAlpha(int alpha) {
        g.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        g.setColorFilter(colorFilter);
    }

    /**
     * 阴影半径
     */
    public float a() {
        return b;
    }

    @Override
    public int getOpacity() {
        // Translucent because the shadow edges blend with what lies beneath.
        return PixelFormat.TRANSLUCENT;
    }
}
