/*
 * Receives the whole upload list once, when a batch finishes or stops at its first failure.
 */
package com.pelbelia.common.upload;

import java.util.List;

public interface UploadCallback {
    void onUploadDone(List<UploadBean> list, boolean success);
}
