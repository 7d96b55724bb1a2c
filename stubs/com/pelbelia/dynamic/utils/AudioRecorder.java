// Stand-in for the microphone recorder (recording needs a device): writes a silent clip (WAV, 8 kHz
// mono) as long as the recording ran to the output file.
package com.pelbelia.dynamic.utils;

import android.content.Context;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records into one output file: prepare(), start(), stop(); release() ends a recording, reset()
 * readies the next one.
 */
public class AudioRecorder {
    private static final int RATE = 8000;
    private File outputFile;
    private long startTime = -1;

    public static AudioRecorder getInstance(Context context) {
        return new AudioRecorder();
    }

    public void setOutputFile(File file) {
        outputFile = file;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public void prepare() {
        startTime = -1;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
    }

    public void stop() {
        if (startTime < 0 || outputFile == null) {
            return;
        }
        int samples = (int) ((SystemClock.uptimeMillis() - startTime) * RATE / 1000);
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(samples);
        while (wav.hasRemaining()) {
            wav.put((byte) 128);
        }
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            out.write(wav.array());
        } catch (IOException e) {
            e.printStackTrace();
        }
        startTime = -1;
    }

    public void release() {
        startTime = -1;
    }

    public void reset() {
        startTime = -1;
    }
}
