/*
 * One shared receiver turns each click broadcast into a notify/click activity event for SdkCore,
 * passing along the intent's label extra.
 */
package com.sh.sdk.shareinstall.business.runtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.sh.sdk.shareinstall.engine.SdkCore;

/**
 * Listens for the app's own "<package>.shareinstall.CLICK" broadcasts (clicks on the SDK's
 * notifications, extra "label") and reports each as an activity event.
 */
public final class ClickReceiverRegistrar extends BroadcastReceiver {
    private static final ClickReceiverRegistrar INSTANCE = new ClickReceiverRegistrar();

    public static ClickReceiverRegistrar getInstance() {
        return INSTANCE;
    }

    public void registerClickReceiver(Context context) {
        // The action includes the package name, so each app listens only to its own broadcasts.
        IntentFilter filter = new IntentFilter(context.getPackageName() + ".shareinstall.CLICK");
        // From API 33 the receiver is registered as not exported, so other apps cannot deliver to
        // it; older versions register without that flag.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // label is null when the broadcast has no such extra, and it is passed on as it is.
        SdkCore.getInstance().dotActivity("", "notify", "click", intent.getStringExtra("label"), "", "", "");
    }
}
