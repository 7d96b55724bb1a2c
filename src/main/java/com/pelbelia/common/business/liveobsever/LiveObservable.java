/*
 * Stores the latest value and pushes each setValue to every callback in registration order, on the
 * caller's thread.
 */
package com.pelbelia.common.business.liveobsever;

import java.util.ArrayList;
import java.util.List;

/**
 * A value that tells its callbacks each time it is set.
 */
public class LiveObservable<T> {
    private final List<ObserverCallback<T>> callbacks = new ArrayList<>();
    private T value;

    public void observe(ObserverCallback<T> callback) {
        callbacks.add(callback);
    }

    public void setValue(T value) {
        this.value = value;
        // Iterates a copy, so a callback may add observers during notification without a
        // ConcurrentModificationException; ones added then don't get this value.
        for (ObserverCallback<T> callback : new ArrayList<>(callbacks)) {
            callback.onChanged(value);
        }
    }

    public T getValue() {
        return value;
    }

    public void release() {
        callbacks.clear();
        value = null;
    }
}
