/*
 * Arranges child views left to right in rows, wrapping to a new row whenever the next child, with
 * its horizontal margins, would pass the right padding edge. onMeasure measures each child,
 * records the tallest margin-inclusive height of each row in lineHeights and sums them into
 * contentHeight. onLayout then repeats the same wrapping walk to place the children, and can
 * re-centre shorter children vertically within their row through the LineState buffer. Children
 * come from a FlowAdapter through setAdapter or setVoiceAdapter, which inflate and bind one view
 * per item. Subclasses read extra attributes through parseAttributes and may reuse lineHeights
 * after measuring.
 */
package com.pelbelia.common.custom.flowlayout1;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup implements FlowObserver {

    private static final String TAG = "FlowLayout";
    /**
     * Set in onMeasure and read by onLayout to find the right boundary, so layout depends on a
     * prior measure pass.
     */
    protected int containerWidth;
    protected int containerHeight;
    /**
     * Sum of the row heights plus vertical padding, recomputed on each measure; subclasses may
     * overwrite it after calling super.onMeasure.
     */
    protected int contentHeight;

    private FlowAdapter adapter;
    private LineState lines = new LineState();// 记录当前行的属性
    /**
     * Maps a row index to the tallest margin-inclusive child height in that row, and is filled
     * during onMeasure.
     */
    protected SparseArray<Float> lineHeights = new SparseArray<>();
    /**
     * When true, each finished row's shorter children are laid out again so they sit vertically
     * centred against the row's tallest child.
     */
    private boolean lineCenter;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        lineCenter = typedArray.getBoolean(R.styleable.FlowLayout_is_line_center,false);
        typedArray.recycle();
        // Called from the base constructor, so an override runs before the subclass's own
        // constructor body and field initializers.
        parseAttributes(context, attrs);// 让lineFlowLayout处理lineCount的获取
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 作为流式布局的宽度，取决于它的父元素，因为只要在父元素范围
        // 内，它可以无限扩展（相对RelativeLayout而言）
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            // AT_MOST is treated like EXACTLY, so the measured width is the full offered size and
            // not the width of the widest row.
            containerWidth = widthSize;// 流式布局容器的宽度
        } else {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // With UNSPECIFIED width the screen width is used, as there is no parent limit.
            containerWidth = metrics.widthPixels;
        }

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int childCount = getChildCount();
        // Running right edge of the current row, starting after the left padding.
        int cr = paddingLeft;// 子元素累计占用的宽度（包括了子元素的Margin）
        int ct = 0;// 用于累计当前行占窗口高度
        int rightBoundary = containerWidth - paddingRight;
        // 通过不断累加累计的高度，得到流式布局的高度
        contentHeight = 0;
        // Index of the current row, used as the key into lineHeights.
        int lines = 0;
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            measureChild(v, widthMeasureSpec, heightMeasureSpec);
            int w = v.getMeasuredWidth();
            int h = v.getMeasuredHeight();

            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
            int cw = w + params.leftMargin + params.rightMargin;
            int ch = h + params.topMargin + params.bottomMargin;
            // Worked example: width 300 with padding 10 on both sides gives rightBoundary 290.
            // Children 100 wide with heights 40, 50 and 30 put the first two in row 0 (height 50).
            // The third reaches cr 310 and starts row 1 with height 30, so contentHeight becomes
            // 50 + 30 + 20 padding = 100.
            cr += cw;// 累计子元素的宽度
            // 当前行取最高的子元素作为行高
            if (cr <= rightBoundary) {
                // The stored row height is rewritten after each child, so it always holds the
                // tallest child seen so far in that row.
                ct = Math.max(ct, ch);
                lineHeights.put(lines, (float)ct);
            } else {
                // 新起一行，更新高度
                ++lines;
                // A finished row's height is added only when a wrap happens; the last row is added
                // by the final-child check below.
                contentHeight += ct;
                lineHeights.put(lines, (float)ch);// 使用lineHeight保存每行的高度
                ct = ch;
                // The wrapping child is the first in the new row, so the edge restarts from the
                // left padding plus that child's width.
                cr = paddingLeft + cw;
            }
            // With no children the loop never runs, and contentHeight is only the vertical
            // padding.
            if (i == getChildCount() - 1) {
                contentHeight += ct;
            }
        }
        contentHeight += paddingTop + paddingBottom;
        resolveHeight(heightMode, heightSize, contentHeight);
    }

    /**
     * Only EXACTLY keeps the parent's height; AT_MOST and UNSPECIFIED both take contentHeight,
     * even when it is larger than the AT_MOST size.
     */
    private void resolveHeight(int heightMode, int heightSize, int contentHeight) {
        // 原始高度，就提供的高度太小，需要设置containerHeight为contentHeight
        if (heightMode == MeasureSpec.EXACTLY) {
            containerHeight = heightSize;
        } else {
            containerHeight = contentHeight;
        }
        setMeasuredDimension(containerWidth, containerHeight);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int left = paddingLeft, right = 0;// 子元素累计占用的宽度（包括了子元素的Margin）
        int rightBoundary = containerWidth - paddingRight;  // 右边界

        int paddingTop = getPaddingTop();
        int top = paddingTop;

        int lineHeight = 0;// 每一行中最高的记录
        // LineState collects the children of the row being laid out, so alignLine can adjust them
        // once the row is complete.
        lines.reset();
        lines.top = top;
        // 遍历所有的childView,根据其宽和高，以及margin进行布局
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int childWidth = v.getMeasuredWidth();
            int childHeight = v.getMeasuredHeight();
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) v.getLayoutParams();
            int cw = childWidth + params.leftMargin + params.rightMargin;
            int ch = childHeight + params.topMargin + params.bottomMargin;

            // Uses the same wrapping test as onMeasure, so rows match the heights recorded there
            // as long as the measured sizes are unchanged.
            right = left + cw;// 累计子View占用的宽度
            // 换行
            if (right <= rightBoundary) {
                // 不需要换行
                v.layout(left, top, left + childWidth, top + childHeight);
                lineHeight = Math.max(lineHeight, ch);// 每一行中最高的记录
                lines.lineHeight = lineHeight;
                lines.children.add(new ChildView(v, ch));
                left = right;
            } else {
                // Centres the row that is ending before the wrapping child joins the buffer,
                // because alignLine clears the buffer.
                if(lineCenter){
                    alignLine();
                }
                // 需要换行
                top += lineHeight;
                // top has moved down by the previous row's tallest margin-inclusive height.
                v.layout(paddingLeft, top,
                        paddingLeft + childWidth, top + childHeight);


                lineHeight = ch;// 设置下一行的lineHeight为当前的高度
                lines.lineHeight = lineHeight;
                lines.children.add(new ChildView(v, ch));

                // Records where the new row starts, so alignLine can offset that row's children
                // from it.
                lines.top = top;
                left = paddingLeft + cw;// 考虑每一行的top开始的位置应该是
                // paddingLeft开始
            }

            // 最后一个子元素的时候需要考虑居中方式
            if(i == getChildCount() - 1 && lineCenter){
                // The last row never triggers a wrap, so it is centred here instead.
                alignLine();
            }
        }

    }

    /**
     * Moves each buffered child that is shorter than the row, so its top sits at the row top plus
     * half the spare space. For example, row top 10, row height 50 and a child measured height of
     * 30 give a top of 20. Children whose stored height equals the row height keep their position.
     */
    private void alignLine(){
        List<ChildView> items = lines.children;
        for(int j = 0; j < items.size(); j++){
            View lv = items.get(j).view;
            if(items.get(j).height < lines.lineHeight){
                float lastTop = lines.top  + (lines.lineHeight - lv.getMeasuredHeight()) / 2;
                // Keeps left and right unchanged, so only the vertical position moves.
                lv.layout(lv.getLeft(), (int)lastTop, lv.getRight(),
                        (int) lastTop + lv.getMeasuredHeight());
            }
        }
        // Clears the line so the next line starts empty; if lineCenter is false the list is only
        // reset at the start of each layout.
        lines.reset();
    }

    private class ChildView{
        View view;
        int height;

        public ChildView(View view, int height){
            this.view = view;
            this.height = height;
        }
    }

    /**
     * Holds mutable state for the row currently being laid out: its tallest height, its top and
     * its children. One instance is reused across rows and layout passes.
     */
    private class LineState{
        int lineHeight;
        float top;

        List<ChildView> children = new ArrayList<>();

        public void reset(){
            if(children.size() > 0) children.clear();
            lineHeight = 0;
            top = 0;
        }
    }


    /**
     * 设置适配器
     *
     * @param adapter 必须继承{@link FlowAdapter}
     */
    public void setAdapter(FlowAdapter adapter) {
        // A null adapter is ignored, and the current adapter and children stay in place.
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        this.adapter.setObserver(this);
        // Rebuilds the children at once from the adapter's current items.
        populateViews(adapter);
    }

    /**
     * 设置适配器
     *
     * @param adapter 必须继承{@link FlowAdapter}
     */
    public void setVoiceAdapter(FlowAdapter adapter) {
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        this.adapter.setObserver(this);
        populateVoiceViews(adapter);
    }

    /**
     * 向流式布局中填充子View
     * @param adapter 必须继承{@link FlowAdapter}
     */
    private void populateViews(FlowAdapter adapter) {
        // Each inflated view is inserted at index 0, so the children end up in reverse adapter
        // order and the last item is laid out first.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            int layoutId = adapter.getLayoutId(i);
            View subView = View.inflate(getContext(),
                    layoutId, null);
            adapter.bindView(i, subView);
            addView(subView, 0, new MarginLayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            ));
        }
    }

    /**
     * 向流式布局中填充子View
     * @param adapter 必须继承{@link FlowAdapter}
     */
    private void populateVoiceViews(FlowAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            int layoutId = adapter.getLayoutId(i);
            View subView = View.inflate(getContext(),
                    layoutId, null);
            adapter.bindView(i, subView);
            // Unlike populateViews, views are appended here, so the children keep adapter order.
            addView(subView, new MarginLayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            ));
        }
    }

    // 子类可重写以读取自己的属性
    protected void parseAttributes(Context context, AttributeSet attrs) {

    }
}
