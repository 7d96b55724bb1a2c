/*
 * Decides whether a view, or the child under the finger, has reached its top or bottom edge. Each
 * edge check first asks the view whether it can scroll further. If it cannot and it is a
 * ViewGroup, the check finds the visible child containing the touch point, shifts the point into
 * that child's coordinates, recurses, and shifts it back. A child tagged "fixed" ends the search
 * with false. The caller's PointF is changed only for the duration of the recursion.
 */
package com.scwang.smartrefresh.layout.d;

import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.util.SmartUtil;

public class d_2 {
    /**
     * 判断 View 是否滚动到顶部
     */
    @SuppressWarnings("all")
    public static boolean a(@NonNull View mScrollableView, PointF mActionEvent) {
        // A visible view that can still scroll up is not at the top. An invisible one falls
        // through to the child search.
        if (a(mScrollableView) && mScrollableView.getVisibility() == View.VISIBLE) {
            return false;
        } else if (mScrollableView instanceof ViewGroup && mActionEvent != null) {
            ViewGroup group = (ViewGroup) mScrollableView;
            // Children are scanned last to first, so when children overlap, the one drawn on top
            // decides. Only the first hit is consulted.
            for (int childCount = group.getChildCount(); childCount > 0; childCount--) {
                View child = group.getChildAt(childCount - 1);
                PointF mActionEvent2 = new PointF();
                if (a(group, child, mActionEvent.x, mActionEvent.y, mActionEvent2)) {
                    if ("fixed".equals(child.getTag())) {
                        return false;
                    }
                    // The offset turns the point into child coordinates for the recursion. The
                    // reverse offset restores the caller's point before returning.
                    mActionEvent.offset(mActionEvent2.x, mActionEvent2.y);
                    boolean b = a(child, mActionEvent);
                    mActionEvent.offset(-mActionEvent2.x, -mActionEvent2.y);
                    return b;
                }
            }
        }
        // Non-ViewGroups, a null point, or no visible child under the point all count as at the
        // top.
        return true;
    }

    /**
     * 判断 View 是否滚动到底部
     *
     * @param mScrollableView 可滚动的 View
     * @param mActionEvent    相对于当前 View 的手指位置
     * @param strict          为 true 时，无法向下滚动即视为到底
     */
    @SuppressWarnings("all")
    public static boolean a(@NonNull View mScrollableView, PointF mActionEvent, boolean strict) {
        // 1. 调用 b() 看下是否还能向下滚动, 如果可以则说明还没有到底
        if (b(mScrollableView) && mScrollableView.getVisibility() == View.VISIBLE) {
            return false;
        } else if (mScrollableView instanceof ViewGroup && mActionEvent != null && !SmartUtil.isScrollableView(mScrollableView)) {
            // 2. 如果它是一个 ViewGroup 那么就要事件坐标是否在它的子 View 的矩形范围内, 如果在就要看子 View 的情况
            final ViewGroup group = (ViewGroup) mScrollableView;
            int childCount = group.getChildCount();
            // Unlike the top check, children are scanned first to last here, so the earliest child
            // wins on overlap.
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                PointF mActionEvent2 = new PointF();
                // 矩形范围判断
                // mActionEvent2 为手指坐标换算到 child 坐标的偏移量
                if (a(group, child, mActionEvent.x, mActionEvent.y, mActionEvent2)) {

                    // tag 为 fixed 的子 View 直接返回 false
                    if ("fixed".equals(child.getTag())) {
                        return false;
                    }

                    mActionEvent.offset(mActionEvent2.x, mActionEvent2.y);
                    boolean b = a(child, mActionEvent, strict);
                    // 如果递归结果返回 true 表示这个 child 的情况是它已经滚动到底部了
                    mActionEvent.offset(-mActionEvent2.x, -mActionEvent2.y);
                    return b;
                }
            }
        }
        // 严格模式或可以向上滚动时视为已到底部
        return (strict || a(mScrollableView)) ? true : false;
    }

    /**
     * 是否可以向上滚动
     */
    @SuppressWarnings("all")
    public static boolean a(@NonNull View view) {
        // Below API 14 a list can scroll up when its first visible item is past position 0 or its
        // first child sits above the top padding. Other views use scrollY.
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0)
                        .getTop() < view.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        }
        // A negative direction asks about scrolling toward the top.
        return view.canScrollVertically(-1);
    }

    /**
     * 是否可以向下滚动
     */
    @SuppressWarnings("all")
    public static boolean b(@NonNull View view) {
        if (android.os.Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                final int count = absListView.getChildCount();
                return count > 0 && (absListView.getLastVisiblePosition() < count - 1 || absListView.getChildAt(count - 1).getBottom() > view.getPaddingBottom());
            } else {
                return view.getScrollY() < 0;
            }
        }
        // A positive direction asks about scrolling toward the bottom.
        return view.canScrollVertically(1);
    }

    /**
     * 判断坐标是否落在可见的子 View 内，是则把换算到子 View 坐标的偏移量写入 mActionEvent
     */
    @SuppressWarnings("all")
    public static boolean a(@NonNull View group, @NonNull View child, float x, float y, PointF mActionEvent) {
        // Invisible and gone children never count as hit.
        if (child.getVisibility() == View.VISIBLE) {
            // 转会成子 View 坐标方便计算
            float[] point = new float[2];
            point[0] = x;
            point[1] = y;
            // For example, with x 50, group scrollX 0 and child left 30, the point is 20 inside
            // the child, and the written offset is 20 - 50 = -30.
            point[0] += group.getScrollX() - child.getLeft();
            point[1] += group.getScrollY() - child.getTop();
            // The bounds are half-open, so a point exactly at the child's width or height is
            // outside.
            boolean isInView = point[0] >= 0 && point[1] >= 0 && point[0] < child.getWidth()
                    && point[1] < child.getHeight();
            // The offset is written only on a hit and only when an out-parameter is given.
            if (isInView && mActionEvent != null) {
                mActionEvent.set(point[0] - x, point[1] - y);
            }
            return isInView;
        }
        return false;
    }
}
