// Stand-in replacement for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), not served by any registry: only the members this app calls, on android.view.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

/**
 * Handle given to helpers that need the layout they work for.
 */
public interface RefreshKernel {

    @NonNull
    RefreshLayout getRefreshLayout();
}
