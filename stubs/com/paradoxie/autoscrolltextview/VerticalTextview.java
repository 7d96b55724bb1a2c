// Replacement for AutoVerticalTextview (com.github.paradoxie, not served): shows the texts of its
// list one after another, each staying still for a while and then scrolling up out of sight.
package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;

public class VerticalTextview extends TextSwitcher implements TextSwitcher.ViewFactory {
    private float textSize = 14;
    private int padding;
    private int textColor = 0xFF000000;
    private long stillTime = 3000;
    private ArrayList<String> texts = new ArrayList<>();
    private int index = -1;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!texts.isEmpty()) {
                index = (index + 1) % texts.size();
                setText(texts.get(index));
                postDelayed(this, stillTime);
            }
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Size in sp, padding in px; call before the first text shows. */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        if (getChildCount() == 0) {
            setFactory(this);
        }
    }

    @Override
    public View makeView() {
        TextView view = new TextView(getContext());
        view.setMaxLines(1);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return view;
    }

    public void setTextList(ArrayList<String> texts) {
        this.texts = texts == null ? new ArrayList<String>() : texts;
        index = -1;
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long time) {
        setInAnimation(slide(1, 0, time));
        setOutAnimation(slide(0, -1, time));
    }

    private static Animation slide(float from, float to, long time) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, from, Animation.RELATIVE_TO_PARENT, to);
        animation.setDuration(time);
        return animation;
    }

    public void startAutoScroll() {
        stopAutoScroll();
        if (getChildCount() == 0) {
            setFactory(this);
        }
        post(next);
    }

    public void stopAutoScroll() {
        removeCallbacks(next);
    }
}
