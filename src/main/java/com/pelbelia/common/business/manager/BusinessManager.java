package com.pelbelia.common.business.manager;

/**
 * Whether a call is going on, so that pushes and other screens don't break into it.
 */
public class BusinessManager {
    private static BusinessManager instance;

    private boolean active;

    public static BusinessManager getInstance() {
        if (instance == null) {
            synchronized (BusinessManager.class) {
                if (instance == null) {
                    instance = new BusinessManager();
                }
            }
        }
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
