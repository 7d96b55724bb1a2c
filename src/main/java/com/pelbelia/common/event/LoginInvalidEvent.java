package com.pelbelia.common.event;

/**
 * The session is no longer valid: the screens that hold a room or a call let go of it.
 */
public class LoginInvalidEvent {
}
