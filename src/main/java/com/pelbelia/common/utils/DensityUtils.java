/*
 * Converts dp values to pixels through AutoSizeUtils with the application context, and reads the
 * display density once when the class loads.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.CommonAppContext;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class DensityUtils {
    private static float density;

    static {
        density = CommonAppContext.sInstance.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(int dp) {
        return AutoSizeUtils.dp2px(CommonAppContext.sInstance, dp);
    }

}
