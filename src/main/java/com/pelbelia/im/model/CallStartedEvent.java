package com.pelbelia.im.model;

/**
 * The call was connected.
 */
public class CallStartedEvent {
}
