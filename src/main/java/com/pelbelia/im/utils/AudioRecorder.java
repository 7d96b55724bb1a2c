/*
 * Records the microphone as AAC with ADTS headers into the given path. start sets up and runs the
 * recorder, and stop returns the elapsed milliseconds and frees it.
 */
package com.pelbelia.im.utils;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into an AAC file; stop() tells how long the recording ran (ms).
 */
public class AudioRecorder {
    private MediaRecorder recorder;
    private long startTime;

    public void start(String path) {
        // Frees a recorder left over from an earlier start without stopping it, so each start
        // begins with a fresh MediaRecorder.
        release();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        try {
            // The file is created up front so that the path exists before prepare.
            new File(path).createNewFile();
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            // Any setup failure ends with recorder null, so a later stop returns 0.
            e.printStackTrace();
            release();
        }
    }

    public long stop() {
        if (recorder == null) {
            return 0;
        }
        // The time is measured before stop and release, so their cost is not counted; for example,
        // a start at 1000 and a stop at 4200 give 3200.
        long duration = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        release();
        return duration;
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
