/*
 * Plays pairing announcements one at a time in a non-cancelable dialog. Callers queue pairs with
 * addPairs before the dialog's initView runs. initView calls showNextPair, which takes one pair,
 * binds both avatars and names, and starts a 3 s delayed animation. When the animation ends, the
 * slide offsets are reset, currentPair is cleared and the next pair is shown. The dialog dismisses
 * itself when the queue is empty. currentPair acts as a busy flag, so only one animation runs at a
 * time.
 */
package com.pelbelia.masklive.ui.dialog;

import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.custom.animation.AnimationListeners;
import com.pelbelia.common.custom.animation.ViewAnimationBuilder;
import com.pelbelia.common.custom.animation.ViewAnimator;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ListUtils;
import com.pelbelia.common.utils.LogUtil;
import com.pelbelia.masklive.R;
import com.pelbelia.live.bean.MakePairBean;

import java.util.Collection;
import java.util.LinkedList;

public class MakePairDialogFragment extends AbsDialogFragment {

    private ImageView beckoningTip;
    private ImageView manBg;
    private RoundedImageView manAvatar;
    private ImageView womanBg;
    private RoundedImageView womanAvatar;
    private AppCompatTextView manName;
    private AppCompatTextView womanName;
    private FrameLayout groupMan;
    private FrameLayout groupWoman;
    private FrameLayout groupBottom;
    /**
     * Filled by addPairs and read from its tail.
     */
    private LinkedList<MakePairBean> pairQueue;
    private LinearLayout container;
    /**
     * Non-null while a pair is animating; showNextPair returns early until the end listener clears
     * it.
     */
    private MakePairBean currentPair;
    private ViewAnimationBuilder animationBuilder;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_make_pair;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    public void initView() {
        super.initView();

        beckoningTip = (ImageView) findViewById(R.id.img_beckoning_tip);
        manBg = (ImageView) findViewById(R.id.img_bg_man);
        manAvatar = (RoundedImageView) findViewById(R.id.img_avator_man);
        womanBg = (ImageView) findViewById(R.id.img_bg_woman);
        womanAvatar = (RoundedImageView) findViewById(R.id.img_avator_woman);
        manName = (AppCompatTextView) findViewById(R.id.tv_man_name);
        womanName = (AppCompatTextView) findViewById(R.id.tv_woman_name);
        groupMan = (FrameLayout) findViewById(R.id.group_man);
        groupWoman = (FrameLayout) findViewById(R.id.group_woman);
        groupBottom = (FrameLayout) findViewById(R.id.group_bottom);
        container = (LinearLayout) findViewById(R.id.container);

        showNextPair();
    }

    /**
     * 配对动画：淡入，两侧滑入，放大，淡出
     */
    private void startAnimation() {
            // After the 3000 ms start delay the steps run as: container fades in over 100 ms, both
            // side groups slide in together over 1000 ms, the tip and bottom group zoom in over
            // 500 ms, then all fade out over 500 ms.
            animationBuilder = ViewAnimator.animate(container)
                .animateAlpha(0f, 1f).setDuration(100)
                .before(groupMan)
                .slideInLeft().setDuration(1000)
                .with(groupWoman)
                .slideInRight().setDuration(1000)
                .before(beckoningTip, groupBottom)
                .setDuration(500).zoomIn()
                .before(container, beckoningTip, groupBottom)
                .animateAlpha(1f, 0f).setDuration(500)
                .setListener(new AnimationListeners.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        // 恢复原状
                        groupMan.setTranslationX(-DensityUtils.dp2px(300));
                        groupWoman.setTranslationX(DensityUtils.dp2px(300));
                        LogUtil.log("");
                        // Must be cleared before showNextPair, which would otherwise return at
                        // once and leave the dialog open.
                        currentPair = null;
                        showNextPair();
                    }
                })
        ;
        animationBuilder.setStartDelay(3000).start();
        LogUtil.log("mAnimationBuilder 执行");
    }

    /**
     * 显示下一个配对
     */
    private void showNextPair() {
        // 当前已显示
        if (currentPair != null) {
            return;
        }

        if (ListUtils.isNotEmpty(pairQueue)) {
            // Pairs are taken from the end, so after addPairs([A, B]) B is shown first and then A.
            currentPair = pairQueue.removeLast();
            bindPair(currentPair);
            startAnimation();
        } else {
            // Dismisses when nothing is left to show, including right after the last animation.
            dismiss();
        }
    }

    /**
     * Adding pairs does not start playback. Pairs added during a run are picked up by the next
     * showNextPair call.
     */
    public void addPairs(Collection<MakePairBean> pairs) {
        if (pairQueue == null) {
            pairQueue = new LinkedList<>();
        }
        pairQueue.addAll(pairs);
    }

    private void bindPair(MakePairBean pair) {
        ImageLoader.load(getContext(), pair.getManAvatar(), manAvatar);
        manName.setText(pair.getManUserNickname());

        ImageLoader.load(getContext(), pair.getWomanAvatar(), womanAvatar);
        womanName.setText(pair.getWomanUserNickname());
    }

    @Override
    protected void setupWindow(Window window) {

    }

    @Override
    protected boolean canCancel() {
        return false;
    }

}
