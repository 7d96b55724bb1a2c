/*
 * Adapts ConfigManager's callbacks onto CloudConfigRegister, which sets its shared flags and
 * passes each event to every registered listener. A result or a failure also removes this bridge
 * from ConfigManager, so one request ends in one notification. An error report only triggers the
 * register's get-config notification and leaves the bridge registered.
 */
package com.sh.sdk.shareinstall.support;

import com.sh.sdk.shareinstall.params.ConfigResult;
import com.zalvabex.news.util.CheckUtils;
import com.sh.sdk.shareinstall.business.runtime.ConfigManager;
import com.sh.sdk.shareinstall.business.runtime.callback.ConfigCallback;

/**
 * @desc: 云配置信息获取回调，兼容监听
 */
final class CloudConfigBridge extends ConfigCallback {

    final CloudConfigRegister register;

    CloudConfigBridge(CloudConfigRegister register) {
        this.register = register;
    }

    @Override
    public final void onConfigError(ConfigResult result) {
        register.notifyGetConfigSuccess();
    }

    @Override
    public final void onConfigResult(ConfigResult result) {
        if (CheckUtils.isNull(result)) {
            onConfigFailed();
            return;
        }

        ConfigManager.getInstance().removeCallback(this);
        register.notifySuccess();
    }

    @Override
    public final void onConfigFailed() {
        ConfigManager.getInstance().removeCallback(this);
        register.notifyError();
    }

}
