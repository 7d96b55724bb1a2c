// Replacement for the in-house video module's VideoPlayerView (com.example.video; no public
// artifact): only the members the app calls, playing through android.widget.VideoView.
package com.example.video.ui.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * A player shown in a parent view: prepare() puts it there, play() plays a video, looping with
 * play mode 0.
 */
public class VideoPlayerView {
    private final Context context;
    private final ViewGroup parent;
    private VideoView videoView;
    private int playMode;

    public VideoPlayerView(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void prepare() {
        videoView = new VideoView(context);
        videoView.setOnPreparedListener(mp -> mp.setLooping(playMode == 0));
        parent.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void play(String url, String cover) {
        if (videoView != null && url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    public View getPlayerView() {
        return videoView;
    }

    public void stop() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    public void release() {
        stop();
        videoView = null;
    }
}
