// Stand-in replacement for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), not served by any registry: only the members this app calls, on android.view.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The refresh layout as seen by listeners and helpers.
 */
public interface RefreshLayout {

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Whether scrolling the content to its bottom starts a load-more by itself. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    RefreshLayout setEnableNestedScroll(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a refresh (no-op when none is running). */
    RefreshLayout finishRefresh();

    /** Ends a load-more (no-op when none is running). */
    RefreshLayout finishLoadMore();

    /** Shows the header and calls onRefresh; false when refresh is disabled or busy. */
    boolean autoRefresh();
}
