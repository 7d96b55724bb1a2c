/*
 * recycle clears Glide's whole in-memory cache for the app, not only the closing screen's images,
 * whatever resId is passed.
 */
package com.pelbelia.common.utils;

import com.bumptech.glide.Glide;
import com.pelbelia.common.CommonAppContext;

/**
 * Frees the memory held by the images a screen has shown when that screen goes away.
 */
public class ImageRecycler {

    /** resId: the screen's background drawable, whose bitmaps go with the rest. */
    public static void recycle(int resId) {
        // Glide requires clearMemory to run on the main thread.
        Glide.get(CommonAppContext.sInstance).clearMemory();
    }
}
