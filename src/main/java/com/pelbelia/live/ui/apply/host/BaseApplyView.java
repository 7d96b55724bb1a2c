/*
 * Base for the states of the host application screen. The constructor takes the activity and
 * lifecycle provider from the context, passes the extra arguments to bindArgs, inflates the layout
 * and runs initViews, in that order. The view is inflated against the parent but not attached, and
 * show() replaces whatever the parent holds. Subclasses report back through the single
 * ApplyListener, using notifyDismiss and onSubmitted.
 */
package com.pelbelia.live.ui.apply.host;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * One state of the host application screen; show() puts it alone into the container, and the
 * listener hears when the state changes or the view is done.
 */
public abstract class BaseApplyView {
    protected Context context;
    protected FragmentActivity activity;
    protected LifecycleProvider<?> lifecycleProvider;
    private final ViewGroup parent;
    private final View contentView;
    private ApplyListener listener;

    public BaseApplyView(Context context, ViewGroup parent, Object... args) {
        this.context = context;
        this.parent = parent;
        // Both fields stay null when the context is not a FragmentActivity or not a
        // LifecycleProvider.
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
        if (context instanceof LifecycleProvider) {
            lifecycleProvider = (LifecycleProvider<?>) context;
        }
        bindArgs(args);
        // attachToRoot is false: the parent only supplies layout params, and show() attaches the
        // view later.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        // initViews runs from here, before any subclass constructor body or field initializer.
        // Subclass fields it sets must therefore have no initializer.
        initViews();
    }

    protected abstract int getLayoutId();

    /** Receives the constructor's extra arguments, before the layout exists. */
    protected void bindArgs(Object... args) {
    }

    protected void initViews() {
    }

    public void initData() {
    }

    public void onDestroy() {
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    public void setListener(ApplyListener listener) {
        this.listener = listener;
    }

    public void show() {
        parent.removeAllViews();
        parent.addView(contentView);
    }

    protected void notifyDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /** The application went in: it is now under review (status 0). */
    protected void onSubmitted() {
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }

    public interface ApplyListener {
        void onStateChanged(int newState);

        void onDismiss();
    }
}
