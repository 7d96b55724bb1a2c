// Plain stand-in for U-Verify one-click login (a sign-in service, not served); see UMVerifyHelper.
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String jsonData);
}
