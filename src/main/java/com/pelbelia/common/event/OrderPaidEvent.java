package com.pelbelia.common.event;

/**
 * Posted when the user paid an order, so that screens showing orders or the balance reload.
 */
public class OrderPaidEvent {
}
