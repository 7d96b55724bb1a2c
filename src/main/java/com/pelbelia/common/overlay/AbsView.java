/*
 * Base for screen sections that inflate their own layout into a given parent. The constructor
 * fixes the order: context and parent are stored, then bindArgs receives the extra arguments, then
 * getLayoutId is inflated and initViews runs. A subclass field that has its own initializer is
 * assigned after this constructor returns, so a value set in bindArgs or initViews for such a
 * field is overwritten. The lifecycle hooks do nothing by default, and the owning screen calls
 * them.
 */
package com.pelbelia.common.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

/**
 * A part of a screen with its own layout, shown in a parent view: arguments first (bindArgs), then
 * the layout is inflated and initViews runs; addToParent shows it.
 */
public abstract class AbsView {

    /**
     * Both parentView and the inflated content are kept so that addToParent can attach later.
     */
    protected Context mContext;
    protected ViewGroup mParentView;
    protected FragmentActivity mActivity;
    protected View mContentView;

    public AbsView(Context context, ViewGroup parentView, Object... args) {
        mContext = context;
        mParentView = parentView;
        // mActivity stays null when the context is not a FragmentActivity, and getLifecycleOwner
        // then returns null.
        if (context instanceof FragmentActivity) {
            mActivity = (FragmentActivity) context;
        }
        bindArgs(args);
        // attachToRoot is false: the parent supplies layout params, but the view is not added
        // until addToParent.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        initViews();
    }

    protected abstract int getLayoutId();

    /** Receives the constructor's extra arguments, before the layout exists. */
    protected void bindArgs(Object... args) {
    }

    protected void initViews() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    public void addToParent() {
        // This guard makes repeated calls harmless. A view that already has a parent, even a
        // different one, is not added again.
        if (mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    public FragmentActivity getLifecycleOwner() {
        return mActivity;
    }

    /** Identifies the screen (room) this view belongs to. */
    public int getLiveHashCode() {
        // Views built with the same Context return the same value, which is how they are matched
        // to one screen.
        return mContext.hashCode();
    }

    /** The screen is about to show this view. */
    public void onPrepare() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
