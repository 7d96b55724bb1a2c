/*
 * Encodes each month/day as month*100+day so dates compare as plain ints, and match tests a date
 * against the stored range.
 */
package com.pelbelia.common.bean;

/**
 * A zodiac sign: its name and the birth dates it covers, from start month/day to end month/day
 * inclusive; a range may run over the new year.
 */
public class XingZuoBean {
    private final int nameResId;
    private final int start;
    private final int end;

    public XingZuoBean(int nameResId, int startMonth, int startDay, int endMonth, int endDay) {
        this.nameResId = nameResId;
        start = startMonth * 100 + startDay;
        end = endMonth * 100 + endDay;
    }

    public int getNameResId() {
        return nameResId;
    }

    public boolean match(int month, int day) {
        int date = month * 100 + day;
        // start <= end means one calendar span, e.g. 321..419, where 405 matches. Otherwise the
        // range wraps, e.g. 1101..215: 1230 matches by the first test, 110 by the second.
        if (start <= end) {
            return date >= start && date <= end;
        }
        return date >= start || date <= end;
    }
}
