/*
 * Sends one launch report and tells the listener how it went. message and detail stay null on
 * success; otherwise they name the failing step, a key mismatch or a missing reply. The stored
 * install flag turns true only after a reply, so launches keep reporting install=1 until the
 * server takes one.
 */
package com.sh.sdk.shareinstall.business.helper;

import android.content.Context;

import com.sh.sdk.shareinstall.business.util.ParamsUtil;
import com.sh.sdk.shareinstall.business.util.PrefsUtil;
import com.sh.sdk.shareinstall.business.util.ServerReply;
import com.sh.sdk.shareinstall.core.storage.PrefConstants;
import com.sh.sdk.shareinstall.listener.AppGetStatisticsListener;
import com.zalvabex.news.util.CheckUtils;

import java.util.Map;

/**
 * Reports this launch to the attribution server: install=1 until one report was taken, and the
 * number of launches.
 */
public class StatisticsHandler {

    public void handle(Context context, String appKey, String resultKey, AppGetStatisticsListener listener) {
        String message = null;
        String detail = null;
        if (!CheckUtils.isEqual(appKey, resultKey)) {
            message = "appkey";
            detail = "the server's key " + resultKey + " is not " + appKey;
        } else {
            boolean installed = PrefsUtil.getBooleanByGroup(context, PrefConstants.BASE_GROUP, "install", false);
            Map<String, String> params = ParamsUtil.getCommonParams(context);
            // install=1 while the flag is unset, for example on the first launch or after reports
            // that got no reply.
            params.put("install", installed ? "0" : "1");
            // The count is only read here, not increased, and is 0 if it was never stored.
            params.put("launches", "" + PrefsUtil.getLongByGroup(context, PrefConstants.BASE_GROUP, "launch_count", 0L));
            if (ServerReply.request("open", params) == null) {
                message = "report";
                detail = "the open report was not taken";
            } else {
                // Set only when a reply arrives, so a failed report is sent again as an install on
                // the next launch.
                PrefsUtil.putBooleanByGroup(context, PrefConstants.BASE_GROUP, "install", true);
            }
        }
        if (listener != null) {
            listener.onGetStatisticsFinish(message, detail);
        }
    }
}
