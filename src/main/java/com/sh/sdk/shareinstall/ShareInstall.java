/*
 * Public entry point of the SDK, as a lazily created single instance. Each instance method
 * forwards to the AppContextHolder singleton. The exception is dotActivity, which goes to SdkCore
 * after making sure the holder exists. The init overloads differ only in defaults, an empty key
 * and a null listener. Most methods are synchronized on the instance, so calls through this object
 * run one at a time.
 */
package com.sh.sdk.shareinstall;

import android.content.Context;
import android.content.Intent;

import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.engine.SdkCore;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;
import com.sh.sdk.shareinstall.listener.OnReportRegisterListener;
import com.sh.sdk.shareinstall.listener.SDKInitListener;

public class ShareInstall {

    private static ShareInstall mInstance;

    private ShareInstall() { }

    /**
     * Double-checked creation under the class lock; AppContextHolder.getInstance uses the same
     * lock.
     */
    public static ShareInstall getInstance() {
        if (mInstance == null) {
            synchronized (ShareInstall.class) {
                if (mInstance == null) {
                    mInstance = new ShareInstall();
                }
            }
        }
        return mInstance;
    }

    public void init(Context application) {
        // Not synchronized itself, but it calls the synchronized three-argument version, so the
        // work still runs under the lock.
        this.init(application, "", null);
    }

    public synchronized void init(Context context, SDKInitListener listener) {
        this.init(context, "", listener);
    }

    /**
     * The key is passed on, but AppContextHolder.init replaces it with the one
     * DeviceInfo.getAppKey reads from the app.
     */
    public synchronized void init(Context context, String appKey, SDKInitListener listener) {
        AppContextHolder.getInstance().init(context, appKey, listener);
    }

    public synchronized void reportRegister(OnReportRegisterListener listener) {
        AppContextHolder.getInstance().reportRegister(listener);
    }

    /**
     * Reflects the "is_si_first" preference loaded during init. Before init it is true.
     */
    public synchronized boolean isFirstInstall() {
        return AppContextHolder.getInstance().isFirstInstall();
    }

    public synchronized void getInstallParams(AppGetInstallListener listener) {
        AppContextHolder.getInstance().getInstallParams(listener);
    }

    public synchronized void getWakeUpParams(Intent intent, AppGetWakeUpListener listener) {
        AppContextHolder.getInstance().getWakeUpParams(intent, listener);
    }

    public synchronized boolean dotActivity(String cuid, String category, String action, String label, String utm_source, String utm_medium, String utm_campaign) {
        // makes sure the holder singleton exists
        AppContextHolder.getInstance();
        return SdkCore.getInstance().dotActivity(cuid, category, action, label, utm_source, utm_medium, utm_campaign);

    }

}
