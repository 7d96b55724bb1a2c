package com.pelbelia.common.event;

/**
 * A room has shrunk into its floating window.
 */
public class FloatWindowShowEvent {
}
