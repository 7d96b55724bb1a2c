/*
 * A FrameLayout that stacks a centered add icon under a full-size, center-cropped photo view, and
 * reports taps on the whole tile to one listener. All four visual inputs come from the
 * UploadImageView styleable attributes at construction, and this class offers no way to change
 * them afterward. The one- and two-argument constructors chain into the three-argument one, which
 * reads the attributes and then builds the children.
 */
package com.pelbelia.main.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelbelia.main.R;

public class UploadImageView2 extends FrameLayout {
    private Context context;
    private float density;
    private ImageView photoView;//图片展示view
    private int srcResId;
    private int addIconResId;
    private int bgColor;
    private int addSize;
    private ActionListener actionListener;

    public UploadImageView2(@NonNull Context context) {
        this(context, null);
    }

    public UploadImageView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadImageView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        // Each attribute defaults to 0 when it is absent. The add size is read as a pixel
        // dimension and truncated to int, so a missing value gives a zero-size icon.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UploadImageView);
        srcResId = typedArray.getResourceId(R.styleable.UploadImageView_uiv_src, 0);
        addIconResId = typedArray.getResourceId(R.styleable.UploadImageView_uiv_add_icon, 0);
        bgColor = typedArray.getColor(R.styleable.UploadImageView_uiv_bg_color, 0);
        addSize = (int) typedArray.getDimension(R.styleable.UploadImageView_uiv_add_size, 0);
        typedArray.recycle();
        // initViews reads the fields set just above, so it must stay after the attribute reads and
        // the recycle.
        initViews();
    }


    private void initViews() {
        setBackgroundColor(bgColor);

        ImageView iconView = new ImageView(context);
        LayoutParams VParams = new LayoutParams(addSize, addSize);
        VParams.gravity = Gravity.CENTER;
        iconView.setLayoutParams(VParams);
        iconView.setImageResource(addIconResId);
        addView(iconView);

        // This view is added after the icon, so it draws on top; the icon shows only where this
        // view draws nothing.
        photoView = new ImageView(context);
        LayoutParams FParams = new LayoutParams(-1, -1);
        photoView.setLayoutParams(FParams);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoView.setImageResource(srcResId);
        addView(photoView);

        // A click anywhere on the tile, including over the photo, goes to the current listener.
        // With no listener set, a tap does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAction(UploadImageView2.this);
                }
            }
        });
    }


    public void setActionListener(ActionListener l) {
        actionListener = l;
    }

    public interface ActionListener {
        void onAction(UploadImageView2 uploadImageView);
    }
}
