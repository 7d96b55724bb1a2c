/*
 * Application that publishes itself as sInstance, then starts the Umeng SDK and push.
 */
package com.pelbelia.common;

import android.app.Application;

import com.pelbelia.common.push.PushManager;

/**
 * The Application: keeps the one instance that the whole app reads as a Context, and starts push.
 */
public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since AppConfig reads sInstance to build its static folder paths when it
        // loads.
        sInstance = this;
        PushManager.getInstance().initUmengSdk(this, false);
        PushManager.getInstance().initPush(this);
    }

    public int getResColor(int colorId) {
        // Passing a null theme resolves the colour without theme attributes.
        return getResources().getColor(colorId, null);
    }
}
