/*
 * A tap anywhere on the view toggles playback of the clip given to setVoiceInfo, through one
 * player created on the first tap. The player's callbacks switch the icon between play and pause.
 * The delete button stops playback before telling the listener. Leaving the window releases the
 * player and drops it, so the next tap builds a new one. Child views are looked up in
 * onFinishInflate, so the view must be inflated from a layout that contains them before any setter
 * is called.
 */
package com.pelbelia.dynamic.widet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.utils.VoiceMediaPlayerUtil;
import com.pelbelia.dynamic.R;

/**
 * A voice clip: its length, a tap plays or stops it; with setCanDelete a delete button.
 */
public class VoicePlayView extends LinearLayout {
    private ImageView playButton;
    private TextView durationText;
    private View deleteButton;
    private String url;
    private VoiceMediaPlayerUtil player;
    private OnDeleteListener deleteListener;

    public VoicePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playButton = findViewById(R.id.btn_voice_play);
        durationText = findViewById(R.id.tv_voice_duration);
        deleteButton = findViewById(R.id.btn_voice_delete);
        setOnClickListener(v -> togglePlay());
        deleteButton.setOnClickListener(v -> {
            // Stopping first means the clip does not keep playing once its delete has been handed
            // to the listener.
            stop();
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
        });
    }

    public void setVoiceInfo(int seconds, String url) {
        this.url = url;
        // 12 seconds shows as 12".
        durationText.setText(seconds + "\"");
    }

    public void setCanDelete(boolean canDelete) {
        deleteButton.setVisibility(canDelete ? VISIBLE : GONE);
    }

    public void setDeleteListner(OnDeleteListener listener) {
        deleteListener = listener;
    }

    private void togglePlay() {
        // A tap while playing stops playback. Otherwise, including after completion or an error,
        // the same player plays url again.
        if (player != null && player.isPlaying()) {
            stop();
            return;
        }
        if (player == null) {
            player = new VoiceMediaPlayerUtil(getContext());
            player.setListener(new VoiceMediaPlayerUtil.PlaybackListener() {
                @Override
                public void onStart() {
                    playButton.setImageResource(R.mipmap.voice_pause);
                }

                @Override
                public void onError() {
                    playButton.setImageResource(R.mipmap.voice_play);
                }

                @Override
                public void onCompletion() {
                    playButton.setImageResource(R.mipmap.voice_play);
                }
            });
        }
        player.play(url);
    }

    private void stop() {
        if (player != null) {
            player.stop();
        }
        // The icon is reset here even when no player exists yet.
        playButton.setImageResource(R.mipmap.voice_play);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null) {
            // The player is freed when the view leaves the window, such as a list row scrolled
            // away, and set to null so togglePlay builds a new one.
            player.release();
            player = null;
        }
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
