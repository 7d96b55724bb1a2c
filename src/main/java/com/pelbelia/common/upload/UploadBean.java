/*
 * Holds one file queued for upload, with the storage key and remote URL assigned to it and an
 * uploaded flag. UploadQnImpl sets the key before sending and the flag after a successful put, and
 * may swap the file for a compressed copy.
 */
package com.pelbelia.common.upload;

import java.io.File;

public class UploadBean {
    private File file;
    private String key;
    private String remoteUrl;
    private boolean uploaded;
    private File compressedFile;


    public UploadBean() {
    }

    public UploadBean(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public File getCompressedFile() {
        return compressedFile;
    }
    public void setCompressedFile(File compressedFile) {
        this.compressedFile = compressedFile;
    }

    /**
     * Leaves uploaded and compressedFile as they are. isEmpty checks only these three fields, so
     * it reports true after clear even when those two are set.
     */
    public void clear() {
        file = null;
        key = null;
        remoteUrl = null;
    }

    public boolean isEmpty() {
        return file == null && key == null && remoteUrl == null;
    }

    @Override
    public String toString() {
        // Falls back to Object's identity string until a key has been assigned.
        return key != null ? key : super.toString();
    }
}
