package com.pelbelia.common.event;

/**
 * Posted when an order changed (e.g. completed), so that lists showing it reload.
 */
public class OrderChangedEvent {
}
