/*
 * Holds no state, and only its class can tell receivers anything.
 */
package com.pelbelia.common.event;

public class OrderMarkerF {

    public OrderMarkerF() {

    }
}
