/*
 * Links the refresh layout to a CoordinatorLayout. When the given view is one, nested scrolling on
 * the refresh layout is turned off, and each AppBarLayout among its direct children gets an offset
 * listener. That listener reports whether the bar is fully expanded and whether it is fully
 * collapsed. Any Throwable raised on the way is caught and ignored.
 */
package com.scwang.smartrefresh.layout.d;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshKernel;

/**
 * 谷歌可折叠 ToolbarLayout 辅助类：用于监听滚动偏移回调解耦
 */
public class c_2 {

    /**
     * 当 View 为 CoordinatorLayout 时，监听其中 AppBarLayout 的滚动偏移
     */
    public static void a(View toolbar, RefreshKernel controller, final com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener listener) {
        try {
            //noinspection ConstantConditions
            if (toolbar instanceof CoordinatorLayout) {
                // Nested scrolling is disabled before the listeners are added. From then on, the
                // offsets arrive through the listener.
                controller.getRefreshLayout().setEnableNestedScroll(false);
                ViewGroup viewGroup = (ViewGroup) toolbar;
                a(viewGroup, listener);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * @see AppBarLayout
     */
    private static void a(ViewGroup viewGroup, final com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener listener) {
        // Every direct child is checked; there is no break, so several AppBarLayouts would each
        // get their own listener.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {//从后向前遍历子控件
            View view = viewGroup.getChildAt(i);
            if (view instanceof AppBarLayout) {//获取 AppBarLayout
                ((AppBarLayout) view).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // The offset is 0 when fully expanded and minus the scroll range when
                        // fully collapsed. For example, with range 200, offset 0 reports expanded,
                        // and offset -200 gives 200 + (-200) = 0, which reports collapsed.
                        listener.onCoordinatorUpdate(verticalOffset >= 0, appBarLayout.getTotalScrollRange() + verticalOffset <= 0);
                    }
                });
            }
        }
    }

}
