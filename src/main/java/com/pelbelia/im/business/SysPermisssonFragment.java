/*
 * Turns a round trip to a settings screen into a value on an RxJava emitter. It builds an intent
 * for the given action aimed at this package and, once that screen returns, emits whether the
 * overlay permission is now held.
 */
package com.pelbelia.im.business;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.callback.ActivityResultCallback;
import com.pelbelia.common.fragment.ProcessFragment;

import io.reactivex.ObservableEmitter;

/**
 * Opens a system settings page for this app and, when the user comes back, tells the emitter
 * whether the app may now draw over other apps.
 */
public class SysPermisssonFragment extends ProcessFragment {

    public void startActionForResult(String action, ObservableEmitter<Boolean> emitter) {
        // The package: URI aims the settings action at this app's own page.
        Intent intent = new Intent(action, Uri.parse("package:" + CommonAppContext.sInstance.getPackageName()));
        startActivityWithResult(intent, new ActivityResultCallback() {
            @Override
            public void onSuccess(Intent data) {
                // The result is not read; success and failure both report the same permission
                // check.
                onFailure();
            }

            @Override
            public void onFailure() {
                // Before Build.VERSION_CODES.M the overlay check is skipped and true is emitted.
                // Only onNext is called; the emitter is not completed here.
                emitter.onNext(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getContext()));
            }
        });
    }
}
