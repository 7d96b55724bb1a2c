// Replacement for the in-house video module's VideoPlayActivity (com.example.video; no public
// artifact): only the members the app calls, playing through android.widget.VideoView.
package com.example.video.ui.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * A screen that plays one video in getVideoContainer(); its layout may have a title bar (ids
 * btn_back, titleView, tv_right_title). Subclasses set up in main().
 */
public abstract class VideoPlayActivity extends RxAppCompatActivity {
    private VideoView videoView;

    protected abstract int getLayoutId();

    public abstract ViewGroup getVideoContainer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        View back = findViewById(getResources().getIdentifier("btn_back", "id", getPackageName()));
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
        main();
    }

    protected void main() {
    }

    protected void setTitleBarColor(String color) {
        getWindow().setStatusBarColor(Color.parseColor(color));
    }

    protected TextView setRightTitle(String text) {
        TextView view = findViewById(getResources().getIdentifier("tv_right_title", "id", getPackageName()));
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void setTitle(int titleId) {
        TextView view = findViewById(getResources().getIdentifier("titleView", "id", getPackageName()));
        if (view != null) {
            view.setText(titleId);
        }
    }

    /** Plays url (a path or an address) in the container. */
    protected void playVideo(String url, String cover) {
        if (videoView == null) {
            videoView = new VideoView(this);
            getVideoContainer().addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }
}
