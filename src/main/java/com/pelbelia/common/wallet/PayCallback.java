/*
 * Receives a payment's outcome; WalletPayer hands one instance on to each payment helper.
 */
package com.pelbelia.common.wallet;

public interface PayCallback {

    void onSuccess();

    void onFailure();
}
