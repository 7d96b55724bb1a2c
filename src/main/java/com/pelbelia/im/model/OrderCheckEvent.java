package com.pelbelia.im.model;

/**
 * Event: the order between the user and the chat peer changed; the chat reloads its order bar.
 */
public class OrderCheckEvent {
}
