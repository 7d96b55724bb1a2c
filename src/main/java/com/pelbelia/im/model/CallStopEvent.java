package com.pelbelia.im.model;

/**
 * The connected video call's screen was hidden.
 */
public class CallStopEvent {
}
