/*
 * Base for a post's view on the detail page: a subclass supplies a layout id and its view setup,
 * and callers call init once before bind. init inflates the layout against the parent without
 * attaching it, so the parent's layout params apply, and then adds it itself.
 */
package com.pelbelia.dynamic.ui.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.dynamic.bean.DynamicBean;

/**
 * A post shown on the detail page, in its parent: init() puts its layout there, bind() fills it.
 */
public abstract class DynamicItem {
    protected Context mContext;
    protected ViewGroup mParentView;
    protected View mContentView;
    protected int mPosition;

    public DynamicItem(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public abstract void bind(DynamicBean bean);

    public void setPosition(int position) {
        mPosition = position;
    }

    public void init() {
        // initViews runs only after mContentView is inflated and added, so subclasses can look up
        // their views in it there.
        mContentView = LayoutInflater.from(mContext).inflate(getLayoutId(), mParentView, false);
        mParentView.addView(mContentView);
        initViews();
    }

    /** How strongly the title icons over the item are tinted (see the detail page's applyTint). */
    public float getTintAlpha() {
        return 0.5f;
    }

    /** The cover of the author's skill the post is linked to. */
    public abstract void setSkillThumb(String url);
}
