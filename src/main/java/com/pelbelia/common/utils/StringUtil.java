/*
 * Static text helpers: joining parts, naming uploads, formatting durations, null-aware equality
 * and colouring a match in a TextView.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.AppConfig;

import java.util.Locale;
import java.util.Random;

/**
 * Text helpers.
 */
public class StringUtil {
    /**
     * One generator shared by every call to generateFileName.
     */
    private static final Random RANDOM = new Random();

    /** The parts one after another; a null part adds nothing. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        // concat("a", null, 1) gives "a1".
        for (Object part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** A name for an uploaded file: the user's id, the time to the millisecond and a random number. */
    public static String generateFileName() {
        // The random number, 0 to 9999, follows the timestamp with no separator or padding, so it
        // takes one to four digits.
        return "android_" + AppConfig.getInstance().getUid() + "_" + DateUtils.getCompactTimestamp() + RANDOM.nextInt(10000);
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long millis) {
        // Integer division drops leftover milliseconds: 65000 gives "01:05", and 3725000 gives
        // "1:02:05".
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }

    /** Shows text in the view with the first occurrence of highlight in the accent colour. */
    public static void setHighlightText(android.widget.TextView view, String highlight, String text) {
        android.text.SpannableString span = new android.text.SpannableString(text);
        // Only the first occurrence is coloured; indexOf of "" is 0, so an empty highlight has to
        // be ruled out before the span is set.
        int start = text.indexOf(highlight);
        if (start >= 0 && !highlight.isEmpty()) {
            span.setSpan(new android.text.style.ForegroundColorSpan(0xFFFF6A00), start, start + highlight.length(),
                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
    }
}
