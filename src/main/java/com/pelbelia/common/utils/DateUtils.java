/*
 * Formats the current time or a given epoch-millisecond value with three fixed patterns, each held
 * in one static formatter shared by all callers and using the default locale and time zone.
 */
package com.pelbelia.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    private static SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    private static SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 获取紧凑的时间
     */
    public static String getCompactTimestamp() {
        return compactFormat.format(new Date());
    }

    /**
     * 获取格式化过的文件名称
     */
    public static String getFileTimestamp() {
        return fileNameFormat.format(new Date());
    }


    /**
     * 格式化时间
     */
    public static String formatTime(long millis) {
        // The long is boxed and accepted by format(Object) as milliseconds since the epoch.
        return dateTimeFormat.format(millis);
    }

    /**
     * 获取当前格式化后的日期
     */
    public static String getCurrentDateTime() {
        return dateTimeFormat.format(new Date());
    }

}
