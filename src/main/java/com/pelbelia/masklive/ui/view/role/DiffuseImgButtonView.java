/*
 * Builds a pop-out menu: setImages adds one hidden, centred ImageView per bean, and expand or
 * collapse moves up to four of them diagonally away from or back to the centre while scaling them
 * up or down. Two flags drive it. collapsed records which way the last move went, so expand and
 * collapse always alternate. idle makes toggle, expand and collapse do nothing until an animator
 * end action sets it back. Taps on an item reach the ItemClickListener only while expanded, and
 * then the menu collapses.
 */
package com.pelbelia.masklive.ui.view.role;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelbelia.masklive.bean.DiffuseImgButtonBean;

import java.util.ArrayList;
import java.util.List;

public class DiffuseImgButtonView extends FrameLayout {
    private Context context;
    private int offsetX;//水平滑动的距离
    private int offsetY;//垂直滑动的距离
    /**
     * In milliseconds, shared by the scale and the translation animations.
     */
    private int duration;// 持续时间
    /**
     * Views built by setImages, in bean order; a view's position in this list picks the direction
     * it moves.
     */
    private ArrayList<ImageView> imageViews;
    private ItemClickListener listener;

    /**
     * Same list as beans; click handlers index into it with the view's position, so it must match
     * imageViews in length and order.
     */
    private List<DiffuseImgButtonBean> items;
    /**
     * True at start, when the icons sit stacked at the centre and hidden; expand and collapse flip
     * it before animating, and createScaleAnimation reads the new value.
     */
    private boolean collapsed = true;
    /**
     * False while a move runs; set back to true by the first translation end action to fire.
     */
    private boolean idle = true;

    /**
     * Null until setImages; expand and collapse do nothing while it is null.
     */
    private List<DiffuseImgButtonBean> beans;

    public DiffuseImgButtonView(Context context) {
        super(context);
        this.context = context;
    }

    public DiffuseImgButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DiffuseImgButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.e("onFinishInflate", "onFinishInflate");
    }

    /**
     * 单个ImageView Item 大小一致
     *
     * @param items    数据集合
     * @param offsetX  向左向右偏移量
     * @param offsetY  向上向下偏移量
     * @param imgSize  ImageView宽高
     * @param duration 动画执行时长
     */
    public void setImages(List<DiffuseImgButtonBean> items, int offsetX, int offsetY, int imgSize, int duration) {

        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.duration = duration;
        imageViews = new ArrayList<>();
        this.items = items;
        beans = items;
        // Each call adds a fresh set of child views and replaces the list, while views from an
        // earlier call stay attached. Every view is imgSize square and centred, so all start on
        // top of each other.
        for (DiffuseImgButtonBean item : items) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(item.getResId());

            LayoutParams params = new LayoutParams(imgSize, imgSize);
            params.gravity = Gravity.CENTER;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Stays hidden until expand shows it.
            imageView.setVisibility(GONE);

            addView(imageView);
            imageViews.add(imageView);
        }
    }

    /**
     * Must follow setImages, since imageViews is null before it. Taps while collapsed are ignored;
     * otherwise the bean at the same position is passed on and the menu collapses.
     */
    public void setOnImageViewClickListener(ItemClickListener listener) {
        this.listener = listener;
        for (int i = 0; i < imageViews.size(); i++) {
            final  int index = i;
            imageViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!collapsed) {
                        listener.onItemClick(items.get(index));
                        collapse();
                    }
                }
            });
        }

    }
    /**
     * Reads collapsed at call time, pivoting on the view's centre. After expand clears it, the
     * scale runs 0 to 1; after collapse sets it, the scale runs 1 to 0. FillAfter keeps the final
     * scale once the animation ends.
     */
    public Animation createScaleAnimation() {
        ScaleAnimation anim = new ScaleAnimation(
                collapsed ? 1f : 0f,
                collapsed ? 0f : 1f,
                collapsed ? 1f : 0f,
                collapsed ? 0f : 1f,
                Animation.RELATIVE_TO_SELF,
                0.5F,
                Animation.RELATIVE_TO_SELF,
                0.5F
        );
        anim.setDuration(duration);
        anim.setRepeatCount(0);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        return anim;
    }

    // 执行展开或收起动画
    public void toggle() {
        // A tap during a running move is dropped, not queued.
        if (idle) {
            if (collapsed) {
                expand();
            } else {
                collapse();
            }
        }
    }

    // 展开动画
    public void expand() {
        // collapsed is cleared before the loop so that createScaleAnimation builds the growing
        // scale.
        if (collapsed && idle == true) {
            collapsed = false;
            Runnable endAction = new Runnable() {
                @Override
                public void run() {
                    idle = true;
                }
            };
            if (imageViews != null && beans != null) {
                // One-based position: 1 moves up-left, 2 up-right, 3 down-right and 4 down-left,
                // while later items only scale. Example: with offsetX 102 and offsetY 68, item 2
                // moves by (+102, -68).
                int itemIndex = 1;
                for (ImageView imageView : imageViews) {
                    AnimationSet anim = new AnimationSet(true);
                    anim.addAnimation(createScaleAnimation());
                    if (itemIndex == 1) {
                        imageView.animate().translationXBy(-offsetX)
                                .translationYBy(-offsetY)
                                .setDuration(duration)
                                .withEndAction(endAction)
                                .start();
                    } else if (itemIndex == 2) {
                        imageView.animate().translationXBy(offsetX)
                                .translationYBy(-offsetY)
                                .setDuration(duration)
                                .withEndAction(endAction)
                                .start();
                    } else if (itemIndex == 3) {
                        imageView.animate().translationXBy(offsetX)
                                .translationYBy(offsetY)
                                .setDuration(duration)
                                .withEndAction(endAction)
                                .start();
                    } else if (itemIndex == 4) {
                        imageView.animate().translationXBy(-offsetX)
                                .translationYBy(offsetY)
                                .setDuration(duration)
                                .withEndAction(endAction)
                                .start();
                    }

                    anim.setDuration(duration);
                    anim.setRepeatCount(0);
                    itemIndex++;
                    imageView.startAnimation(anim);
                    // With an empty list this is never reached, so idle stays true.
                    idle = false;
                    imageView.setVisibility(VISIBLE);
                }
            }
        }
    }

    // 收起动画
    public void collapse() {
        // Each case applies the exact negation of the matching expand move, and the moves are
        // relative, so an expand then a collapse returns each view to its start. Example: item 2
        // went by (+102, -68) and comes back by (-102, +68).
        if (collapsed == false && idle == true) {
            // Set before the loop so that createScaleAnimation builds the shrinking scale.
            collapsed = true;
            Runnable endAction = new Runnable() {
                @Override
                public void run() {
                    idle = true;
                }
            };
            if (imageViews != null && beans != null) {
                int itemIndex = 1;
                for (ImageView imageView : imageViews) {
                    AnimationSet anim = new AnimationSet(true);
                    anim.addAnimation(createScaleAnimation());
                    if (itemIndex == 1) {
                        imageView.animate().translationXBy(offsetX)
                                .translationYBy(offsetY)
                                .setDuration(duration)
                                .withEndAction(endAction)
                                .start();
                    } else if (itemIndex == 2) {
                        imageView.animate().translationXBy(-offsetX)
                                .translationYBy(offsetY)
                                .setDuration(duration)
                                .withEndAction(endAction)
                                .start();
                    } else if (itemIndex == 3) {
                        imageView.animate().translationXBy(-offsetX)
                                .translationYBy(-offsetY)
                                .setDuration(duration)
                                .withEndAction(endAction)
                                .start();
                    } else if (itemIndex == 4) {
                        imageView.animate().translationXBy(offsetX)
                                .translationYBy(-offsetY)
                                .setDuration(duration)
                                .withEndAction(endAction)
                                .start();
                    }
                    itemIndex++;
                    anim.setDuration(duration);
                    anim.setRepeatCount(0);
                    imageView.setAnimation(anim);
                    anim.start();
                    idle = false;
                    imageView.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    }

    public interface ItemClickListener {
        void onItemClick(DiffuseImgButtonBean item);
    }
}
