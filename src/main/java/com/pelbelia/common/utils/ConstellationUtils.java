/*
 * Maps a month and day to a localized name through a fixed table of twelve date ranges, and
 * computes a year-only age.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.R;
import com.pelbelia.common.bean.XingZuoBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ConstellationUtils {

    private static final List<XingZuoBean> constellations;

    static {
        // Each entry holds a name resource, then start month and day, then end month and day; the
        // ranges run back to back through the year, and one spans December into January.
        constellations = new ArrayList<>();
        constellations.add(new XingZuoBean(R.string.xingzuo_00, 3, 21, 4, 19));
        constellations.add(new XingZuoBean(R.string.xingzuo_01, 4, 20, 5, 20));
        constellations.add(new XingZuoBean(R.string.xingzuo_02, 5, 21, 6, 21));
        constellations.add(new XingZuoBean(R.string.xingzuo_03, 6, 22, 7, 22));
        constellations.add(new XingZuoBean(R.string.xingzuo_04, 7, 23, 8, 22));
        constellations.add(new XingZuoBean(R.string.xingzuo_05, 8, 23, 9, 22));
        constellations.add(new XingZuoBean(R.string.xingzuo_06, 9, 23, 10, 23));
        constellations.add(new XingZuoBean(R.string.xingzuo_07, 10, 24, 11, 22));
        constellations.add(new XingZuoBean(R.string.xingzuo_08, 11, 23, 12, 21));
        constellations.add(new XingZuoBean(R.string.xingzuo_09, 12, 22, 1, 19));
        constellations.add(new XingZuoBean(R.string.xingzuo_10, 1, 20, 2, 18));
        constellations.add(new XingZuoBean(R.string.xingzuo_11, 2, 19, 3, 20));
    }

    public static String getConstellationName(int month, int day) {
        // Entries are tried in table order and the first whose match accepts the date wins; null
        // is returned when none does.
        for (XingZuoBean b : constellations) {
            if (b.match(month, day)) {
                return ResUtils.getLocalizedString(b.getNameResId());
            }
        }
        return null;
    }

    public static int getAge(int birthYear) {
        // Only years are subtracted, so someone whose birthday is still ahead this year is counted
        // one year older.
        return Calendar.getInstance().get(Calendar.YEAR) - birthYear;
    }
}
