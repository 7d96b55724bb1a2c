// Plain stand-in for the UT user-tracking SDK that Umeng push loads (an analytics service, not served):
// hits are built and dropped; nothing is reported.
package com.ut.device;

import android.content.Context;

import java.util.UUID;

public class UTDevice {
    private static final String ID = UUID.randomUUID().toString().replace("-", "");

    public static String getUtdid(Context context) {
        return ID;
    }
}
