/*
 * Records voice into an AAC .m4a file in an MPEG-4 container and shows a centred tip over the
 * parent on request. start deletes any earlier recording, opens a fresh file and starts the
 * MediaRecorder. stop measures the time, releases the recorder, hides the tip and calls
 * onRecordFinish. After that, getFile and getDuration give the result until the next start or
 * reset.
 */
package com.pelbelia.im.views.record;

import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message while the record button is held, with a tip over the chat; stop ends the
 * recording and tells the listener.
 */
public class RecordView implements Recorder {
    private final ViewGroup parent;
    private final TextView tipView;
    private MediaRecorder recorder;
    private File file;
    /**
     * Zero means not started; stop uses it as its guard, so a second stop does nothing.
     */
    private long startTime;
    private long duration;
    private RecordListener listener;

    public RecordView(ViewGroup parent) {
        this.parent = parent;
        tipView = new TextView(parent.getContext());
        tipView.setGravity(Gravity.CENTER);
        tipView.setBackgroundColor(0x99000000);
        tipView.setTextColor(0xFFFFFFFF);
        tipView.setPadding(24, 24, 24, 24);
    }

    public void setOnRecordDialogDismissListener(RecordListener listener) {
        this.listener = listener;
    }

    public void start(String dir, String name) {
        // reset deletes the previous file, so callers must take their recording before starting
        // again.
        reset();
        new File(dir).mkdirs();
        // The name gets the .m4a extension, so "a1" in dir becomes dir/a1.m4a.
        file = new File(dir, name + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
        }
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startTime == 0) {
            return;
        }
        duration = SystemClock.elapsedRealtime() - startTime;
        startTime = 0;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                duration = 0;
            }
            recorder.release();
            recorder = null;
        } else {
            duration = 0;
        }
        setTip(null, false);
        if (listener != null) {
            listener.onRecordFinish();
        }
    }

    /** Drops the recording. */
    public void reset() {
        // Deletes the file from disk as well as dropping the reference.
        if (file != null) {
            file.delete();
        }
        file = null;
        duration = 0;
    }

    @Override
    public int getAmplitude() {
        // getMaxAmplitude returns the peak since its previous call, so a meter that polls it sees
        // each interval's level.
        return recorder != null ? recorder.getMaxAmplitude() : 0;
    }

    @Override
    public int getState() {
        return recorder != null ? STATE_RECORDING : 0;
    }

    public File getFile() {
        return file;
    }

    public long getDuration() {
        return duration;
    }

    public void setTip(String tip, boolean show) {
        if (show) {
            tipView.setText(tip);
            // The tip view is added only once; later calls just change its text.
            if (tipView.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                parent.addView(tipView, params);
            }
        } else if (tipView.getParent() != null) {
            parent.removeView(tipView);
        }
    }
}
