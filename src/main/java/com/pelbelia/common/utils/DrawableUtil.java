/*
 * Loads drawables by resource id against the application context, optionally keeping them in a
 * static map keyed by id. It can also drop ids from that map or load several ids at once against a
 * given context.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.pelbelia.common.CommonAppContext;

public class DrawableUtil {

    /**
     * Shared across the process; entries stay until removeFromCache drops them. Every caller gets
     * the same cached Drawable instance, so changes made to it are seen by all of them.
     */
    private static ArrayMap<Integer, Drawable> drawableCache = new ArrayMap<>();

    public static ColorStateList getColorStateList(Context context, int resId) {
        return context.getResources().getColorStateList(resId);
    }

    public static Drawable getDrawable(@DrawableRes int resId, boolean cache) {
        // 0 is never a valid resource id, so it returns null without touching the cache.
        if (resId == 0) {
            return null;
        }
        Drawable drawable;
        if (!cache) {
            drawable = ContextCompat.getDrawable(CommonAppContext.sInstance, resId);
        } else {
            drawable = drawableCache.get(resId);
            if (drawable == null) {
                drawable = ContextCompat.getDrawable(CommonAppContext.sInstance, resId);
                // A null result is stored as well, but get then returns null again, so that id is
                // simply loaded again on the next call.
                drawableCache.put(resId, drawable);
            }
        }
        return drawable;
    }

    public static void removeFromCache(int... removedResId) {
        // Null or no ids is a no-op; ids that are not cached are ignored by remove.
        if (removedResId == null || removedResId.length == 0) {
            return;
        }
        for (int i:removedResId){
            drawableCache.remove(i);
        }
    }

    public static Drawable[] getDrawables(Context context, @DrawableRes int... resIds) {
        // Bypasses the cache. An empty argument list gives an empty array.
        Drawable[] drawables = new Drawable[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            drawables[i] = ContextCompat.getDrawable(context, resIds[i]);
        }
        return drawables;
    }
}
