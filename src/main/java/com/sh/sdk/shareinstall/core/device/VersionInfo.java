/*
 * Mutable holder for one plugin's versionCode, priority and isMain flag, filled from reflected
 * fields; these stay at 0 or false until set.
 */
package com.sh.sdk.shareinstall.core.device;

public final class VersionInfo {
    private int versionCode;
    private int priority;
    private boolean isMain;

    public VersionInfo() {
    }

    public final int getVersionCode() {
        return this.versionCode;
    }

    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final boolean isMain() {
        return this.isMain;
    }

    public final void setMain(boolean main) {
        this.isMain = main;
    }
}
