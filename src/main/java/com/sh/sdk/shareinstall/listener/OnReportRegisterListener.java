/*
 * Two methods, so implementers need a class rather than a lambda.
 */
package com.sh.sdk.shareinstall.listener;

/**
 * Answer to ShareInstall.reportRegister.
 */
public interface OnReportRegisterListener {
    void onSuccess();

    void onError();
}
