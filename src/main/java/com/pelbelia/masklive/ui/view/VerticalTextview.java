/*
 * Shows strings in a TextSwitcher, each new one sliding up as the old one slides out, and reports
 * taps on the shown line by list position. Calls need an order: setTextStyle first, because
 * setAnimTime installs the view factory that builds both text views from the style fields. Next
 * comes setTextStillTime, which creates the Handler, and then setTextString, which posts the text
 * through that Handler so setText runs on its looper. setTextList only feeds the click position.
 */
package com.pelbelia.masklive.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Vertically switching single-line marquee text. New text slides up into place, and the listener
 * is told after each entry animation ends, once the text has stayed its still time (1 s unless set).
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * Set via setOnItemClickListener and called from the click handler of every text view makeView
     * builds.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Defaults read by makeView: size in sp through setTextSize, padding in pixels on every side,
     * black text.
     */
    private float textSize = 16F;
    private int padding = 5;
    private int textColor = Color.BLACK;
    private int messageState = 2;

    /**
     * Held for click positions; setTextList replaces its contents.
     */
    private ArrayList<String> textList;
    /**
     * -1 means no item chosen; makeView's click handler ignores taps while it is -1.
     */
    private int currentIndex = -1;

    private Context context;
    private Handler handler;

    public VerticalTextview(Context context) {
        this(context, null);
        this.context = context;
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        textList = new ArrayList<>();
    }

    public void setTextStyle(float size, int padding, int color) {
        this.textSize = size;
        this.padding = padding;
        this.textColor = color;
    }


    /**
     * 设置动画时间
     */
    public void setAnimTime(long animDuration) {
        // setFactory builds the child views immediately, so style changes made after this call do
        // not reach them.
        this.setFactory(this);

        // Offsets are pixels derived from the duration: with 500 ms the new text starts 50 px
        // below and rises to 0, while the old text moves from 0 to 50 px above. The long division
        // happens before conversion, so 505 ms also gives 50 px.
        Animation animIn = new TranslateAnimation(0, 0, animDuration / 10, 0);
        animIn.setDuration(animDuration);
        animIn.setInterpolator(new AccelerateInterpolator());
        animIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 文字停留之后，开始移除
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped if setOnAnimationEndListener was never called. The Handler is not
                        // cleared on detach.
                        if (animEndListener != null) {
                            animEndListener.onAnimEnd();
                        }
                    }
                }, stillTime);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation animOut = new TranslateAnimation(0, 0, 0, -animDuration / 10);
        animOut.setDuration(animDuration);
        animOut.setInterpolator(new AccelerateInterpolator());
        this.setInAnimation(animIn);
        this.setOutAnimation(animOut);
    }

    private OnAnimationEndListener animEndListener;

    public interface OnAnimationEndListener {
        void onAnimEnd();
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        this.animEndListener = listener;
    }

    /**
     * Read when an entry animation ends, so a change applies from the next line shown.
     */
    private long stillTime = 1000;

    public void setTextStillTime(final long time) {
        stillTime = time;
        // Each call builds a new Handler that holds the view weakly. Message 0 shows the current
        // text field and message 1 drops pending message-0 updates.
        handler = new Handler() {
            WeakReference<VerticalTextview> viewRef = new WeakReference<VerticalTextview>(VerticalTextview.this);

            @Override
            public void handleMessage(Message msg) {
                VerticalTextview viewTmp = viewRef.get();
                switch (msg.what) {
                    case 0:
                        // text is read when the message is handled, so several quick setTextString
                        // calls all show the latest string.
                        viewTmp.setText(text);
                        break;
                    case 1:
                        handler.removeMessages(0);
                        break;
                }
            }
        };
    }

    /**
     * Copies the given list and resets currentIndex, so taps are ignored until an index is set
     * again.
     */
    public void setTextList(ArrayList<String> textList) {
        this.textList.clear();
        this.textList.addAll(textList);
        currentIndex = -1;
    }

    private String text;

    /**
     * handler is created only by setTextStillTime, so that call must come first.
     */
    public void setTextString(String textString) {
        this.text = textString;
        messageState = 3;
        handler.sendEmptyMessage(0);
    }


    @Override
    public View makeView() {
        final TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        // Single-line, focusable views with an unlimited marquee repeat, so long text scrolls
        // sideways instead of wrapping.
        t.setMarqueeRepeatLimit(Integer.MAX_VALUE);
        t.setFocusable(true);
        t.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        t.setSingleLine();
        t.setFocusableInTouchMode(true);
        t.setHorizontallyScrolling(true);

        t.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        t.setTextSize(textSize);
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps report currentIndex wrapped by the list size; for example, index 7 with 3
                // items gives position 1. An empty list or index -1 reports nothing.
                if (itemClickListener != null && textList.size() > 0 && currentIndex != -1) {
                    itemClickListener.onItemClick(currentIndex % textList.size());
                }
            }
        });
        return t;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // handler stays null until setTextStillTime; clearing it drops pending text updates once
        // the view leaves the window.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
