/*
 * Records a voice clip of at most 60 seconds in a dialog at the bottom of the screen. The user can
 * audition, delete or re-record the clip, and on confirm the file and its length go to an
 * OnRecordFinishListener. The record button and the play area each toggle between two states,
 * tracked by the recording and playing flags. One Handler drives both timers by re-posting itself
 * once per second: what 2 counts recordSeconds while recording and stops it at 60, and what 1
 * advances playSeconds during playback. onActivityCreated must run before any click, since it
 * binds the views and gets the recorder; dismiss releases the recorder, the player and all pending
 * ticks.
 */
package com.pelbelia.dynamic.ui.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelbelia.common.custom.DrawableTextView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.VoiceMediaPlayerUtil;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.utils.AudioFileHelper;
import com.pelbelia.dynamic.utils.AudioRecorder;

import java.io.File;

public class VoiceRecordDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private View rlRecord;
    private ImageView btnRecord;
    private TextView recordTip;
    private TextView timeText;
    private ProgressBar progressBar;
    private DrawableTextView btnPlay;
    private View llPlay;
    private View btnDel;
    private View btnConfirm;

    private AudioRecorder recorder;
    private File audioFile;
    /**
     * Whole seconds recorded so far, one per what-2 tick; it is also the duration passed to the
     * listener and the ceiling for playSeconds.
     */
    private int recordSeconds;
    private boolean recording;
    private VoiceMediaPlayerUtil player;

    /**
     * Set when a new recording starts; the first playback or confirm then reads the recorder's
     * output file into audioFile and clears this flag, so later plays reuse the same file.
     */
    private boolean needFetchFile;

    private String clickRecordText;
    private String clickPauseText;
    private Drawable playDrawable;
    private Drawable pauseDrawable;
    private boolean playing;
    private AnimationDrawable recordAnimation;
    /**
     * Seconds played in the current audition, shown on the same 0 to 60 progress bar as recording.
     */
    private int playSeconds;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_voice_record;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected void setupWindow(Window window) {
        // The dialog spans the full width, wraps its height and sits at the bottom of the screen,
        // entering with the bottom-to-top animation style.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnPlay = (DrawableTextView) findViewById(R.id.btn_play);
        llPlay = findViewById(R.id.ll_play);
        timeText = (TextView) findViewById(R.id.time);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        btnRecord = (ImageView) findViewById(R.id.btn_record);
        recordTip = (TextView) findViewById(R.id.record_tip);
        rlRecord = findViewById(R.id.rl_record);
        btnDel = findViewById(R.id.btn_del);
        btnConfirm.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnDel.setOnClickListener(this);
        findViewById(R.id.ll_play).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // 60 matches the cap in the handler's recording tick, one progress step per second for
        // both recording and playback.
        progressBar.setMax(60);

        clickRecordText = ResUtils.getLocalizedString(R.string.click_record);
        clickPauseText = ResUtils.getLocalizedString(R.string.click_pause);
        playDrawable = mContext.getDrawable( R.mipmap.voice_play);
        pauseDrawable = mContext.getDrawable( R.mipmap.voice_pause);
        recorder = AudioRecorder.getInstance(mContext);
        // The record button's drawable must be an AnimationDrawable in the layout, or this cast
        // throws; its frames run only while recording.
        recordAnimation = (AnimationDrawable) btnRecord.getDrawable();
    }

    private void toggleRecording() {
        // Reset before either branch, so the next audition starts its progress from 0.
        playSeconds = 0;
        if (!recording) {
            recordSeconds = 0;
            // The previous recording's player is dropped, so the next audition opens the new file
            // instead of resuming the old one.
            if (player != null) {
                player.release();
                player = null;
            }
            // The millisecond timestamp gives each recording a new file name under the
            // audioRecorderEx location made by AudioFileHelper.
            recorder.setOutputFile(AudioFileHelper.createFile(mContext, "audioRecorderEx", System.currentTimeMillis() + ".mp3"));
            recorder.prepare();
            recorder.start();
            recording = true;
            needFetchFile = true;
            if (handler != null) {
                // Starts the per-second recording tick; the handler keeps re-posting it until it
                // reaches 60 or stopping removes it.
                handler.sendEmptyMessageDelayed(2, 1000);
            }
            if (btnRecord != null) {
                recordAnimation.start();
                recordTip.setText(clickPauseText);
            }
            if (llPlay != null) {
                llPlay.setVisibility(View.INVISIBLE);
            }
            if (btnDel != null) {
                btnDel.setVisibility(View.INVISIBLE);
            }
            if (btnConfirm != null) {
                btnConfirm.setVisibility(View.GONE);
            }
        } else {
            // Stopping is refused under 3 seconds: the toast shows and recording simply continues
            // with the tick still running. At the 60-second auto-stop this check always passes.
            if (recordSeconds < 3) {
                ToastUtil.showToast(ResUtils.getLocalizedString(R.string.im_record_audio_too_short));
                return;
            }
            if (handler != null) {
                // The pending tick is removed before the recorder stops, so recordSeconds keeps
                // the stopped length.
                handler.removeMessages(2);
            }
            recorder.stop();
            recorder.release();
            recordAnimation.stop();
            recordTip.setText(clickRecordText);
            if (llPlay != null) {
                llPlay.setVisibility(View.VISIBLE);
            }
            if (btnDel != null) {
                btnDel.setVisibility(View.VISIBLE);
            }
            if (btnConfirm != null) {
                btnConfirm.setVisibility(View.VISIBLE);
            }
            recording = false;
        }
    }

    private void togglePlayback() {
        // Pausing keeps the player, so the next tap resumes from the same point through
        // isPaused().
        if (playing) {
            playing = false;
            if (rlRecord != null) {
                rlRecord.setVisibility(View.VISIBLE);
            }
            if (btnDel != null) {
                btnDel.setVisibility(View.VISIBLE);
            }
            if (player != null) {
                player.pause();
            }
            btnPlay.setLeftDrawable(playDrawable);
            btnPlay.setText(ResUtils.getLocalizedString(R.string.voice_audition));
            handler.removeMessages(1);
        } else {
            // Only the first play after a recording reads the file from the recorder.
            if (needFetchFile) {
                audioFile = recorder.getOutputFile();
                needFetchFile = false;
            }
            btnPlay.setLeftDrawable(pauseDrawable);
            btnPlay.setText(ResUtils.getLocalizedString(R.string.voice_pause));

            // The record and delete controls are hidden while playing, so neither can act on the
            // file during playback.
            if (rlRecord != null) {
                rlRecord.setVisibility(View.INVISIBLE);
            }
            if (btnDel != null) {
                btnDel.setVisibility(View.INVISIBLE);
            }
            // The player is created lazily and reused until a new recording starts; its end callback restores the idle
            // play button and resets playSeconds.
            if (player == null) {
                player = new VoiceMediaPlayerUtil(mContext);
                player.setListener(new VoiceMediaPlayerUtil.PlaybackListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onCompletion() {
                        playing = false;
                        if (rlRecord != null) {
                            rlRecord.setVisibility(View.VISIBLE);
                        }
                        if (btnDel != null) {
                            btnDel.setVisibility(View.VISIBLE);
                        }
                        btnPlay.setLeftDrawable(playDrawable);
                        btnPlay.setText(ResUtils.getLocalizedString(R.string.voice_audition));
                        handler.removeMessages(1);
                        playSeconds = 0;
                    }
                });
            }
            playing = true;
            if (player.isPaused()) {
                player.resume();
            } else {
                player.play(audioFile.getAbsolutePath());
            }
            // Starts the playback tick; pausing or completion removes it.
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    // what 2: one-second tick while recording; what 1: one-second tick while playing
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // recordSeconds is reset when a recording starts, so each recording counts from 0.
            if (msg.what == 2) {
                recordSeconds++;
                progressBar.setProgress(recordSeconds);
                timeText.setText(recordSeconds + "s");
                // At 60 the recording controls are hidden and toggleRecording stops the recorder.
                // No new tick is posted, so the count stays at 60, and only delete brings the
                // record button back.
                if (recordSeconds == 60) {
                    if (llPlay != null) {
                        llPlay.setVisibility(View.VISIBLE);
                    }
                    if (btnRecord != null) {
                        btnRecord.setVisibility(View.INVISIBLE);
                    }
                    if (recordTip != null) {
                        recordTip.setVisibility(View.INVISIBLE);
                    }
                    if (btnDel != null) {
                        btnDel.setVisibility(View.VISIBLE);
                    }
                    if (btnConfirm != null) {
                        btnConfirm.setVisibility(View.VISIBLE);
                    }
                    toggleRecording();

                } else {
                    handler.sendEmptyMessageDelayed(2, 1000);
                }
            } else if (msg.what == 1) {
                playSeconds++;
                // Clamped so the bar never passes the recorded length: with a 5-second clip, the
                // sixth tick still shows 5.
                if (playSeconds > recordSeconds) {
                    playSeconds = recordSeconds;
                }
                progressBar.setProgress(playSeconds);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    private void finishRecording() {
        // Confirming without any audition still needs the file, so it is read here in the same way
        // as in togglePlayback.
        if (needFetchFile) {
            audioFile = recorder.getOutputFile();
            needFetchFile = false;
        }
        if (listener != null) {
            // The listener receives the file and the whole recorded seconds; with no listener set,
            // the dialog just closes.
            listener.onRecordFinished(audioFile, recordSeconds);
        }
        dismiss();
    }

    private OnRecordFinishListener listener;

    public void setOnRecordFinishListener(OnRecordFinishListener listener) {
        this.listener = listener;
    }

    private void resetRecording() {
        // Returns to the idle state: the recorder is released, reset and pointed back at
        // audioFile, and the progress, time label, record button and tip are restored while play
        // and confirm are hidden.
        recordSeconds = 0;
        recorder.release();
        recorder.reset();
        recorder.setOutputFile(audioFile);
        progressBar.setProgress(0);
        recordAnimation.stop();
        recordTip.setText(clickRecordText);
        recordTip.setVisibility(View.VISIBLE);
        btnRecord.setVisibility(View.VISIBLE);
        timeText.setText(recordSeconds + "s");
        if (llPlay != null) {
            llPlay.setVisibility(View.INVISIBLE);
        }
        if (btnConfirm != null) {
            btnConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btn_cancel) {
            dismiss();
        } else if (vid == R.id.btn_confirm) {
            finishRecording();
        } else if (vid == R.id.ll_play) {
            togglePlayback();
        } else if (vid == R.id.btn_record) {
            toggleRecording();
        } else if (vid == R.id.btn_del) {
            resetRecording();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After the window closes, an active recording is stopped and the player is freed.
        if (recording) {
            recorder.stop();
            recorder.release();
            recording = false;
        }
        if (player != null) {
            player.release();
        }
        // All ticks are cleared and the handler is nulled, so the null checks in toggleRecording
        // skip any later posts.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * Receives the recorded file and its length in seconds when the user confirms.
     */
    public interface OnRecordFinishListener {
        void onRecordFinished(File file,int second);
    }
}
