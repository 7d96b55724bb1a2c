/*
 * Singleton that captures the display width and height in pixels once, at construction, and looks
 * up the status bar height through reflection on the platform's internal dimension resources. None
 * of these values is refreshed afterwards.
 */
package com.pelbelia.common.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.pelbelia.common.CommonAppContext;

import java.lang.reflect.Field;

public class ScreenUtil {

    private static ScreenUtil instance;
    private Resources resources = CommonAppContext.sInstance.getResources();

    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度
    private int statusBarHeight;//状态栏高度
    private int visibleHeight;//可用屏幕高度(s) （屏幕高度-状态栏高度）

    private ScreenUtil() {
        DisplayMetrics dm = resources.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        try {
            // The internal R$dimen class holds the resource id of status_bar_height as an int
            // field; resolving that id with getDimensionPixelSize gives the height in pixels.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = resources.getDimensionPixelSize(x);
            visibleHeight = screenHeight - statusBarHeight;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static ScreenUtil getInstance() {
        if (instance == null) {
            synchronized (ScreenUtil.class) {
                if (instance == null) {
                    instance = new ScreenUtil();
                }
            }
        }
        return instance;
    }


    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getStatusBarHeight() {
        return statusBarHeight;
    }
}
