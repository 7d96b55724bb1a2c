/*
 * Converts dp values to pixels and builds frame layout parameters for a two-view layout: one view
 * fills its parent and one small window sits near the top-right corner. createLayoutParams reads
 * the default display's pixel size and passes it to buildLayoutParams. buildLayoutParams also
 * stores the small window's pixel size in static fields, so other code can read those fields after
 * the call.
 */
package com.pelbelia.im.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class DisplayUtil {

    /**
     * dp to px
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 按屏幕尺寸创建布局参数
     */
    public static ArrayList<FrameLayout.LayoutParams> createLayoutParams(Context context) {
        int[] screenSize = getScreenSize(context);
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];
        return buildLayoutParams(context, screenWidth, screenHeight);

    }

    // 小窗口的宽和高
    public static int itemWidth;
    /**
     * Both fields are written on every buildLayoutParams call. They stay zero until that call has
     * run, and they reflect the density of the last context passed in.
     */
    public static int itemHeight;

    /**
     * 全屏布局和右上角小窗口的布局
     */
    public static ArrayList<FrameLayout.LayoutParams> buildLayoutParams(Context context, int screenWidth, int screenHeight) {

        // Index 0 holds the full-screen params and index 1 holds the small window's params.
        ArrayList<FrameLayout.LayoutParams> list = new ArrayList<>(2);
        // 全屏布局
        FrameLayout.LayoutParams topViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        list.add(topViewParams);

        // 右上角小窗口
        dpToPx(context, 10);
        int topMarginOfFirst = dpToPx(context, 15);
        dpToPx(context, 50);
        itemWidth = dpToPx(context, 120);
        itemHeight = dpToPx(context, 180);

        for (int i = 0; i < 1; i++) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            // Puts the window's right edge 15 dp from the screen's right edge. For a 1080 px wide
            // screen at density 3, the result is 1080 - 45 - 360 = 675.
            layoutParams.leftMargin = screenWidth - topMarginOfFirst - itemWidth;
            layoutParams.topMargin = topMarginOfFirst;
            list.add(layoutParams);
        }
        return list;
    }

    /**
     * Returns {width, height} in pixels, as reported by getMetrics on the default display.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int realWidth = outMetrics.widthPixels;
        int realHeight = outMetrics.heightPixels;
        float density = outMetrics.density;
        int densityDpi = outMetrics.densityDpi;
        return new int[]{realWidth, realHeight};
    }

}
