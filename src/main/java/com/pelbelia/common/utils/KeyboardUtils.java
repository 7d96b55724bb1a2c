/*
 * Uses reflection to null out View references held by the system InputMethodManager when those
 * views belong to the given context, so that context is no longer reachable through the manager.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 输入法工具类
 */

public class KeyboardUtils {

    public static void fixInputMethodLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Clear the dependence by using reflection.
        String[] viewKeys = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        // Keys are checked in order; a key whose field is missing or unreadable only prints a
        // stack trace and the loop continues.
        for (String viewKey : viewKeys) {
            try {
                Field field = imm.getClass().getDeclaredField(viewKey);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj = field.get(imm);
                if (obj != null && obj instanceof View) {
                    View orginRootV = (View) obj;
                    if (orginRootV.getContext() == context) { // There is a context match,clear it.
                        field.set(imm, null);
                    } else {
                        // Drop out directly
                        return;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
