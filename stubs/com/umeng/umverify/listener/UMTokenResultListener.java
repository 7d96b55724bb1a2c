// Plain stand-in for U-Verify one-click login (a sign-in service, not served); see UMVerifyHelper.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
