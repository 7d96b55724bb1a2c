/*
 * Subclasses must handle the final result and the failure; the early saved-config answer is
 * optional and ignored unless overridden.
 */
package com.sh.sdk.shareinstall.business.runtime.callback;

import com.sh.sdk.shareinstall.params.ConfigResult;

/**
 * Answer to ConfigManager.requestConfig. onConfigError brings the config saved by an earlier
 * launch (source 1) before the final answer: onConfigResult with the server's config (source 2)
 * or onConfigFailed.
 */
public abstract class ConfigCallback {

    public void onConfigError(ConfigResult result) {
    }

    public abstract void onConfigResult(ConfigResult result);

    public abstract void onConfigFailed();
}
