// Replacement for the in-house player module's SimpleVideoPlayerFragment (com.yiling.player; no
// public artifact): only the members the app calls, playing through android.widget.VideoView.
package com.yiling.player.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/** Plays the video at the argument "url", looping. */
public class SimpleVideoPlayerFragment extends Fragment {

    public static SimpleVideoPlayerFragment newInstance(String url) {
        SimpleVideoPlayerFragment fragment = new SimpleVideoPlayerFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VideoView view = new VideoView(inflater.getContext());
        view.setOnPreparedListener(mp -> mp.setLooping(true));
        String url = requireArguments().getString("url");
        if (url != null) {
            view.setVideoURI(Uri.parse(url));
            view.start();
        }
        return view;
    }
}
