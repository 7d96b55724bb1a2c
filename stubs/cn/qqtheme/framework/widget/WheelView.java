// Replacement for AndroidPicker's WheelView (cn.qqtheme.framework, not served by Maven Central): only the members this app calls, on android.view.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A vertical wheel of items: the selected one in the middle, dragging up or down moves the selection. */
public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Object> items = new ArrayList<>();
    private float textSize;
    private int normalColor = 0xFF969696;
    private int focusColor = 0xFF323232;
    private boolean cycleDisable;
    private int gravity = Gravity.CENTER;
    private int visibleCount = 5;
    private int selectedIndex;
    private DividerConfig divider;
    private OnItemSelectListener listener;
    private float downY;
    private int downIndex;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(16);
    }

    public void setTextSize(float sp) {
        textSize = sp * getResources().getDisplayMetrics().scaledDensity;
        requestLayout();
    }

    public void setTextColor(int normal, int focus) {
        normalColor = normal;
        focusColor = focus;
        invalidate();
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setVisibleItemCount(int count) {
        visibleCount = count;
        requestLayout();
    }

    public void setItems(List<?> list) {
        items.clear();
        items.addAll(list);
        select(Math.min(selectedIndex, Math.max(items.size() - 1, 0)));
    }

    public void setSelectedIndex(int index) {
        select(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setDividerConfig(DividerConfig config) {
        divider = config;
        invalidate();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    private int itemHeight() {
        return Math.round(textSize * 2.2f);
    }

    private void select(int index) {
        int size = items.size();
        if (size == 0) {
            return;
        }
        index = cycleDisable ? Math.max(0, Math.min(size - 1, index)) : ((index % size) + size) % size;
        if (index != selectedIndex) {
            selectedIndex = index;
            if (listener != null) {
                listener.onSelected(index);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight() * visibleCount, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downIndex = selectedIndex;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Unlike AndroidPicker's wheel, there is no fling, inertia or settle animation:
                // the selection jumps one whole item per itemHeight dragged, measured from where
                // the touch went down. For example, at 16 sp and a scaled density of 1, itemHeight
                // is round(35.2) = 35. Dragging from y 200 up to y 130 gives 70 / 35 = 2, so the
                // selection moves to downIndex + 2.
                select(downIndex + Math.round((downY - event.getY()) / itemHeight()));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        int middle = visibleCount / 2;
        paint.setTextSize(textSize);
        paint.setTextAlign(gravity == Gravity.LEFT ? Paint.Align.LEFT : Paint.Align.CENTER);
        float x = gravity == Gravity.LEFT ? getPaddingLeft() : getWidth() / 2f;
        for (int row = 0; row < visibleCount; row++) {
            int index = selectedIndex - middle + row;
            if (cycleDisable && (index < 0 || index >= items.size()) || items.isEmpty()) {
                continue;
            }
            index = ((index % items.size()) + items.size()) % items.size();
            paint.setColor(row == middle ? focusColor : normalColor);
            canvas.drawText(String.valueOf(items.get(index)), x, row * h + h / 2f + textSize / 3, paint);
        }
        if (divider != null) {
            paint.setColor(divider.color);
            float inset = getWidth() * (1 - divider.ratio) / 2;
            canvas.drawLine(inset, middle * h, getWidth() - inset, middle * h, paint);
            canvas.drawLine(inset, (middle + 1) * h, getWidth() - inset, (middle + 1) * h, paint);
        }
    }

    /** The two lines around the selected item: colour and the share of the width they span. */
    public static class DividerConfig {
        private int color = 0xFFDCDCDC;
        private float ratio = 1f;

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }
    }

    public interface OnItemSelectListener {
        void onSelected(int index);
    }
}
