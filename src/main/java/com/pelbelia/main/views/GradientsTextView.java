/*
 * Text view that paints its text with a left-to-right gradient between two fixed colors spanning
 * the view's measured width, and centers the text itself inside the view.
 */
package com.pelbelia.main.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class GradientsTextView  extends TextView {

    private Paint paint;
    private int viewWidth = 0;
    private LinearGradient gradient;
    private Rect textBounds = new Rect();

    public GradientsTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

                viewWidth = getMeasuredWidth();
                paint = getPaint();

            String textString = getText().toString();
            // Measured bounds of the current text, used below to center it.
            paint.getTextBounds(textString,0,textString.length(),textBounds);

                // Rebuilt on every draw from x = 0 to the current width, so the gradient follows
                // size changes; REPEAT tiles it beyond that span.
                gradient = new LinearGradient(0, 0, viewWidth, 0,
                        new int[]{0xFFFA3A51, 0xFFFF8E00}, null, Shader.TileMode.REPEAT);
                paint.setShader(gradient);


        // Text is drawn here instead of through super.onDraw; x = width/2 − textWidth/2, e.g.
        // width 200 and text 80 give x = 60, and the baseline sits half the text height below the
        // vertical center.
        canvas.drawText(textString,getMeasuredWidth()/2 - textBounds.width()/2, getMeasuredHeight()/2 + textBounds.height()/2 ,paint);


    }

}
