/*
 * Callback with a single method that receives the completeness flag.
 */
package com.pelbelia.common.bean;

/**
 * Told whether the data it watches is complete.
 */
public interface DataListner {
    void compelete(boolean b);
}
