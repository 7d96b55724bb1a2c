/*
 * Shows a loading dialog when an HTTP Rx subscription starts and closes it when the stream
 * completes or fails, after HttpObserver has handled that event. The dialog stays up through every
 * onNext and closes only on a terminal event. dismissDialog nulls both the dialog and the context,
 * so a second subscription on the same instance would pass a null context to DialogUitl.
 */
package com.pelbelia.common.server.observer;

import android.app.Dialog;
import android.content.Context;

import com.pelbelia.common.utils.DialogUitl;

import io.reactivex.disposables.Disposable;

public abstract class DialogObserver<T> extends HttpObserver<T> {
    private Context context;
    private Dialog dialog;

    public DialogObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable r) {
        // The Disposable is not stored, so this observer gives no way to cancel the request.
        showDialog();
    }

    protected void showDialog() {
        dialog = DialogUitl.loadingDialog(context);
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        dismissDialog();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        dismissDialog();
    }

    protected void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Cleared even when no dialog was shown, so a repeated terminal call finds nothing to
        // dismiss.
        dialog = null;
        context = null;
    }
}
