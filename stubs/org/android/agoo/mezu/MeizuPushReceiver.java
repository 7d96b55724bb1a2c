// Plain stand-in for an Umeng vendor push channel (a device service, not served): this device has
// no vendor channel, so registering does nothing and push goes through Umeng alone.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
