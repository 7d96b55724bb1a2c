/*
 * Pairs a name with an enabled flag, both fixed by the constructor since no setters exist.
 */
package com.pelbelia.live.model;

public class NamedFlag {
    private boolean enabled;//是否可用
    private String name;//名字
    public NamedFlag(String name,boolean isEnable){
        this.name=name;
        enabled=isEnable;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
