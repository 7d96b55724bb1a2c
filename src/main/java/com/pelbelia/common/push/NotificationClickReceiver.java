/*
 * Receives broadcasts from the notification PendingIntents built in YouMengPushIntentService. The
 * message JSON arrives in the msg extra, and the action picks how it is handled.
 */
package com.pelbelia.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        final String msg = intent.getStringExtra("msg");

        try {
            // A missing msg becomes an empty string, which JSONObject rejects, so the catch ends
            // the call before the action is checked.
            UMessage uMessage = new UMessage(new JSONObject(msg == null ? "" : msg));
            LogUtil.logDebug("NotifyReceiver", "onReceive: action = " + action + "==msg==" + msg);
            // DownClick sends the message to PushManager's click handling and CloseClick only
            // logs; any other action is ignored.
            switch (action) {
                case "DownClick":
                    PushManager.getInstance().handleMessageClick(CommonAppContext.sInstance, uMessage);
                    break;
                case "CloseClick":
                    LogUtil.logDebug("=======", "CLOSE_ACTION");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
