/*
 * Carries no data, so receivers can tell it apart only by its class.
 */
package com.pelbelia.common.event;

public class OrderMarkerK {

    public OrderMarkerK() {

    }
}
