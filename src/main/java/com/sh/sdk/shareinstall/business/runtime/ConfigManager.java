/*
 * Serves the app's config to callers through a single-thread worker: requestConfig waits for
 * ReadyNotifier's answer, then answers at once from the config held in memory, or queues the
 * callback and calls fetch. fetch reads the config saved in BASE_GROUP and hands it to the queued
 * callbacks as an early answer. It then sends getConfig, and on a readable reply saves the reply
 * and its channel and keeps the config in memory. The queue is copied and cleared before the
 * callbacks get the final answer, so a callback taken out with removeCallback before that point is
 * skipped.
 */
package com.sh.sdk.shareinstall.business.runtime;

import android.content.Context;

import com.sh.sdk.shareinstall.business.runtime.callback.ConfigCallback;
import com.sh.sdk.shareinstall.business.util.ParamsUtil;
import com.sh.sdk.shareinstall.business.util.PrefsUtil;
import com.sh.sdk.shareinstall.business.util.ServerReply;
import com.sh.sdk.shareinstall.core.device.ReadyNotifier;
import com.sh.sdk.shareinstall.core.request.RequestFacade;
import com.sh.sdk.shareinstall.core.request.ResponseCallback;
import com.sh.sdk.shareinstall.core.storage.PrefConstants;
import com.sh.sdk.shareinstall.params.ConfigResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the app's config from the attribution server once per process and answers every SDK
 * call with it. Nothing is sent before the privacy consent (ReadyNotifier) is given: without it,
 * every request fails. Callbacks run on the SDK's worker thread.
 */
public final class ConfigManager {
    /**
     * Source tags set on ConfigResult: 1 when parsed from the copy in preferences, 2 when parsed
     * from a fresh server reply.
     */
    public static final int SOURCE_SAVED = 1;
    public static final int SOURCE_SERVER = 2;

    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Every answer and every fetch runs here, one at a time, so config is written and read on this
     * one thread.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Callbacks waiting for the server's answer; it has its own lock because removeCallback may
     * run on any thread.
     */
    private final List<ConfigCallback> callbacks = new ArrayList<>();
    /**
     * Null until a server reply parses; it is never reset afterwards, so later requests skip the
     * network.
     */
    private ConfigResult config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void requestConfig(final Context context, final ConfigCallback callback) {
        if (context == null) {
            // Without a context neither the consent check nor a fetch is possible; the failure
            // still goes through the worker, so callbacks always arrive on the same thread.
            worker.execute(callback::onConfigFailed);
            return;
        }
        // The consent answer may come on another thread; moving to the worker keeps the config
        // check and the queueing in order with fetch.
        ReadyNotifier.getInstance().whenReady(context, ready -> worker.execute(() -> {
            if (!ready) {
                callback.onConfigFailed();
            } else if (config != null) {
                callback.onConfigResult(config);
            } else {
                synchronized (callbacks) {
                    callbacks.add(callback);
                }
                // The worker runs tasks one at a time, so a later request runs after this fetch
                // has ended and finds config set if the server answered.
                fetch(context);
            }
        }));
    }

    public void removeCallback(ConfigCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /**
     * Returns a copy, so callbacks run without the lock held and can call removeCallback without a
     * concurrent-modification error.
     */
    private List<ConfigCallback> pending() {
        synchronized (callbacks) {
            return new ArrayList<>(callbacks);
        }
    }

    /** Runs on the worker: the saved config first, then the server's. */
    private void fetch(Context context) {
        // An empty stored string makes ServerReply.info return null, so a first launch gets no
        // early answer.
        ConfigResult saved = parse(PrefsUtil.getStringByGroup(context, PrefConstants.BASE_GROUP, "config", ""), SOURCE_SAVED);
        if (saved != null) {
            for (ConfigCallback cb : pending()) {
                cb.onConfigError(saved);
            }
        }
        // A one-element array lets the anonymous callback hand the body out. It is read right
        // after send returns, so a reply delivered later leaves it null and the fetch counts as
        // failed.
        final String[] body = new String[1];
        RequestFacade.send("getConfig", ParamsUtil.getCommonParams(context), new ResponseCallback<String>() {
            @Override
            public void onResponse(String data) {
                body[0] = data;
            }

            @Override
            public void onDone() {
            }
        });
        ConfigResult result = parse(body[0], SOURCE_SERVER);
        if (result != null) {
            // The raw reply is stored rather than the parsed result, so the next launch parses it
            // again with SOURCE_SAVED.
            PrefsUtil.putStringByGroup(context, PrefConstants.BASE_GROUP, "config", body[0]);
            PrefsUtil.putStringByGroup(context, PrefConstants.BASE_GROUP, "sp_si_channel", result.getChannelId());
            config = result;
        }
        // Copy, then clear: callbacks queued after this line wait for a later fetch instead of
        // being answered twice.
        List<ConfigCallback> answered = pending();
        synchronized (callbacks) {
            callbacks.clear();
        }
        for (ConfigCallback cb : answered) {
            if (result != null) {
                cb.onConfigResult(result);
            } else {
                cb.onConfigFailed();
            }
        }
    }

    /** The config of a server reply {data: {code: 0, info: [{appkey, channel}]}}; null otherwise. */
    private static ConfigResult parse(String reply, int source) {
        JSONObject info = ServerReply.info(reply);
        if (info == null) {
            return null;
        }
        // optString gives "" for a missing key, so a reply with code 0 but no appkey or channel
        // still yields a config.
        return new ConfigResult().setAppKey(info.optString("appkey")).setChannelId(info.optString("channel")).setSource(source);
    }
}
