package com.pelbelia.im.model;

/**
 * The call ended: its screen closes.
 */
public class CallEndedEvent {
}
