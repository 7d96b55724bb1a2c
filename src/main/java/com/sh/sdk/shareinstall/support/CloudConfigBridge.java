package com.sh.sdk.shareinstall.support;

import com.sh.sdk.shareinstall.model.ConfigResult;
import com.sh.sdk.shareinstall.business.util.ObjectUtil;
import com.sh.sdk.shareinstall.business.runtime.ConfigManager;
import com.sh.sdk.shareinstall.business.runtime.callback.ConfigCallback;

/**
 * @desc: 云配置信息获取回调，兼容监听
 */
final class CloudConfigBridge extends ConfigCallback {

    /**
     * Every config event is forwarded here; the bridge holds no state of its own.
     */
    final CloudConfigRegister register;

    CloudConfigBridge(CloudConfigRegister register) {
        this.register = register;
    }

    @Override
    public final void onGetConfigSuccess(ConfigResult result) {
        register.notifyGetConfigSuccess();
    }

    @Override
    public final void onSuccess(ConfigResult result) {
        // A null result counts as an error, so listeners get onError rather than onSuccess.
        if (ObjectUtil.isNull(result)) {
            onError();
            return;
        }

        // Unregisters before notifying, so this bridge gets no further callbacks from
        // ConfigManager.
        ConfigManager.getInstance().unregister(this);
        register.notifySuccess();
    }

    @Override
    public final void onError() {
        ConfigManager.getInstance().unregister(this);
        register.notifyError();
    }

}
