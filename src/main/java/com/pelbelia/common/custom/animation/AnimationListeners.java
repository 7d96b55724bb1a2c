/*
 * Callback interfaces notified when an animation starts and when it ends.
 */
package com.pelbelia.common.custom.animation;

public class AnimationListeners {
    public interface AnimationStartListener {
        void onAnimationStart();
    }
    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
