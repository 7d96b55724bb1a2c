/*
 * Holds the result and the score of one content check of a call's video, as two fixed ints that
 * subscribers read to judge the video.
 */
package com.pelbelia.im.model;

/**
 * The content check of the video sent in a call: result above 0 with a score above 0 is a
 * violation.
 */
public class VideoSexCheckEvent {
    private final int result;
    private final int score;

    public VideoSexCheckEvent(int result, int score) {
        this.result = result;
        this.score = score;
    }

    public int getResult() {
        return result;
    }

    public int getScore() {
        return score;
    }
}
