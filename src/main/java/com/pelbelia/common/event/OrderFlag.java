/*
 * Immutable event that wraps a single boolean flag.
 */
package com.pelbelia.common.event;

public class OrderFlag {
    private boolean flag;
    public OrderFlag(boolean flag){
        this.flag = flag;
    }
    public boolean getFlag() {
        return flag;
    }
}
