/*
 * Extends PagerSnapHelper so that each time the list comes to rest, the view it snapped to is
 * found and its adapter position is reported, once per new position.
 */
package com.pelbelia.common.custom;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes a horizontal list snap page by page, like a ViewPager, and reports the page it settles on.
 */
public class ViewPagerSnapHelper extends PagerSnapHelper {
    private OnSnapListener listener;
    private int lastPosition = RecyclerView.NO_POSITION;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        // With null, the base class detaches and no scroll listener is added.
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Only the idle state counts, so drags and flings report nothing until the list
                // has stopped.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || rv.getLayoutManager() == null) {
                    return;
                }
                View snap = findSnapView(rv.getLayoutManager());
                int position = snap == null ? RecyclerView.NO_POSITION : rv.getLayoutManager().getPosition(snap);
                // lastPosition starts at NO_POSITION and filters repeats, e.g. settling back on
                // page 2 after a short drag reports nothing.
                if (position != RecyclerView.NO_POSITION && position != lastPosition) {
                    lastPosition = position;
                    if (listener != null) {
                        listener.onPageSnapped(position);
                    }
                }
            }
        });
    }

    public void setOnSnapListener(OnSnapListener listener) {
        this.listener = listener;
    }

    public interface OnSnapListener {
        void onPageSnapped(int position);
    }
}
