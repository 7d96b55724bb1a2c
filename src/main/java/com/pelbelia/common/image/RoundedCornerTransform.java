/*
 * Glide bitmap transformation that draws the source through a scaled BitmapShader into a pooled
 * bitmap as a rounded rectangle. Either the top or the bottom pair of corners can be kept square.
 * A source that already matches the target size is drawn unscaled. Otherwise the source is first
 * center-cropped to a square and then scaled to the target width. The constructor converts the
 * radius from dp to pixels once.
 */
package com.pelbelia.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.pelbelia.common.utils.DensityUtils;

import java.security.MessageDigest;

public class RoundedCornerTransform extends BitmapTransformation {

    /**
     * Holds pixels after construction; the default of 5 is always replaced by the constructor.
     */
    public int cornerRadius = 5;

    private boolean bottomCorners = false;
    private boolean topCorners = false;

    /**
     *
     * @param radius  圆角的弧度，单位为DP
     * @param bottomCorners  为 true 时底部两个角保持直角
     * @param topCorners   为 true 时顶部两个角保持直角
     */
    public RoundedCornerTransform(int radius, boolean bottomCorners,boolean topCorners) {
        super();
        cornerRadius = DensityUtils.dp2px(radius);
        this.bottomCorners = bottomCorners;
        this.topCorners = topCorners;
    }

    @Override
    protected Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        float widthRatio = 1;
        int realHeight = outHeight;
        // An exact size match skips cropping and scaling, and the output stays outWidth by
        // outHeight.
        if (outWidth == toTransform.getWidth() && outHeight == toTransform.getHeight()) {
            widthRatio = 1;
        } else {
            Bitmap newBitmap = null;
            // Both branches crop to a square sized by the shorter source edge, so the output is
            // outWidth by outWidth. For example, a 300x200 source with a 100x80 target crops to
            // 200x200, gives widthRatio 0.5 and a 100x100 output.
            if (toTransform.getWidth() >= toTransform.getHeight()) {

                newBitmap = TransformationUtils.centerCrop(pool, toTransform, toTransform.getHeight(), toTransform.getHeight());
                widthRatio = (float) outWidth / newBitmap.getHeight();
                realHeight = outWidth;

            } else {
                newBitmap = TransformationUtils.centerCrop(pool, toTransform, toTransform.getWidth(), toTransform.getWidth());
                widthRatio = (float) outWidth / newBitmap.getWidth();
                realHeight = (int) (newBitmap.getHeight() * widthRatio);

            }
            toTransform = newBitmap;
        }

        // CLAMP repeats edge pixels wherever the scaled shader falls short of the canvas.
        BitmapShader bitmapShader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Matrix matrix = new Matrix();
        matrix.setScale(widthRatio, widthRatio);
        bitmapShader.setLocalMatrix(matrix);
        // pool.get returns a bitmap with transparent pixels, so the areas cut off by the rounded
        // corners stay transparent.
        Bitmap bitmap = pool.get(outWidth, realHeight, pickConfig(toTransform));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        Canvas canvas = new Canvas(bitmap);
        RectF rectF = new RectF(0, 0, outWidth, realHeight);
        canvas.drawRoundRect(rectF, (float) cornerRadius, (float) cornerRadius, paint);
        // Plain squares of side cornerRadius are painted over the bottom corners to cover their
        // rounding; the top block does the same for the top corners.
        if (bottomCorners) {
            canvas.drawRect(0, canvas.getHeight() - cornerRadius, cornerRadius, canvas.getHeight(), paint);
            canvas.drawRect(canvas.getWidth() - cornerRadius, canvas.getHeight() - cornerRadius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        if (topCorners) {
            canvas.drawRect(0, 0, cornerRadius, cornerRadius, paint);
            canvas.drawRect(canvas.getWidth() - cornerRadius, 0, canvas.getWidth(), cornerRadius, paint);
        }

        // Detaching the bitmap leaves the canvas without a reference to the bitmap handed back to
        // Glide.
        recycleCanvas(canvas);
        return bitmap;
    }

    private void recycleCanvas(Canvas canvas) {
        canvas.setBitmap(null);
    }

    private Bitmap.Config pickConfig(@NonNull Bitmap source) {
        // RGBA_F16 exists from API 26, so it is kept only there for sources that use it; every
        // other case uses ARGB_8888.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Bitmap.Config.RGBA_F16.equals(source.getConfig())) {
            return Bitmap.Config.RGBA_F16;
        }
        return Bitmap.Config.ARGB_8888;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
