/*
 * A single check of whether privacy consent is given for a Context; ReadyNotifier runs it once.
 */
package com.sh.sdk.shareinstall.core.device;

import android.content.Context;

public interface ConsentChecker {
    boolean isPrivacyAllowed(Context context);
}
