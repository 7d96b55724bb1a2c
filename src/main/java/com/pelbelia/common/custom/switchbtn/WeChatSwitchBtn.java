/*
 * Draws a rounded track with a white knob, which sits at the right end when checked and at the
 * left end when not, and turns over on each tap. checked is the only drawn state; setChecked and
 * the click listener both change it and redraw. clickEnabled is read on every tap, so it can be
 * changed at any time.
 */
package com.pelbelia.common.custom.switchbtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ToastUtil;

/**
 * An on/off switch in WeChat's look. A tap turns it over and tells the OnToggleListener; while
 * clicks are disabled a tap only shows the tip. setChecked changes the look without telling.
 */
public class WeChatSwitchBtn extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private boolean clickEnabled = true;
    private String tip;
    private OnToggleListener onToggleListener;

    public WeChatSwitchBtn(Context context) {
        this(context, null);
    }

    public WeChatSwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!clickEnabled) {
                ToastUtil.showToast(tip);
                return;
            }
            // The state flips before the listener is told, so the listener receives the new value.
            setChecked(!checked);
            if (onToggleListener != null) {
                onToggleListener.onToggle(checked);
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    /** The message a tap shows while clicks are disabled. */
    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setOnToggleListener(OnToggleListener onToggleListener) {
        this.onToggleListener = onToggleListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 50 by 30 dp. resolveSize shrinks it to an AT_MOST limit and gives
        // way to an EXACTLY size.
        setMeasuredDimension(resolveSize(DensityUtils.dp2px(50), widthMeasureSpec),
                resolveSize(DensityUtils.dp2px(30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A radius of half the height gives fully round ends. The knob is centred r from the
        // nearer end and drawn 2 px smaller than the track.
        float r = h / 2;
        paint.setColor(checked ? Color.parseColor("#07C160") : Color.parseColor("#E5E5E5"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
    }
}
