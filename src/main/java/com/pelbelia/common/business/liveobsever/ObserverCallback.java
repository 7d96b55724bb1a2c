/*
 * LiveObservable calls onChanged with the value just set, once per setValue.
 */
package com.pelbelia.common.business.liveobsever;

/**
 * Told the new value of a LiveObservable.
 */
public interface ObserverCallback<T> {
    void onChanged(T value);
}
