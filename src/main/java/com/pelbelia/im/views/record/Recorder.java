/*
 * Lets a level meter poll any voice recorder for its loudness and for whether it is still
 * recording.
 */
package com.pelbelia.im.views.record;

/**
 * A voice recording as its level meter sees it.
 */
public interface Recorder {
    int STATE_RECORDING = 2;

    /** The loudest level since the last call, 0 to 32767. */
    int getAmplitude();

    /** STATE_RECORDING while recording, else 0. */
    int getState();
}
