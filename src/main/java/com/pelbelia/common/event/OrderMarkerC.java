/*
 * Has no fields, so an instance can signal only by its type.
 */
package com.pelbelia.common.event;

public class OrderMarkerC {

    public OrderMarkerC() {
    }

}
