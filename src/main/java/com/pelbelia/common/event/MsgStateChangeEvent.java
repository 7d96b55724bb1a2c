package com.pelbelia.common.event;

/**
 * Posted when a message about an order's state arrived, so that the screens showing it reload.
 */
public class MsgStateChangeEvent {
}
