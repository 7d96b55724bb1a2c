/*
 * Callback through which a pager reports the selected page and its view.
 */
package com.pelbelia.dynamic.test;

import android.view.View;

public interface VideoPageListener {
    void onVideoPageSelected(int position, View itemView);
}
