package com.pelbelia.im.model;

/**
 * Posted when a new flash order is published for the order hall; the hall counts them.
 */
public class DripEvent {
}
