/*
 * Reports vertical scroll as a fraction of the view's own height, capped at 1, to one listener.
 */
package com.pelbelia.dynamic.widet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that tells how far its first screen (the video) has been scrolled away, from 0 at
 * the top to 1 once it is out of sight.
 */
public class VideoScrollView extends ScrollView {
    private OnScrollListener scrollListener;

    public VideoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Nothing is reported until the view has a height, which also keeps the division from
        // dividing by zero. With height 1000, a scroll of 250 gives 0.25 and a scroll of 1500 is
        // capped at 1.
        if (scrollListener != null && getHeight() > 0) {
            scrollListener.onScroll(Math.min(1f, (float) t / getHeight()));
        }
    }

    public interface OnScrollListener {
        void onScroll(float alpha);
    }
}
