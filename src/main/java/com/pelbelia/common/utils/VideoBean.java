/*
 * Holds one local video entry as built by the video query: file path, display name, duration in
 * milliseconds and its formatted text form. The name has a setter but no getter.
 */
package com.pelbelia.common.utils;

public class VideoBean {
    private String path;//视频路径
    private String name;//视频名称
    private long duration;//毫秒
    private String durationText;//文本时长

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDurationText() {
        return durationText;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }
}
