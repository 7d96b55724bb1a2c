/*
 * Keeps one instance per owner hashCode and subclass in a static map. The LifecycleOwner overload
 * also hooks the owner's lifecycle so that on ON_DESTROY the owner's entry is removed and release
 * runs on each instance. The int overload only creates or returns instances, so entries made that
 * way stay until an owner with the same hashCode is destroyed.
 */
package com.pelbelia.common.business.liveobsever;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

/**
 * A model kept once per screen (keyed by the screen's hashCode) and per class; released when the
 * screen is destroyed.
 */
public abstract class LiveObserver {
    private static final Map<Integer, Map<Class<?>, LiveObserver>> STORE = new HashMap<>();

    public abstract void release();

    public static <T extends LiveObserver> T obtain(@NonNull LifecycleOwner owner, Class<T> cls) {
        final int key = owner.hashCode();
        // The lifecycle hook is added only the first time this key is seen; the int overload below
        // then stores the key, so later calls skip this.
        if (!STORE.containsKey(key)) {
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        Map<Class<?>, LiveObserver> map = STORE.remove(key);
                        if (map != null) {
                            for (LiveObserver observer : map.values()) {
                                observer.release();
                            }
                        }
                    }
                }
            });
        }
        return obtain(key, cls);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends LiveObserver> T obtain(int hashCode, Class<T> cls) {
        Map<Class<?>, LiveObserver> map = STORE.get(hashCode);
        if (map == null) {
            map = new HashMap<>();
            STORE.put(hashCode, map);
        }
        LiveObserver observer = map.get(cls);
        if (observer == null) {
            try {
                // Subclasses need a public no-argument constructor; otherwise newInstance fails
                // and the error is rethrown as IllegalArgumentException.
                observer = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            map.put(cls, observer);
        }
        return (T) observer;
    }
}
