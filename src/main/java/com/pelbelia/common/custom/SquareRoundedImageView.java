/*
 * Passes the width spec as the height spec as well, so the view always measures square at its
 * width, whatever height the layout asks for.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A rounded image as tall as it is wide.
 */
public class SquareRoundedImageView extends RoundedImageView {

    public SquareRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
