package com.pelbelia.common.business.manager;

/**
 * Whether a call is going on, so that pushes and other screens don't break into it.
 */
public class BusinessManager {
    private static BusinessManager instance;

    private boolean active;
    private int state = 1;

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

    /** What the user is busy with: 1 nothing special, 2 picking an image. */
    public int getCurrentState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
