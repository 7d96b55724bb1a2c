/*
 * Extends HttpCallback so that any request can report to a PayCallback; AlipayPayment.send wraps
 * the payer's callback in one.
 */
package com.pelbelia.common.wallet;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;

/**
 * Hands a payment service's answer to the payer's PayCallback: code 0 is paid; otherwise the
 * message is shown and the payment failed.
 */
public class BillingCallback extends HttpCallback {
    private final PayCallback callback;

    public BillingCallback(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int code, String msg, String[] info) {
        // The toast is shown even when no PayCallback was given.
        if (code != 0) {
            ToastUtil.showToast(msg);
        }
        if (callback != null) {
            if (code == 0) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.onFailure();
        }
    }
}
