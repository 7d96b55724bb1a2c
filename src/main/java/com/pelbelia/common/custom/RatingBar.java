/*
 * Builds five ImageViews in a horizontal row; each tap sets the fill count to that star's 1-based
 * index, redraws and tells the listener. Apart from taps, the count only changes through
 * settFillCount.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbelia.common.R;

/**
 * Five stars; tapping the n-th fills the first n. The fill count is what the user rated.
 */
public class RatingBar extends LinearLayout {

    private static final int COUNT = 5;

    /** Told the chosen count (as both arguments) when the user taps a star. */
    public interface OnRatingChangedListener {
        void onRatingChanged(int oldCount, int curCount);
    }

    private int fillCount;
    private OnRatingChangedListener listener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < COUNT; i++) {
            // Copied into a final local so each click lambda keeps its own 1-based value; tapping
            // the third star sets 3 and fills indices 0 to 2.
            final int count = i + 1;
            ImageView star = new ImageView(context);
            star.setOnClickListener(v -> {
                fillCount = count;
                refresh();
                if (listener != null) {
                    listener.onRatingChanged(count, count);
                }
            });
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    /**
     * Only stores the value; refresh must run afterwards for the stars to change. Values above 5
     * fill every star, and 0 or below fill none.
     */
    public void settFillCount(int fillCount) {
        this.fillCount = fillCount;
    }

    public int getFillCount() {
        return fillCount;
    }

    /** Draws the stars for the current fill count. */
    public void refresh() {
        for (int i = 0; i < COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < fillCount ? R.mipmap.icon_star_fill : R.mipmap.icon_star_empty);
        }
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
        this.listener = listener;
    }
}
