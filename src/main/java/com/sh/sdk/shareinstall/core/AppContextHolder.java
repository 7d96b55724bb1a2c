/*
 * Holds the SDK's application context and app key, and performs start-up. init checks the context
 * and key. On its first successful pass it starts the trackers, loads the first-install flag,
 * clears stale task data, installs network and cache implementations, and starts SdkCore with a
 * ConfigListener. Every init call, first or not, then asks ConfigManager for the cloud config with
 * an InitCallback. The other public requests also go through ConfigManager.requestConfig with
 * their own callback, so their results arrive through listeners. fallbackHandler is set through
 * ConfigListener and read by those callbacks.
 */
package com.sh.sdk.shareinstall.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalvabex.news.util.CheckUtils;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.business.runtime.ActivityTracker;
import com.sh.sdk.shareinstall.business.runtime.ClickReceiverRegistrar;
import com.sh.sdk.shareinstall.business.runtime.ConfigManager;
import com.sh.sdk.shareinstall.business.runtime.LocationTracker;
import com.sh.sdk.shareinstall.business.runtime.TaskScheduler;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.sh.sdk.shareinstall.business.util.ParamsUtil;
import com.sh.sdk.shareinstall.business.util.PrefsUtil;
import com.sh.sdk.shareinstall.business.util.SessionHelper;
import com.sh.sdk.shareinstall.business.util.TaskDataStore;
import com.sh.sdk.shareinstall.engine.SdkCore;
import com.sh.sdk.shareinstall.core.storage.StorageProvider;
import com.sh.sdk.shareinstall.core.storage.StorageProviderHolder;
import com.sh.sdk.shareinstall.core.callback.LifecycleListener;
import com.sh.sdk.shareinstall.core.callback.ListenerRegistrar;
import com.sh.sdk.shareinstall.core.request.RequestSender;
import com.sh.sdk.shareinstall.core.request.RequestSenderHolder;
import com.sh.sdk.shareinstall.core.state.AppState;
import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;
import com.sh.sdk.shareinstall.listener.OnReportRegisterListener;
import com.sh.sdk.shareinstall.listener.SDKInitListener;
import com.sh.sdk.shareinstall.support.cache.LocalCacheManager;
import com.sh.sdk.shareinstall.support.net.NetManager;
import com.sh.sdk.shareinstall.support.observer.StateObserver;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AppContextHolder {

    private static AppContextHolder instance;
    protected Context context;
    /**
     * True means the one-time setup is still pending; it starts true and flips to false once setup
     * begins.
     */
    private AtomicBoolean initialized;
    /**
     * Defaults to true until the stored preference is read.
     */
    protected AtomicBoolean firstInstall;
    protected String appKey;
    /**
     * Null until ConfigListener.register stores SdkCore's listener; every callback checks it for
     * null before use.
     */
    LifecycleListener fallbackHandler;

    private AppContextHolder() {
        this.firstInstall = new AtomicBoolean(true);
        this.initialized = new AtomicBoolean(true);
    }

    public static AppContextHolder getInstance() {
        if (AppContextHolder.instance == null) {
            // Locks on ShareInstall.class rather than this class, the same lock
            // ShareInstall.getInstance takes.
            synchronized (ShareInstall.class) {
                if (AppContextHolder.instance == null) {
                    AppContextHolder.instance = new AppContextHolder();
                }
            }
        }
        return AppContextHolder.instance;
    }

    public final void init(Context context, String appKey, SDKInitListener listener) {
        // A null context, like a missing key below, is reported only when a listener was given,
        // and it returns before any state changes.
        if (CheckUtils.isNull(context)) {
            AppContextHolder.notifyInitError(listener, "context不能为空");
            return;
        }
        // Only the application context is kept, never the caller's own context.
        this.context = context.getApplicationContext();
        // The appKey argument is not used; the key comes from DeviceInfo.
        this.appKey = DeviceInfo.getAppKey(this.context);
        if (TextUtils.isEmpty(this.appKey)) {
            AppContextHolder.notifyInitError(listener, "请在AndroidManifest.xml中配置ShareInstall提供的AppKey");
            return;
        }
        if (CheckUtils.isNull(this.initialized)) {
            this.initialized = new AtomicBoolean(true);
        }
        // one-time setup on the first call only
        if (this.initialized.get()) {
            // Cleared before the setup work, so later calls skip setup even if this pass stops
            // early.
            this.initialized.set(false);
            Context appContext = this.context;
            if (!CheckUtils.isNull(appContext)) {
                LocationTracker.getInstance().start(appContext);
                ActivityTracker.registerLifecycle(appContext);
                if (CheckUtils.isNull(this.firstInstall)) {
                    this.firstInstall = new AtomicBoolean(true);
                }
                AtomicBoolean firstInstallFlag = this.firstInstall;
                String key = "is_si_first";
                boolean defaultValue = true;
                // The preference defaults to true, and InitCallback writes false only after a
                // config result arrives. Until then every launch reports a first install.
                boolean isFirst = PrefsUtil.getBoolean(appContext, key, defaultValue);
                firstInstallFlag.set(isFirst);
                ParamsUtil.saveAppKey(this.appKey);
                SessionHelper.getInstance().start(appContext);
                ClickReceiverRegistrar.getInstance().registerClickReceiver(this.context);
                // Old task data is cleared and tasks are scheduled only when TaskDataStore reports no
                // task data.
                if (!TaskDataStore.hasTaskData(appContext)) {
                    long defaultTime = 0L;
                    key = "sp_task_save_time";
                    long savedTime = TaskDataStore.loadLong(appContext, key, defaultTime);
                    // clear task data saved on an earlier day
                    if (savedTime > 0L) {
                        Calendar savedCalendar = Calendar.getInstance();
                        savedCalendar.setTimeInMillis(savedTime);
                        // Calendar field 1 is YEAR and field 6 is DAY_OF_YEAR. For example, data
                        // saved on day 200 is cleared on day 201 of the same year, kept on day
                        // 200, and cleared on any day of a later year.
                        int savedYear = savedCalendar.get(1);
                        int savedDay = savedCalendar.get(6);
                        Calendar nowCalendar = Calendar.getInstance();
                        int nowYear = nowCalendar.get(1);
                        int nowDay = nowCalendar.get(6);
                        if (nowYear > savedYear) {
                            TaskDataStore.clearTaskData(appContext);
                        }

                        if (nowYear == savedYear && nowDay > savedDay) {
                            TaskDataStore.clearTaskData(appContext);
                        }
                    }

                    // Scheduling runs whenever no task data was reported at the start, whether or
                    // not anything was cleared.
                    TaskScheduler.getInstance().schedule(appContext);
                }
            }

            AppState.getInstance().reset(false, false).setAppKey("main_");
            NetManager netManager = NetManager.getInstance();
            // The same key "1" is used for both the network and cache registries. Each
            // implementation is installed only when its registration reports success.
            String implKey = "1";
            if (netManager.registerNet(implKey)) {
                RequestSenderHolder.getInstance().setSender((RequestSender) netManager.getNetImpl(implKey));
            }

            LocalCacheManager cacheManager = LocalCacheManager.getInstance();
            if (cacheManager.registerCache(implKey)) {
                StorageProviderHolder.getInstance().setProvider((StorageProvider) cacheManager.getCacheImpl(implKey));
            }

            // The observer and registrar are set before start, so they are in place when SdkCore
            // starts with this context and key.
            SdkCore.getInstance().setStateObserver(new StateObserver());
            final ListenerRegistrar registrar = new ConfigListener(this);
            SdkCore.getInstance().setListenerRegistrar(registrar);
            SdkCore.getInstance().start(this.context, this.appKey);
        }

        // Runs on every init call, including repeats that skip setup, so each call adds its own
        // InitCallback.
        ConfigManager.getInstance().requestConfig(this.context, new InitCallback(this, listener));
    }

    public final void reportRegister(OnReportRegisterListener listener) {
        // Uses the context stored by init.
        ConfigManager.getInstance().requestConfig(this.context, new ReportRegisterCallback(this, listener));
    }

    public final boolean isFirstInstall() {
        // A null flag counts as a first install.
        return CheckUtils.isNull(this.firstInstall) ? true : this.firstInstall.get();
    }

    public final void getInstallParams(AppGetInstallListener listener) {
        ConfigManager.getInstance().requestConfig(this.context, new InstallParamsCallback(this, listener));
    }

    public final void getWakeUpParams(Intent intent, AppGetWakeUpListener listener) {
        ConfigManager.getInstance().requestConfig(this.context, new WakeUpCallback(this, intent, listener));
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Shared with InitCallback. A null listener drops the message.
     */
    static void notifyInitError(SDKInitListener listener, String message) {
        if (!CheckUtils.isNull(listener)) {
            listener.onError(message);
        }
    }

}
