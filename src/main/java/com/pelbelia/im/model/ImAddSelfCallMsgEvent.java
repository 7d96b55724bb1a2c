package com.pelbelia.im.model;

/**
 * Event: a call record was added to the open chat as the user's own message.
 */
public class ImAddSelfCallMsgEvent {
}
