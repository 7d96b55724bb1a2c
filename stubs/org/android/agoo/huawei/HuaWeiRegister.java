// Plain stand-in for an Umeng vendor push channel (a device service, not served): this device has
// no vendor channel, so registering does nothing and push goes through Umeng alone.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
