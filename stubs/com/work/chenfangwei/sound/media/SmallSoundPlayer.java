// Plain stand-in for an in-house sound player (no artifact exists): plays nothing.
package com.work.chenfangwei.sound.media;

public class SmallSoundPlayer {
    public void stop() {
    }
}
