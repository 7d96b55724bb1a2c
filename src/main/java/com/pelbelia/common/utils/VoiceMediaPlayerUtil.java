/*
 * Wraps one MediaPlayer to play a single audio URL at a time and report start, error and
 * completion to a PlaybackListener. play prepares synchronously, and the prepared listener starts
 * playback and sets playing. Error and completion clear playing and currentUrl, which lets play
 * accept the next URL. pause and resume act only while playing and before release. release stops
 * and frees the player and marks the instance, so a late prepared callback releases again instead
 * of starting.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

public class VoiceMediaPlayerUtil {
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // When release came between prepare and this callback, the freed player must not be
            // started, so release runs again instead.
            if (released) {
                release();
            } else {
                player.start();
                playing = true;
                paused = false;
                if (listener != null) {
                    listener.onStart();
                }
            }
        }
    };
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            playing = false;
            currentUrl = null;
            if (listener != null) {
                listener.onError();
            }
            // Returning false makes MediaPlayer also invoke the completion listener, so
            // onCompletion follows onError.
            return false;
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playing = false;
            currentUrl = null;
            if (listener != null) {
                listener.onCompletion();
            }
        }
    };
    private MediaPlayer player;
    private PlaybackListener listener;
    private boolean playing;
    private String currentUrl;
    private boolean released;
    private boolean paused;

    public VoiceMediaPlayerUtil() {
        initPlayer();
    }

    public VoiceMediaPlayerUtil(Context context) {
        initPlayer();
    }

    private void initPlayer() {
        player = new MediaPlayer();
        player.setOnPreparedListener(preparedListener);
        player.setOnErrorListener(errorListener);
        player.setOnCompletionListener(completionListener);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // When idle, any non-empty URL is loaded. While playing, including while paused, only a
        // different URL replaces the current one, so play with the current URL does nothing.
        if (!playing) {
            currentUrl = url;
            try {
                player.reset();
                player.setDataSource(url);
                player.setLooping(false);
                player.setVolume(1.0f, 1.0f);
                // prepare blocks the calling thread until the source is ready. Exceptions are only
                // printed here and do not reach the listener.
                player.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (!url.equals(currentUrl)) {
                currentUrl = url;
                // playing is cleared before the switch, so if the new source fails to load the
                // instance is left idle.
                playing = false;
                try {
                    player.stop();
                    player.reset();
                    player.setDataSource(url);
                    player.setLooping(false);
                    player.setVolume(1.0f, 1.0f);
                    player.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public int getCurrentSeconds() {
        if (player != null) {
            // Whole seconds, truncated: 2999 ms reads as 2.
            return player.getCurrentPosition() / 1000;
        }
        return 0;
    }


    public void pause() {
        // Ignored before playback starts and after release; resume checks paused.
        if (player != null && playing && !released) {
            player.pause();
            paused = true;
        }
    }

    public void resume() {
        if (player != null && playing && !released && paused) {
            paused = false;
            player.start();
        }
    }

    public boolean isPaused() {
        return player != null && playing && !released && paused;
    }

    public void stop() {
        // The player is stopped only while playing, but playing and currentUrl are cleared either
        // way.
        if (player != null && playing) {
            player.stop();
        }
        playing = false;
        currentUrl = null;
    }

    public void release() {
        stop();
        if (player != null) {
            player.release();
        }
        listener = null;
        // Stays true for good. The prepared listener checks it, and pause, resume and isPaused
        // refuse to act once it is set.
        released = true;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    public interface PlaybackListener {
        void onStart();

        void onError();

        void onCompletion();
    }

}
