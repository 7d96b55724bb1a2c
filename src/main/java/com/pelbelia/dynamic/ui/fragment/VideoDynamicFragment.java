/*
 * Shows one video post. When views are initialised, it reads the DynamicBean under the "dynamic"
 * argument and builds the like-button frame animator. It then fills the layout from the bean and
 * embeds a SimpleVideoPlayerFragment for the bean's video. The order in initViews matters, because
 * bindData reads dynamicBean and indexes the like drawables loaded by initLikeAnimation. The
 * follow button, the like icon and the skill panel each take their state from flags on the bean.
 */
package com.pelbelia.dynamic.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yiling.core.ui.BaseFragment;
import com.yiling.player.ui.activity.SimpleVideoPlayerFragment;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.custom.SeatAnimator;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.VideoScaleUtil;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.bean.DynamicBean;
import com.pelbelia.dynamic.databinding.FragmentVideoDynamicBinding;
import com.pelbelia.dynamic.helper.ZanResources;

public class VideoDynamicFragment extends BaseFragment<FragmentVideoDynamicBinding> {
    private DynamicBean dynamicBean;
    private Drawable[] drawables;
    private SeatAnimator animator;
    private SkillBean skillBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_dynamic;
    }

    @Override
    protected void initViews() {
        loadArguments();
        initLikeAnimation();
        bindData();
    }

    private void loadArguments() {
        final Bundle arguments = getArguments();
        // Requires an arguments Bundle; a missing "dynamic" entry leaves dynamicBean null, and
        // bindData then fails.
        dynamicBean = arguments.getParcelable("dynamic");
    }

    private void initLikeAnimation() {
        drawables = ZanResources.loadDrawables(mContext, ZanResources.zanVideoIcons);
        // The animator steps through the like icons over 600 ms with an overshoot curve, targeting
        // the like button.
        animator = SeatAnimator.create(drawables)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(600L);
        animator.setTarget(mBinding.btnLike);
    }

    private void bindData() {
        showVideoPlayer();
        mBinding.tvComments.setText("" + dynamicBean.getComments());
        mBinding.tvContent.setText(dynamicBean.getContent());
        mBinding.sexGroup.ivSex.setImageDrawable(IconRes.getSexIcon(dynamicBean.getSex()));
        mBinding.sexGroup.container.setBackground(IconRes.getSexBackground(dynamicBean.getSex()));
        mBinding.tvName.setText(dynamicBean.getUser_nickname());
        ImageLoader.load(mContext, dynamicBean.getAvatar(), mBinding.ivAvatar);
        mBinding.sexGroup.tvAge.setText("" + dynamicBean.getAge());
        refreshLikes();

        // Liked posts show the last frame, which is the animation's end state; other posts show
        // the first frame.
        if (dynamicBean.getIslike() == 1) {
            mBinding.btnLike.setImageDrawable(drawables[drawables.length - 1]);
        } else {
            mBinding.btnLike.setImageDrawable(drawables[0]);
        }
        updateFollowState(dynamicBean.getIsattent());

        if (TextUtils.isEmpty(dynamicBean.getAddr())) {
            mBinding.llSkill.setVisibility(View.GONE);
        } else {
            VideoScaleUtil.setText(mBinding.tvAddr, dynamicBean.getAddr());
        }

        SkillBean skillinfo = dynamicBean.getSkillinfo();
        // hasSkill guards the skillinfo reads below, so they never touch a null skill bean.
        if (hasSkill(dynamicBean)) {
            skillBean = skillinfo;
            ImageLoader.load(mContext, skillinfo.getSkillThumb(), mBinding.ivSkillThumb);
            ImageLoader.load(mContext, skillinfo.getSkillThumb(), mBinding.ivSkillCover);
            mBinding.tvSkill.setText(skillinfo.getSkillName() + " " + skillinfo.getPirceResult(AppConfig.getInstance().getCoinName()));
            mBinding.llSkill.setVisibility(View.VISIBLE);
        } else {
            mBinding.llSkill.setVisibility(View.INVISIBLE);
        }

        VideoScaleUtil.setText(mBinding.tvLocation, dynamicBean.getLocation());
        mBinding.tvLikes.setText("" + dynamicBean.getLikes());
    }

    private void showVideoPlayer() {
        final FragmentManager mgr = getChildFragmentManager();
        final FragmentTransaction tx = mgr.beginTransaction();
        // replace swaps out any earlier player in the container, so binding again leaves a single
        // player fragment.
        tx.replace(R.id.video, SimpleVideoPlayerFragment.newInstance(dynamicBean.getVideo()));
        tx.commit();
    }

    public boolean hasSkill(DynamicBean dynamicBean) {
        String skillID = dynamicBean.getSkillid();
        // Needs skill info plus a skill id that is neither empty nor "0"; for example, id "0" with
        // info present returns false, and the panel goes invisible.
        if (dynamicBean.getSkillinfo() != null && !TextUtils.isEmpty(skillID) && !skillID.equals("0")) {
            return true;
        }
        return false;
    }

    private void refreshLikes() {
        if (dynamicBean != null) {
            mBinding.tvLikes.setText("" + dynamicBean.getLikes());
        }
    }

    /**
     * 更新关注状态
     */
    public void updateFollowState(final Integer isattent) {
        // Returns early when the binding has no follow button.
        if (mBinding.btnFollow == null) {
            return;
        }

        // The button is hidden on the user's own posts.
        if (isSelf(dynamicBean.getUid())) {
            mBinding.btnFollow.setVisibility(View.GONE);
        } else {
            mBinding.btnFollow.setVisibility(View.VISIBLE);
        }
        // Checked means not yet followed: isattent 1 gives an unchecked button with the following
        // label, and any other value gives a checked button with the follow label. isattent must
        // not be null, since comparing it with 1 unboxes it.
        mBinding.btnFollow.setChecked(isattent != 1);
        mBinding.btnFollow.setText(ResUtils.getLocalizedString(isattent == 1 ? R.string.following : R.string.user_follow_0));
    }

    public boolean isSelf(String uid) {
        // A null or empty uid never counts as the current user.
        return !TextUtils.isEmpty(uid) && uid.equals(AppConfig.getInstance().getUid());
    }

    public class EmptyHolder {
    }
}
