/*
 * A lazily created singleton slot for the StorageProvider. Until setProvider runs, getProvider
 * returns null, so StorageFacade returns neutral values and DeviceInfo stores nothing.
 */
package com.sh.sdk.shareinstall.core.storage;

public class StorageProviderHolder {
    private static StorageProviderHolder instance;
    private StorageProvider provider;

    public static StorageProviderHolder getInstance() {
        if (instance == null) {
            synchronized(StorageProviderHolder.class) {
                if (instance == null) {
                    instance = new StorageProviderHolder();
                }
            }
        }

        return instance;
    }

    public final StorageProvider getProvider() {
        return this.provider;
    }

    public final void setProvider(StorageProvider provider) {
        this.provider = provider;
    }
}
