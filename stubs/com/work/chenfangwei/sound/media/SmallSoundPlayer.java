// Plain stand-in for an in-house sound player (no artifact exists): plays nothing.
package com.work.chenfangwei.sound.media;

import android.content.Context;

import com.work.chenfangwei.sound.asset.AssetSound;

public class SmallSoundPlayer {

    public static class SoundPlayerBuilder {
        public SoundPlayerBuilder(Context context) {
        }

        public SoundPlayerBuilder setMaxStreams(int maxStreams) {
            return this;
        }

        public SmallSoundPlayer build() {
            return new SmallSoundPlayer();
        }
    }

    public void play(AssetSound sound, PlayOptions options) {
    }

    public void stop() {
    }

    public void release() {
    }
}
