/*
 * Keeps the context the SDK was started with and drives the statistics run. start arms a 15-second
 * timer on the main thread and asks the registrar to register the state observer and start. Unless
 * stopTimeout is called first, the timer reports "config timeout" to the observer. isRegistered
 * and dotActivity both need start to have run, since they use the context it kept; the first
 * blocks on a register call, and the second queues a dot call behind ConfigManager.
 */
package com.sh.sdk.shareinstall.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sh.sdk.shareinstall.business.runtime.ConfigManager;
import com.sh.sdk.shareinstall.business.runtime.callback.ConfigCallback;
import com.sh.sdk.shareinstall.business.util.ParamsUtil;
import com.sh.sdk.shareinstall.business.util.PrefsUtil;
import com.sh.sdk.shareinstall.business.util.ServerReply;
import com.sh.sdk.shareinstall.core.callback.ListenerRegistrar;
import com.sh.sdk.shareinstall.core.request.RequestFacade;
import com.sh.sdk.shareinstall.core.storage.PrefConstants;
import com.sh.sdk.shareinstall.params.ConfigResult;
import com.sh.sdk.shareinstall.support.observer.StateObserver;

import java.util.Map;

/**
 * The SDK's engine: starts the statistics run (through the registrar, observed by the state
 * observer) with a timeout for the first config answer, reports the registration and activity
 * events.
 */
public final class SdkCore {
    /**
     * 15000 ms, that is 15 s between start and the timeout report.
     */
    private static final long TIMEOUT_MS = 15000L;
    private static final SdkCore INSTANCE = new SdkCore();

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so stopTimeout removes exactly the one that start posted.
     */
    private final Runnable timeout = this::onTimeout;
    private StateObserver stateObserver;
    private ListenerRegistrar registrar;
    /**
     * Null until start; every report method returns early without it.
     */
    private Context context;

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public void setStateObserver(StateObserver observer) {
        this.stateObserver = observer;
    }

    public void setListenerRegistrar(ListenerRegistrar registrar) {
        this.registrar = registrar;
    }

    public void start(Context context, String appKey) {
        this.context = context;
        // Armed even when no registrar is set, so the timeout then fires unless stopTimeout runs.
        main.postDelayed(timeout, TIMEOUT_MS);
        if (registrar != null) {
            // registrar and stateObserver must both be set before start; a null observer is handed
            // over unchanged.
            registrar.register(stateObserver);
            registrar.start();
        }
    }

    public void stopTimeout() {
        main.removeCallbacks(timeout);
    }

    private void onTimeout() {
        if (stateObserver != null) {
            stateObserver.onFailure("config timeout");
        }
    }

    /**
     * True once the attribution server has taken this device's registration. The report is sent
     * when it has not been yet (blocking: call it on the SDK's worker thread).
     */
    public boolean isRegistered() {
        if (context == null) {
            return false;
        }
        // The stored flag avoids a network call on later launches.
        if (PrefsUtil.getBooleanByGroup(context, PrefConstants.BASE_GROUP, "register", false)) {
            return true;
        }
        // Any reply with code 0 and a non-empty info counts as taken.
        boolean taken = ServerReply.request("register", ParamsUtil.getCommonParams(context)) != null;
        if (taken) {
            // Only success is stored; a failure is retried on the next call.
            PrefsUtil.putBooleanByGroup(context, PrefConstants.BASE_GROUP, "register", true);
        }
        return taken;
    }

    /** Sends an activity event once the config is there; false before the SDK was started. */
    public boolean dotActivity(String cuid, String category, String action, String label, String utmSource, String utmMedium, String utmCampaign) {
        // Copied to a local so the callback keeps the context of this call.
        final Context c = context;
        if (c == null) {
            return false;
        }
        final Map<String, String> params = ParamsUtil.getCommonParams(c);
        params.put("cuid", cuid);
        params.put("category", category);
        params.put("action", action);
        params.put("label", label);
        params.put("utm_source", utmSource);
        params.put("utm_medium", utmMedium);
        params.put("utm_campaign", utmCampaign);
        // The event goes out only after a fresh server config. An early saved config reaches
        // onConfigError, which is left at its default here, and a failure drops the event.
        ConfigManager.getInstance().requestConfig(c, new ConfigCallback() {
            @Override
            public void onConfigResult(ConfigResult result) {
                RequestFacade.send("dot", params, null);
            }

            @Override
            public void onConfigFailed() {
            }
        });
        // True means queued, not delivered.
        return true;
    }
}
