/*
 * Measures a TextView's text through a lazily created single instance, capping each result at the
 * space the view leaves after padding, stroke width and a radius are subtracted. Width is the
 * widest line when the text has newlines. Height is one line's font-metric height times the view's
 * line count.
 */
package com.ruffian.library.widget.d;

import android.graphics.Paint;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 文本的测量工具类
 */
public class a_2 {
    private static a_2 a;

    private a_2() {
    }

    /**
     * Double-checked creation under the class lock, so the first caller builds the instance.
     */
    public static a_2 a() {
        if (a == null) {
            synchronized (a_2.class) {
                if (a == null)
                    a = new a_2();
            }
        }
        return a;
    }

    /**
     * 测量文本宽度，不超过可用宽度
     */
    public float a(TextView textView, int paddingLeft, int paddingRight, int strokeWidth, int radius) {
        // A null view measures as 0 on both axes.
        if (textView == null) return 0;
        String value = textView.getText().toString();
        float w1;
        // 有换行时取各行宽度的最大值
        if (value.contains("\n")) {
            String values[] = value.split("\n");
            int len = values.length;
            ArrayList<Float> list = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                float tempWidth = textView.getPaint().measureText(values[i]);
                list.add(tempWidth);
            }
            w1 = Collections.max(list);
        } else {
            w1 = textView.getPaint().measureText(value);
        }
        // For example, width 200, padding 10 and 10, stroke 2 and radius 8 leave 170, so text
        // measuring 250 returns 170. Before layout getWidth() is 0, so the cap and the result can
        // be negative.
        float w2 = textView.getWidth() - paddingLeft - paddingRight - strokeWidth - radius;
        return w1 > w2 ? w2 : w1;
    }


    /**
     * 测量文本高度，不超过可用高度
     */
    public float b(TextView textView, int paddingTop, int paddingBottom, int strokeWidth, int radius) {
        if (textView == null) return 0;
        Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
        // bottom minus top spans the full glyph extent of one line. Three lines at 20 each give
        // 60, which is then capped like the width.
        float h1 = Math.abs(fontMetrics.bottom - fontMetrics.top) * textView.getLineCount();
        float h2 = textView.getHeight() - paddingTop - paddingBottom - strokeWidth - radius;
        return h1 > h2 ? h2 : h1;
    }


}
