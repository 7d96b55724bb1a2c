// Plain stand-in for an in-house sound player (no artifact exists): plays nothing.
package com.work.chenfangwei.sound.asset;

import android.content.res.Resources;

/** A sound file among the app's assets. */
public class AssetSound {
    public AssetSound(Resources resources, String fileName) {
    }
}
