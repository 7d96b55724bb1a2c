package com.pelbelia.im.business;

/**
 * What a room or call business is, as BusinessManager keeps it while it runs.
 */
public interface BaseBusiness {
}
