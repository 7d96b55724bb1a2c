/*
 * Lays out an icon and a duration label in a row and toggles playback on tap. The player is
 * created on the first tap and then reused. Its start callback points the frame animator at the
 * icon and starts it. Errors, completion and a tap during playback all call rest, which stops the
 * animation and restores the default drawable. Detaching from the window releases the player, and
 * a later tap creates a new one.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.utils.VoiceMediaPlayerUtil;

/**
 * A skill's voice clip: an icon and the clip's length. A tap plays the clip or stops it; while it
 * plays the frame animator runs on the icon, which shows the default drawable at rest.
 */
public class VoiceView extends LinearLayout {
    private final ImageView iconView;
    private final TextView durationText;
    private Drawable defaultDrawable;
    private String playPath;
    private SeatAnimator frameAnimator;
    private VoiceMediaPlayerUtil player;

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        durationText = new TextView(context);
        addView(iconView);
        addView(durationText);
        setOnClickListener(v -> togglePlay());
    }

    public void setDefaultDrawable(Drawable drawable) {
        defaultDrawable = drawable;
        iconView.setImageDrawable(drawable);
    }

    /** The clip's length in seconds. */
    public void setDuration(int seconds) {
        // Shown as the seconds followed by a double quote mark, e.g. 12 becomes 12".
        durationText.setText(seconds + "\"");
    }

    public void setPlayPath(String path) {
        playPath = path;
    }

    public void setValueFrameAnimator(SeatAnimator animator) {
        frameAnimator = animator;
    }

    private void togglePlay() {
        // A tap while playing stops playback instead of restarting it, and rest runs right here so
        // the icon returns to rest at once.
        if (player != null && player.isPlaying()) {
            player.stop();
            rest();
            return;
        }
        if (player == null) {
            player = new VoiceMediaPlayerUtil(getContext());
            player.setListener(new VoiceMediaPlayerUtil.PlaybackListener() {
                @Override
                public void onStart() {
                    if (frameAnimator != null) {
                        frameAnimator.setTarget(iconView);
                        frameAnimator.start();
                    }
                }

                @Override
                public void onError() {
                    rest();
                }

                @Override
                public void onCompletion() {
                    rest();
                }
            });
        }
        // Each play uses the path stored by the latest setPlayPath call.
        player.play(playPath);
    }

    private void rest() {
        if (frameAnimator != null) {
            frameAnimator.stop();
        }
        // With no default drawable set, this clears the icon.
        iconView.setImageDrawable(defaultDrawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null) {
            // Released and set to null, so the next tap builds and listens to a fresh player.
            player.release();
            player = null;
        }
    }
}
