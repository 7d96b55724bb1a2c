// Stand-in replacement for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), not served by any registry: only the members this app calls, on android.view.
package com.scwang.smartrefresh.layout.listener;

/**
 * Told by the CoordinatorLayout helper whether its AppBarLayout currently allows a pull down
 * (fully expanded) and a pull up (fully collapsed).
 */
public interface CoordinatorLayoutListener {
    void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore);
}
