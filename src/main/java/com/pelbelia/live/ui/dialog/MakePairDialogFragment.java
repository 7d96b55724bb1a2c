/*
 * Plays a queued series of pair reveals in a non-cancelable dialog, one pair at a time, and closes
 * itself once the queue is empty. Callers fill the queue through addPairs before the view is
 * built, because initView immediately asks showNextPair for the first pair. showNextPair pops a
 * pair, binds its avatars and names, and starts one chained animation. When that animation ends it
 * clears the current pair and calls showNextPair again, so the queue drains one reveal after
 * another until dismiss runs.
 */
package com.pelbelia.live.ui.dialog;

import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.custom.animation.ViewAnimationBuilder;
import com.pelbelia.common.custom.animation.ViewAnimator;
import com.pelbelia.common.custom.animation.AnimationListeners;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ListUtils;
import com.pelbelia.common.utils.LogUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.bean.MakePairBean;

import java.util.Collection;
import java.util.LinkedList;

public class MakePairDialogFragment extends AbsDialogFragment {

    /**
     * Rebuilt for each pair, since startAnimation assigns a fresh chain every time.
     */
    private ViewAnimationBuilder animationBuilder;
    private LinearLayout container;
    private FrameLayout manGroup;
    private RoundedImageView manAvatar;
    private ImageView manBackground;
    private AppCompatTextView manName;
    private FrameLayout womanGroup;
    private ImageView womanBackground;
    private RoundedImageView womanAvatar;
    private AppCompatTextView womanName;
    private FrameLayout bottomGroup;
    private ImageView beckoningTip;


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_make_pair;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected void setupWindow(Window window) {

    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    /**
     * Pending pairs; stays null until addPairs is first called, which ListUtils.isNotEmpty treats
     * the same as an empty queue.
     */
    private LinkedList<MakePairBean> pairs;

    @Override
    public void initView() {
        super.initView();
        beckoningTip = (ImageView) findViewById(R.id.img_beckoning_tip);
        manBackground = (ImageView) findViewById(R.id.img_bg_man);
        manAvatar = (RoundedImageView) findViewById(R.id.img_avator_man);
        womanBackground = (ImageView) findViewById(R.id.img_bg_woman);
        womanAvatar = (RoundedImageView) findViewById(R.id.img_avator_woman);
        manName = (AppCompatTextView) findViewById(R.id.tv_man_name);
        womanName = (AppCompatTextView) findViewById(R.id.tv_woman_name);
        manGroup = (FrameLayout) findViewById(R.id.group_man);
        womanGroup = (FrameLayout) findViewById(R.id.group_woman);
        bottomGroup = (FrameLayout) findViewById(R.id.group_bottom);
        container = (LinearLayout) findViewById(R.id.container);
        showNextPair();

    }

    /**
     * Pair currently on screen; while it is non-null, showNextPair returns at once, so a second
     * reveal cannot overlap a running one.
     */
    private MakePairBean current;

    private void startAnimation() {
         // The chain fades the container in over 100 ms, slides the man group in from the left and
         // the woman group in from the right together over 1000 ms, zooms in the tip and bottom
         // group over 500 ms, then fades all three out over 500 ms.
         animationBuilder = ViewAnimator.animate(new View[]{container})
                .animateAlpha(0, 1).setDuration(100).before(new View[]{manGroup})
                .slideInLeft().setDuration(1000).with(new View[]{womanGroup})
                .slideInRight().setDuration(1000).before(new View[]{beckoningTip, bottomGroup})
                .setDuration(500).zoomIn().before(new View[]{container, beckoningTip, bottomGroup})
                .animateAlpha(1, 0).setDuration(500).setListener(new AnimationListeners.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {

                        // Moves both groups back 300 dp to their own sides before the next pair is
                        // bound.
                        manGroup.setTranslationX(-DensityUtils.dp2px(300));
                        womanGroup.setTranslationX(DensityUtils.dp2px(300));
                        LogUtil.log("");

                        // Must be cleared before showNextPair, or that call would return at once
                        // and the queue would stall.
                        current = null;
                        MakePairDialogFragment.this.showNextPair();
                    }
                });
        // Each reveal waits 3000 ms before its chain starts.
        animationBuilder.setStartDelay(3000).start();
        LogUtil.log("mAnimationBuilder 执行");

    }

    private void showNextPair() {
        if (current != null)
            return;
        // Takes from the tail, so pairs come out newest first: after addPairs([A, B, C]) the order
        // is C, then B, then A, and then dismiss.
        if (ListUtils.isNotEmpty(pairs)) {
            bindPair(current = pairs.removeLast());
            startAnimation();
        }
        else {
            dismiss();
        }
    }

    /**
     * Appends to the queue and creates it on first use; this does not start a reveal by itself,
     * because only initView and the end of each animation call showNextPair.
     */
    public void addPairs(Collection<MakePairBean> pairs) {
        if (this.pairs == null)
            this.pairs = new LinkedList<>();
        this.pairs.addAll(pairs);
    }

    private void bindPair(MakePairBean pair) {
        ImageLoader.load(getContext(), pair.getManAvatar(), manAvatar);
        manName.setText(pair.getManUserNickname());
        ImageLoader.load(getContext(), pair.getWomanAvatar(), womanAvatar);
        womanName.setText(pair.getWomanUserNickname());

    }

}
