/*
 * on is the state the switch has already taken when this is called.
 */
package com.pelbelia.common.custom.switchbtn;

/**
 * Told when the user turns a {@link WeChatSwitchBtn} on or off.
 */
public interface OnToggleListener {
    void onToggle(boolean on);
}
