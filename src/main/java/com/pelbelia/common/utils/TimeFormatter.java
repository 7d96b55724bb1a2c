/*
 * Turns a duration in seconds into a zero-padded HH:MM:SS or MM:SS string, optionally after a
 * prefix; formatWithSeparators puts caller-given text after each unit instead of colons. Both
 * format methods clear the time fields and reuse one StringBuilder, then carry seconds into
 * minutes and minutes into hours. The returned builder belongs to the instance and is cleared on
 * the next call.
 */
package com.pelbelia.common.utils;

import android.text.TextUtils;

public class TimeFormatter {

    private long hours = 0;
    private long minutes = 0;
    private long seconds = 0;
    private long days = 0;
    private boolean hasDays = false;
    private boolean hasHours = false;
    private boolean hasMinutes = false;
    private boolean hasSeconds = false;
    private int mode = 0;//0:14:11:13  1:11:13
    private String prefix;
    private StringBuilder builder;

    public void setMode(int mode) {
        this.mode = mode;
    }

    private void resetBuilder() {
        if (builder == null) {
            builder = new StringBuilder();
        } else {
            builder.setLength(0);
        }
    }

    public String format(long time) {
        return formatToBuilder(time).toString();
    }

    public StringBuilder formatToBuilder(long time) {
        reset();
        // time of 0 or less leaves every field at 0, giving 00:00:00.
        if (time > 0) {
            hasSeconds = true;
            seconds = time;
            if (seconds >= 60) {
                hasMinutes = true;
                minutes = seconds / 60;
                seconds = seconds % 60;
                if (minutes >= 60) {
                    hasHours = true;
                    hours = minutes / 60;
                    minutes = minutes % 60;
                    // Days are split off only above 24 hours and are never printed. For example,
                    // 90061 s gives 1501 min 1 s, then 25 h 1 min, then 1 day 1 h, which prints
                    // "01:01:01". Exactly 86400 s stays at 24 h and prints "24:00:00".
                    if (hours > 24) {
                        hasDays = true;
                        days = hours / 24;
                        hours = hours % 24;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(prefix)) {
            builder.append(prefix);
        }
        // Mode 1 leaves the hour field out, although hours are still split off. For example, 3725
        // s gives 1 h 2 min 5 s, which prints "02:05".
        if (mode != 1) {
            builder.append(padTwoDigits(hours)).append(":");
        }
        builder.append(padTwoDigits(minutes))
                .append(":")
                .append(padTwoDigits(seconds));
        return builder;
    }


    /**
     * separators needs at least three entries: [0] after hours, [1] after minutes and [2] after
     * seconds; [0] is unused in mode 1. For example, {"h","m","s"} with 3725 gives "01h02m05s".
     */
    public StringBuilder formatWithSeparators(long time, String[] separators) {
        reset();
        if (time > 0) {
            hasSeconds = true;
            seconds = time;
            if (seconds >= 60) {
                hasMinutes = true;
                minutes = seconds / 60;
                seconds = seconds % 60;
                if (minutes >= 60) {
                    hasHours = true;
                    hours = minutes / 60;
                    minutes = minutes % 60;
                    if (hours > 24) {
                        hasDays = true;
                        days = hours / 24;
                        hours = hours % 24;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(prefix)) {
            builder.append(prefix);
        }
        if (mode != 1) {
            builder.append(padTwoDigits(hours)).append(separators[0]);
        }
        builder.append(padTwoDigits(minutes))
                .append(separators[1])
                .append(padTwoDigits(seconds))
                .append(separators[2]);
        return builder;
    }

    /**
     * Clears hours, minutes, seconds and the builder; days and the has flags keep their earlier
     * values.
     */
    public void reset() {
        hours = 0;
        minutes = 0;
        seconds = 0;
        resetBuilder();
    }

    public String padTwoDigits(long num) {
        // Pads single digits only; 100 prints as "100".
        if (num < 10) {
            return "0" + num;
        } else {
            return "" + num;
        }
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
