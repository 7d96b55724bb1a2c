/*
 * Shows one incoming gift as an animated banner and counts combos of the same gift. initViews
 * binds the views and builds the slide animator, the delayed handler and the count pulse
 * animation, so it must run before showGift. When the gift key changes, the background slides in,
 * and 200 ms after the slide ends the handler reveals the combo count and pulses it. A repeated
 * gift with the same key only bumps comboCount and replays the pulse. lastKey drives that choice,
 * and reset clears it together with the idle and shown flags, so the next gift starts a fresh
 * slide.
 */
package com.pelbelia.common.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.bean.ChatReceiveGiftBean;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.NumberFormatUtil;

public class LiveGiftOverlayView extends AbsView {

    private View rootView;
    private View bgView;
    private View starView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private ImageView giftIconView;
    private TextView giftCountView;
    private TextView groupCountView;
    private TextView mulSignView;
    /**
     * Slide distance in pixels, 214 dp; the background rests at -offsetX and slides in to zero.
     */
    private int offsetX;
    private ObjectAnimator slideAnimator;
    private Animation scaleAnimation;
    private Handler handler;
    /**
     * True after initViews and after reset, false from the first showGift until the next reset.
     */
    private boolean idle;
    /**
     * Lets showGift make the root view visible only once per display cycle; reset clears it.
     */
    private boolean shown;
    private boolean stopped;
    /**
     * Number shown in giftCountView: taken from the bean's lian count on a new gift, then raised
     * by one for each same-key combo.
     */
    private int comboCount;
    /**
     * Key of the last gift shown; it is null before the first gift and after reset or onDestroy,
     * so the next gift counts as different.
     */
    private String lastKey;

    public LiveGiftOverlayView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_gift;
    }

    @Override
    public void initViews() {
        rootView = findView(R.id.root);
        bgView = findView(R.id.bg);
        starView = findView(R.id.star);
        avatarView = findView(R.id.avatar);
        nameView = findView(R.id.name);
        contentView = findView(R.id.content);
        giftIconView = findView(R.id.gift_icon);
        giftCountView = findView(R.id.gift_count);
        groupCountView = findView(R.id.gift_group_count);
        mulSignView = findView(R.id.mul_sign);
        offsetX = DensityUtils.dp2px(214);
        // Created without a Looper, the handler runs on the looper of the thread calling
        // initViews. Its one message comes when the slide ends: it hides the star, moves the
        // background back to -offsetX, reveals the count with the current comboCount if the count
        // was hidden, and restarts the pulse.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (bgView != null) {
                    bgView.setTranslationX(-offsetX);
                }
                if (starView != null && starView.getVisibility() == View.VISIBLE) {
                    starView.setVisibility(View.INVISIBLE);
                }
                if (giftCountView != null && giftCountView.getVisibility() != View.VISIBLE) {
                    giftCountView.setVisibility(View.VISIBLE);
                    giftCountView.setText(NumberFormatUtil.format(comboCount));
                }
                if (giftCountView != null) {
                    giftCountView.clearAnimation();
                    if (scaleAnimation != null) {
                        giftCountView.startAnimation(scaleAnimation);
                    }
                }
            }
        };
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        // With a single target value, translationX animates from wherever bgView is now to 0, so
        // each start slides in from the reset position -offsetX.
        slideAnimator = ObjectAnimator.ofFloat(bgView, "translationX", 0);
        slideAnimator.setDuration(300);
        slideAnimator.setInterpolator(interpolator);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (starView != null && starView.getVisibility() != View.VISIBLE) {
                    starView.setVisibility(View.VISIBLE);
                }
                if (handler != null) {
                    // The star stays visible for these 200 ms, then the handler hides it.
                    handler.sendEmptyMessageDelayed(0, 200);
                }
            }
        });
        // Shrinks from 1.5x to 0.7x around the view's bottom-left corner (pivot 0, 1 relative to
        // itself) in 200 ms; the same instance is reused for every pulse.
        scaleAnimation = new ScaleAnimation(1.5f, 0.7f, 1.5f, 0.7f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(interpolator);
        idle = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Once set here, stopped stays true, since nothing in this class clears it.
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * @param bean       礼物bean
     * @param isContinue 是否是连击
     */
    public void showGift(ChatReceiveGiftBean bean, boolean isContinue) {
        idle = false;
        if (!shown) {
            shown = true;
            if (rootView != null && rootView.getVisibility() != View.VISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }
        }
        boolean isSame = false;
        if (!isContinue) {//不是连击时设置头像和昵称
            ImageLoader.loadAvatar(mContext, bean.getAvatar(), avatarView);
            nameView.setText(bean.getUserNiceName());
        } else {
            isSame = true;//是连击页面
        }
        if (TextUtils.isEmpty(lastKey) || !lastKey.equals(bean.getKey())) {//礼物的key和上一个不同，需要重新赋值
            isSame = false;
            ImageLoader.load(mContext, bean.getGiftIcon(), giftIconView);
            contentView.setText(NumberFormatUtil.format(bean.getToname()));
            // The group count shows only for bundles: a gift count of 5 gives "x5" with the lian_3
            // sign, while a count of 1 leaves it blank with lian_2.
            if (bean.getGiftCount() > 1) {
                groupCountView.setText("x" + bean.getGiftCount());
                mulSignView.setText(R.string.live_gift_send_lian_3);
            } else {
                groupCountView.setText("");
                mulSignView.setText(R.string.live_gift_send_lian_2);
            }
            if (giftCountView != null && giftCountView.getVisibility() == View.VISIBLE) {//如果正在显示，就需要隐藏，以便播放动画
                giftCountView.setVisibility(View.INVISIBLE);
            }
            if (slideAnimator != null) {
                slideAnimator.start();
            }
        }
        if (isSame) {//如果连续礼物
            comboCount++;
        } else {
            // Example: gift key A with lian count 1 starts at 1. A following continue call with
            // key A makes it 2, while a non-continue call with key A resets it to the bean's lian
            // count without sliding.
            comboCount = bean.getLianCount();
        }
        // For a new key the count was just hidden, so its text is left to the handler; only a
        // count that is already visible is updated here.
        if (giftCountView != null && giftCountView.getVisibility() == View.VISIBLE) {
            giftCountView.setText(NumberFormatUtil.format(comboCount));
        }
        lastKey = bean.getKey();//记录最后一条消息
        // A new key gets its pulse from the handler after the slide, so the pulse here is only for
        // combos.
        if (isSame) {
            if (giftCountView != null && scaleAnimation != null) {
                giftCountView.startAnimation(scaleAnimation);
            }
        }
    }

    /**
     * Returns the banner to its hidden start state: background off to the left, count and root
     * invisible, images cleared. Clearing lastKey makes the next showGift treat any gift as new
     * and slide in again.
     */
    public void reset() {
        if (bgView != null) {
            bgView.setTranslationX(-offsetX);
        }
        if (giftCountView != null && giftCountView.getVisibility() == View.VISIBLE) {
            giftCountView.setVisibility(View.INVISIBLE);
        }
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.INVISIBLE);
        }
        avatarView.setImageDrawable(null);
        giftIconView.setImageDrawable(null);
        idle = true;
        shown = false;
        lastKey = null;
    }

    public boolean isIdle() {
        return idle;
    }

    /**
     * 判断是否是同样的礼物
     */
    public boolean isSameGift(ChatReceiveGiftBean bean) {
        // Returns false when no gift has been shown since the last reset, because lastKey is then
        // empty.
        return !TextUtils.isEmpty(lastKey) && lastKey.equals(bean.getKey());
    }

    /**
     * Removes the handler's pending reveal message, stops the slide and stops any running pulse on
     * the count.
     */
    private void cancelAnimations() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        if (giftCountView != null) {
            giftCountView.clearAnimation();
        }
    }

    @Override
    public void onDestroy() {
        // Animations are cancelled before the handler reference is dropped, so
        // removeCallbacksAndMessages can still reach it.
        cancelAnimations();
        mContext = null;
        mParentView = null;
        lastKey = null;
        handler = null;
    }
}
