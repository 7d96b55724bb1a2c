package com.pelbelia.common.pay;

/**
 * Told how paying an order ended.
 */
public interface PayCallback {
    void onPaySuccess();

    void onPayCancel();
}
