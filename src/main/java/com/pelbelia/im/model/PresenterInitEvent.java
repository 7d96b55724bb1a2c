package com.pelbelia.im.model;

/**
 * The video engine is ready: the call's views render again.
 */
public class PresenterInitEvent {
}
