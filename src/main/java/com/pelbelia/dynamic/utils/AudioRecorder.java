package com.pelbelia.dynamic.utils;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone into one output file through MediaRecorder; release() ends a recording's
 * recorder, reset() makes the next prepare() start a fresh one.
 */
public class AudioRecorder {
    private final Context context;
    private MediaRecorder recorder;
    private File outputFile;

    private AudioRecorder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AudioRecorder getInstance(Context context) {
        return new AudioRecorder(context);
    }

    public void setOutputFile(File file) {
        outputFile = file;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public void prepare() {
        release();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(outputFile.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public void start() {
        if (recorder != null) {
            recorder.start();
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public void reset() {
        release();
    }
}
