// Plain stand-in for the UT user-tracking SDK that Umeng push loads (an analytics service, not served):
// hits are built and dropped; nothing is reported.
package com.ut.mini.core.sign;

public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    public UTSecuritySDKRequestAuthentication(String appKey) {
    }
}
