// Plain stand-in for an in-house sound player (no artifact exists): plays nothing.
package com.work.chenfangwei.sound.media;

import android.content.Context;

public class PlayOptions {

    public static PlayOptions create(Context context) {
        return new PlayOptions();
    }

    public void setRepeatCount(int repeatCount) {
    }
}
