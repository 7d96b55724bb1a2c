// Plain stand-in for an Umeng vendor push channel (a device service, not served): this device has
// no vendor channel, so registering does nothing and push goes through Umeng alone.
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
