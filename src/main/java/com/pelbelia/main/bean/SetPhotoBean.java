/*
 * Holds both possible paths of a cover-photo cell plus the hasSet flag. hasSet starts false and
 * both paths start null, so a freshly made SetPhotoBean is an add cell until it is filled.
 */
package com.pelbelia.main.bean;

/**
 * A cell of the call settings' cover photos: a photo on the server (urlPath), one picked on the
 * phone (localPath), or, with hasSet false, the "add a photo" cell.
 */
public class SetPhotoBean {
    private String localPath;
    private String urlPath;
    private boolean hasSet;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public boolean isHasSet() {
        return hasSet;
    }

    public void setHasSet(boolean hasSet) {
        this.hasSet = hasSet;
    }
}
