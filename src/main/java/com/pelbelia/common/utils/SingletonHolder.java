/*
 * Lazily builds one shared instance on the first getInstance call; synchronization keeps
 * concurrent first calls from creating two.
 */
package com.pelbelia.common.utils;

public class SingletonHolder {
    private static SingletonHolder instance;

    private SingletonHolder() {

    }

    public static synchronized SingletonHolder getInstance() {
        if (instance == null) {
            instance = new SingletonHolder();
        }
        return instance;
    }

    public void release() {

    }
}
