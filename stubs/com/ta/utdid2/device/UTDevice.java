// Plain stand-in for the utdid device-id SDK that Umeng push loads (not served): one random id for
// this device, the same for the life of the process.
package com.ta.utdid2.device;

import android.content.Context;

public class UTDevice {
    public static String getUtdid(Context context) {
        return com.ut.device.UTDevice.getUtdid(context);
    }
}
