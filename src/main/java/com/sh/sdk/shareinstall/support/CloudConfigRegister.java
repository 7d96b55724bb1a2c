/*
 * Singleton that records whether cloud config has arrived, so listeners registered after the fetch
 * still receive the outcome. Registration first checks the app context and app key. It then stores
 * the listener under a tag and replays any flags already set. If success is not yet recorded, it
 * asks ConfigManager for config through a new CloudConfigBridge. The bridge calls back into the
 * public notify methods, which set the two AtomicBoolean flags and walk the listener map. reset
 * clears the flags, so the next registration requests config again.
 */
package com.sh.sdk.shareinstall.support;

import android.content.Context;

import com.sh.sdk.shareinstall.core.AppContextHolder;
import com.sh.sdk.shareinstall.business.util.DeviceInfo;
import com.zalvabex.news.util.CheckUtils;
import com.sh.sdk.shareinstall.business.runtime.ConfigManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @desc: 云配置获取状态注册类。保证外界在注册时未初始化的情况下，注册成功后会收到相关回调
 */
public class CloudConfigRegister {

    private static CloudConfigRegister instance;

    /**
     * Set by notifySuccess; while true, registration replays onSuccess to all listeners and sends
     * no new request.
     */
    protected AtomicBoolean isSuccess;
    /**
     * Set by notifyGetConfigSuccess; while true, registration replays onGetConfigSuccess but still
     * goes on to the isSuccess check.
     */
    protected AtomicBoolean isGetConfigSuccess;

    private CloudConfigRegister() {
        judgeEmpty();
    }

    private void judgeEmpty() {
        if (CheckUtils.isNull(isSuccess)) {
            isSuccess = new AtomicBoolean(false);
        }
        if (CheckUtils.isNull(isGetConfigSuccess)) {
            isGetConfigSuccess = new AtomicBoolean(false);
        }
    }

    private ConcurrentHashMap<String, OnCloudConfigListener> onConfigListenerMap = new ConcurrentHashMap<>();

    /**
     * The inner null check under the class lock stops two threads that both saw null from creating
     * two registers.
     */
    public static CloudConfigRegister getInstance() {
        if (null == instance) {
            synchronized (CloudConfigRegister.class) {
                if (null == instance) {
                    instance = new CloudConfigRegister();
                }
            }
        }

        return instance;
    }

    public void registerCloudConfigListener(OnCloudConfigListener listener) {
        if (CheckUtils.isNull(listener)) {
            return;
        }

        Context context = AppContextHolder.getInstance().getContext();
        if (CheckUtils.isNull(context)) {
            notifyError(listener);
            return;
        }

        if (CheckUtils.isEmpty(DeviceInfo.getAppKey(context))) {
            notifyError(listener);
            return;
        }

        if (null == onConfigListenerMap) {
            onConfigListenerMap = new ConcurrentHashMap<>();
        }

        // The tag is class name plus hashCode, so registering the same object twice replaces its
        // entry instead of adding a second one.
        String key = getTag(listener);
        if (CheckUtils.isEmpty(key)) {
            notifyError(listener);
            return;
        }

        onConfigListenerMap.put(key, listener);

        judgeEmpty();

        // The replay walks the whole map, so listeners registered earlier receive
        // onGetConfigSuccess again, not only the new one.
        if (isGetConfigSuccess.get()) {
            notifyGetConfigSuccess();
        }

        // Once success is recorded, every listener is told again and the return skips
        // requestConfig.
        if (isSuccess.get()) {
            notifySuccess();
            return;
        }

        // Each registration made before success creates its own bridge, so several pending
        // registrations can each send a request through ConfigManager.
        ConfigManager.getInstance().requestConfig(context, new CloudConfigBridge(this));
    }

    public void unRegisterCloudConfigListener(OnCloudConfigListener listener) {
        if ((CheckUtils.isNull(onConfigListenerMap)) || (CheckUtils.isNull(listener))) {
            return;
        }

        String key = getTag(listener);
        if (CheckUtils.isEmpty(key)) {
            return;
        }

        onConfigListenerMap.remove(key);
    }

    public void unRegisterAllCloudConfigListener() {
        if (CheckUtils.isNull(onConfigListenerMap)) {
            return;
        }

        onConfigListenerMap.clear();
    }

    public void notifySuccess() {
        judgeEmpty();
        isSuccess.set(true);

        if (CheckUtils.isNull(onConfigListenerMap)) {
            return;
        }

        for (Map.Entry<String, OnCloudConfigListener> entry : onConfigListenerMap.entrySet()) {
            if (CheckUtils.isNull(entry)) {
                continue;
            }

            notifySuccess(entry.getValue());
        }
    }

    public void notifyGetConfigSuccess() {
        judgeEmpty();

        isGetConfigSuccess.set(true);
        if (CheckUtils.isNull(onConfigListenerMap)) {
            return;
        }

        for (Map.Entry<String, OnCloudConfigListener> entry : onConfigListenerMap.entrySet()) {
            if (CheckUtils.isNull(entry)) {
                continue;
            }

            notifyGetConfigSuccess(entry.getValue());
        }
    }

    /**
     * Unlike the two success paths, this sets no flag, so a later registration asks ConfigManager
     * for config again.
     */
    public void notifyError() {
        judgeEmpty();
        if (CheckUtils.isNull(onConfigListenerMap)) {
            return;
        }

        for (Map.Entry<String, OnCloudConfigListener> entry : onConfigListenerMap.entrySet()) {
            if (CheckUtils.isNull(entry)) {
                continue;
            }

            notifyError(entry.getValue());
        }
    }

    private void notifySuccess(OnCloudConfigListener listener) {
        if (CheckUtils.isNull(listener)) {
            return;
        }
        listener.onSuccess();
    }

    private void notifyGetConfigSuccess(OnCloudConfigListener listener) {
        if (CheckUtils.isNull(listener)) {
            return;
        }
        listener.onGetConfigSuccess();
    }

    private void notifyError(OnCloudConfigListener listener) {
        if (CheckUtils.isNull(listener)) {
            return;
        }
        listener.onError();
    }

    /**
     * Only the flags are cleared; listeners stay in the map and hear the outcome of the next
     * request.
     */
    public void reset() {
        if (!CheckUtils.isNull(isSuccess)) {
            isSuccess.set(false);
        }

        if (!CheckUtils.isNull(isGetConfigSuccess)) {
            isGetConfigSuccess.set(false);
        }
    }

    /**
     * A null argument yields an empty string, which every caller treats as an invalid key and
     * rejects.
     */
    private static <T> String getTag(T data) {
        if (CheckUtils.isNull(data)) {
            return "";
        }

        return data.getClass().getName() + "_" + data.hashCode();
    }

    public interface OnCloudConfigListener {

        void onGetConfigSuccess();

        void onSuccess();

        void onError();
    }
}
