package com.pelbelia.common.interfaces;

/**
 * What the face panel does to the text being typed: insert a face, delete the last character or
 * face.
 */
public interface InputCallback {
    void insertFace(String key, int faceId);

    void deleteFace();
}
