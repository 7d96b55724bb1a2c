/*
 * Sends permission requests and activity-for-result starts through a ProcessFragment with no view,
 * which is attached to the given activity when the helper is built. Callers get the results as
 * callbacks instead of handling them in the activity. release is passed on to the fragment.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelbelia.common.callback.ActivityResultCallback;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.fragment.ProcessFragment;

public class PermissionHelper {
    protected ProcessFragment processFragment = new ProcessFragment();


    public PermissionHelper(FragmentActivity activity) {
        FragmentManager fragmentManager = activity
                .getSupportFragmentManager();
        // commit() is asynchronous, so the fragment is attached when the transaction runs, not by
        // the time the constructor returns.
        fragmentManager.beginTransaction().add(processFragment, "ProcessFragment").commit();
    }

    public void requestPermissions(Context context, PermissionCallback<Boolean> callback, String ... permissions) {
        // Only this overload gives the fragment a context before the request.
        processFragment.setContext(context);
        processFragment.requestPermission(permissions, callback);
    }

    public void requestPermissions(String[] permissions, PermissionCallback<Boolean> callback) {
        processFragment.requestPermission(permissions, callback);
    }

    public void requestPermissions(PermissionCallback<Boolean> callback, String ... permissions) {
        processFragment.requestPermission(permissions, callback);
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback resultCallback) {
        processFragment.startActivityWithResult(intent, resultCallback);
    }

    public void release() {
        if (processFragment != null) {
            processFragment.release();
        }
    }


}
