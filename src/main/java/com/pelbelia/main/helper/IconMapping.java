/*
 * Maps numeric codes to drawable ids in static SparseIntArray tables, filled once when the class
 * loads: online status codes 0 to 3 and cash-out types 1 to 3.
 */
package com.pelbelia.main.helper;

import android.util.SparseIntArray;

import com.pelbelia.main.R;

public class IconMapping {
    private static SparseIntArray statusIcons = new SparseIntArray();

    static {
        statusIcons.put(0, R.mipmap.o_home_line_off);
        statusIcons.put(1, R.mipmap.o_home_line_disturb);
        statusIcons.put(2, R.mipmap.o_home_line_chat);
        statusIcons.put(3, R.mipmap.o_home_line_on);
    }

    private static SparseIntArray cashIcons = new SparseIntArray();

    static {
        cashIcons.put(1, R.mipmap.icon_cash_ali);
        cashIcons.put(2, R.mipmap.icon_cash_wx);
        cashIcons.put(3, R.mipmap.icon_cash_bank);
    }

    public static int getCashIcon(int type) {
        // SparseIntArray.get returns 0 for an unknown key, so any type other than 1, 2 or 3 yields
        // 0 instead of an icon id.
        return cashIcons.get(type);
    }


}
