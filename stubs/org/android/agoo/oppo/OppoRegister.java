// Plain stand-in for an Umeng vendor push channel (a device service, not served): this device has
// no vendor channel, so registering does nothing and push goes through Umeng alone.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
