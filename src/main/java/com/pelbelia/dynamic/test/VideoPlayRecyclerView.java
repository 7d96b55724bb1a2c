/*
 * Shows full-screen pages in a vertical RecyclerView that a PagerSnapHelper stops on one page at a
 * time. selectSnapped finds the snapped view and tells the adapter about it once per new position.
 * It is called whenever scrolling goes idle, and on layout changes until the first page has been
 * selected. currentPosition is the shared state that filters out repeat notices.
 */
package com.pelbelia.dynamic.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Full-screen pages scrolled one at a time; the adapter is told the page that came to rest (the
 * first once laid out).
 */
public class VideoPlayRecyclerView extends FrameLayout {
    private final RecyclerView recyclerView;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private VideoPlayAdapter<?> adapter;
    /**
     * -1 means no page has been selected yet. That value keeps the layout listener active so the
     * first page gets picked.
     */
    private int currentPosition = -1;

    public VideoPlayRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        snapHelper.attachToRecyclerView(recyclerView);
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectSnapped();
                }
            }
        });
        // Fires on every layout, but acts only while nothing has been selected, so the first page
        // is reported as soon as views exist.
        recyclerView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (currentPosition < 0) {
                selectSnapped();
            }
        });
    }

    public void setAdapter(VideoPlayAdapter<?> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void selectSnapped() {
        View view = snapHelper.findSnapView(recyclerView.getLayoutManager());
        // Returns early before an adapter is set or while no child is snapped.
        if (view == null || adapter == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(view);
        // Skips a view that is being removed (NO_POSITION) and skips the page already reported.
        // For example, settling back on page 3 after a small drag does not notify again.
        if (position != RecyclerView.NO_POSITION && position != currentPosition) {
            currentPosition = position;
            adapter.onVideoPageSelected(position, view);
        }
    }
}
