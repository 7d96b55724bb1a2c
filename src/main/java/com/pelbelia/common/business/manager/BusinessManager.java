/*
 * Process-wide singleton that other code reads and writes: the open room or call, a state code,
 * whether it is floating and in which window kind, and who handles back presses. Only one business
 * and one back-press listener are kept; setting another replaces the previous one.
 */
package com.pelbelia.common.business.manager;

/**
 * Whether a call is going on, so that pushes and other screens don't break into it.
 */
public class BusinessManager {
    private static BusinessManager instance;

    private boolean active;
    private int state = 1;
    private Object business;
    private boolean floating;
    private int floatTarget;
    private BackPressListener backPressListener;

    /** Asked first when back is pressed on a call or room screen; true when it took the press. */
    public interface BackPressListener {
        boolean onBackPress();
    }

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

    /** What the user is busy with: 1 nothing special, 2 picking an image, 3 sharing. */
    public int getCurrentState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The room or call now open (one at a time). */
    public void register(Object business) {
        this.business = business;
    }

    public void unregister(Object business) {
        // Compares by reference, so a screen already replaced can't clear the newer one's
        // registration.
        if (this.business == business) {
            this.business = null;
        }
    }

    public boolean isBusy() {
        return business != null;
    }

    public void setFloating(boolean floating) {
        // Keeps the last target and changes only the floating flag.
        setFloating(floating, floatTarget);
    }

    /** Whether a room or call is shown in the floating window, and which kind of window it is. */
    public void setFloating(boolean floating, int target) {
        this.floating = floating;
        floatTarget = target;
    }

    public int getFloatTarget() {
        return floatTarget;
    }

    public void updateShareState(boolean sharing, String platform) {
        // Ending a share sets state 1 whatever it held before, e.g. 2.
        state = sharing ? 3 : 1;
    }

    public void setBackPressListener(BackPressListener listener) {
        backPressListener = listener;
    }

    /** Offers a back press to the open call or room; true when it took it. */
    public boolean onBackPress() {
        // Returns false when no listener is set.
        return backPressListener != null && backPressListener.onBackPress();
    }
}
