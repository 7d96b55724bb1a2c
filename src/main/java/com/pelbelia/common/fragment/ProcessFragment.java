/*
 * Queues work until the fragment is created, then runs it. requestPermission and
 * startActivityWithResult build Runnables, and whenCreated either runs each one at once or stores
 * it in pending for onCreate. Permission answers go to the single stored permissionCallback;
 * activity results go to the callback stored under a fresh request code. release drops everything
 * still waiting and removes the fragment.
 */
package com.pelbelia.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pelbelia.common.callback.ActivityResultCallback;
import com.pelbelia.common.callback.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment without a view that asks for permissions and starts activities for a result on
 * behalf of PermissionHelper, and hands the answers to their callbacks. Requests made before the
 * fragment is attached wait until it is created.
 */
public class ProcessFragment extends Fragment {
    /**
     * All permission requests use this code. Activity requests count up from it, so the two kinds
     * never share a code.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    private Context context;
    /**
     * Holds one permission request at a time; a second request replaces the first one's callback.
     */
    private PermissionCallback<Boolean> permissionCallback;
    private final SparseArray<ActivityResultCallback> resultCallbacks = new SparseArray<>();
    /**
     * Pre-incremented, so the first activity request uses 2, the next 3, and so on.
     */
    private int lastRequestCode = REQUEST_PERMISSIONS;
    private final List<Runnable> pending = new ArrayList<>();

    /** A context to check permissions with before the fragment is attached. */
    public void setContext(Context context) {
        this.context = context;
    }

    /** Answers true at once when all are granted, else asks the user and answers with the outcome. */
    public void requestPermission(final String[] permissions, final PermissionCallback<Boolean> callback) {
        // This early check needs no attachment. If no context is known yet, the check is made
        // again once the fragment is created.
        Context checkContext = context != null ? context : getContext();
        if (checkContext != null && allGranted(checkContext, permissions)) {
            callback.onResult(true);
            return;
        }
        whenCreated(new Runnable() {
            @Override
            public void run() {
                // Checked again because grants may have changed while the request was queued.
                if (allGranted(requireContext(), permissions)) {
                    callback.onResult(true);
                } else {
                    permissionCallback = callback;
                    requestPermissions(permissions, REQUEST_PERMISSIONS);
                }
            }
        });
    }

    public void startActivityWithResult(final Intent intent, final ActivityResultCallback callback) {
        whenCreated(new Runnable() {
            @Override
            public void run() {
                int requestCode = ++lastRequestCode;
                resultCallbacks.put(requestCode, callback);
                startActivityForResult(intent, requestCode);
            }
        });
    }

    /** Drops the callbacks and takes the fragment off its activity. */
    public void release() {
        // Cleared before removal, so results that arrive later find no callback and return.
        pending.clear();
        permissionCallback = null;
        resultCallbacks.clear();
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied and cleared before running, so the list is not changed while it is iterated.
        List<Runnable> work = new ArrayList<>(pending);
        pending.clear();
        for (Runnable runnable : work) {
            runnable.run();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Taken and cleared before the checks, so any result uses up the stored callback even when
        // it is ignored.
        PermissionCallback<Boolean> callback = permissionCallback;
        permissionCallback = null;
        if (requestCode != REQUEST_PERMISSIONS || callback == null) {
            return;
        }
        // An empty results array counts as denied; otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onResult(granted);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Unknown codes are ignored. A found callback is removed so that it fires only once.
        ActivityResultCallback callback = resultCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        resultCallbacks.remove(requestCode);
        // Any result other than RESULT_OK, including a cancel, is reported as failure.
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(data);
        } else {
            callback.onFailure();
        }
    }

    private void whenCreated(Runnable runnable) {
        if (isAdded()) {
            runnable.run();
        } else {
            pending.add(runnable);
        }
    }

    /**
     * An empty permissions array counts as all granted.
     */
    private static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
