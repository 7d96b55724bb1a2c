/*
 * Callback that signals a finished recording, carrying no data.
 */
package com.pelbelia.im.views.record;

public interface RecordListener {
    void onRecordFinish();
}
