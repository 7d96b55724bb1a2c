/*
 * Binds the seats of a friend-style live room, where seat positions 0, 1, 4 and 5 get one style
 * and name and all other seats get the other. Each bind picks drawables and colours from the seat
 * position and from whether a user sits there. It also adds the seat's background to the shared
 * speaking animator when that user is the current speaker. startBeckoning lazily builds a heart
 * animator, starts it and forces a full rebind. On that rebind, occupied seats of the style
 * opposite to the current user's sex become targets. stopBeckoning clears those targets.
 */
package com.pelbelia.live.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.bean.LiveAnthorBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.SeatAnimator;
import com.pelbelia.common.utils.DrawableUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;

import java.util.List;

public class LiveFriendAnthorAdapter extends BaseLiveAnthorAdapter {

    /**
     * Set by startBeckoning and stopBeckoning and read only through isBeckoning; binding itself
     * checks beckonAnimator instead.
     */
    private boolean beckoning;
    private SeatAnimator beckonAnimator;
    /**
     * Seat positions (zero-based) that use the bg_man, round_global and handsome-tag styling;
     * every other position uses the bg_woman, purplish-red and beauty-tag styling.
     */
    private int[] highlightPositions;
    private String handsomeTag;
    private String beautyTag;
    private int globalColor;
    private int purplishRedColor;


    public LiveFriendAnthorAdapter(List data, SeatAnimator seatAnimator) {
        super(data, seatAnimator);
        highlightPositions = new int[]{0, 1, 4, 5};
        // Tags and colours are resolved once here, so each bind only reads fields.
        handsomeTag = ResUtils.getLocalizedString(R.string.handsome_tag);
        beautyTag = ResUtils.getLocalizedString(R.string.beauty_tag);
        globalColor = CommonAppContext.sInstance.getResColor(R.color.global);
        purplishRedColor = CommonAppContext.sInstance.getResColor(R.color.purplish_red);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_live_anthor_friend;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindAnchorItem((BaseReclyViewHolder) holder, (LiveAnthorBean) item);
    }

    protected void bindAnchorItem(BaseReclyViewHolder helper, LiveAnthorBean bean) {
        int holderPosition;
        boolean hasNamePrivilege;
        View vpName;

        UserBean user;

        Drawable vpNameDraw;


        user = bean.getUserBean();
        // The layout position drives both the shown number (position plus one) and the seat style.
        // Seat order in the list therefore decides styling, whatever the bean contains.
        holderPosition = helper.getLayoutPosition();
        hasNamePrivilege = isHighlightPosition(holderPosition);
        helper.setText(R.id.tv_num, Integer.toString(holderPosition + 1));
        vpName = helper.getView(R.id.vp_name);
        TextView tvNum = helper.getView(R.id.tv_num);
        vpNameDraw = DrawableUtil.getDrawable(hasNamePrivilege ? R.drawable.bg_man : R.drawable.bg_woman, true);
        // An occupied seat shows the user's name and avatar, a coloured number badge and white
        // digits. An empty seat shows the tag text and no avatar. Its number badge is white, with
        // digits in the colour of its style.
        if (user != null) {
            helper.setText(R.id.tv_name, user.getUserNiceName());
            helper.setImageUrl(user.getAvatar(), R.id.img_avatar);
            helper.getView(R.id.vp_name).setBackground(vpNameDraw);
            tvNum.setBackground(DrawableUtil.getDrawable(hasNamePrivilege ? R.drawable.round_global : R.drawable.round_purplish_red, true));
            vpName.setBackground(null);
            tvNum.setTextColor(Color.WHITE);
        } else {
            String displayName = hasNamePrivilege ? handsomeTag : beautyTag;
            helper.setText(R.id.tv_name, displayName);
            helper.setImageResouceId(0, R.id.img_avatar);
            vpName.setBackground(vpNameDraw);
            tvNum.setBackground(DrawableUtil.getDrawable(R.drawable.round_white, true));
            tvNum.setTextColor(hasNamePrivilege ? globalColor : purplishRedColor);
        }
        ImageView bgImageView = helper.getView(R.id.bg_imageView);
        // Only an occupied seat whose bean is the current speaker joins the speaking animator.
        // Otherwise the view is removed and its image cleared, so a recycled holder does not keep
        // another seat's glow.
        if (bean.isCurrentSpeak() && bean.getUserBean() != null) {
            speakAnimator.addTarget(bgImageView);
        } else {
            speakAnimator.removeTarget(bgImageView);
            bgImageView.setImageResource(0);
        }

        //call anthor anim
        if (beckonAnimator != null && bean.getUserBean() != null) {

            // The sex value 1 is compared against the logged-in user. An occupied seat gets the
            // heart only when its style is the opposite one. For example, a user with sex 1 sees
            // hearts on seats 2, 3, 6 and 7 when those are occupied.
            boolean isMale = AppConfig.getInstance().getUserBean().getSex() == 1;
            if ((isMale && !hasNamePrivilege) ||
                    (!isMale && hasNamePrivilege)) {
                beckonAnimator.addTarget((ImageView) helper.getView(R.id.img_heart));
            }

        }


    }


    /**
     * start call anthor anim
     */
    public void startBeckoning() {
        // Beckoning starts only when the logged-in user's bean is in the seat list. contains
        // relies on UserBean equality, so an equal bean counts even when it is a different object.
        if (!mData.contains(AppConfig.getInstance().getUserBean())) {
            return;
        }
        // The animator is built once and kept, so repeated calls reuse it. It plays for 500 ms
        // with a 1000 interval between plays.
        if (beckonAnimator == null) {
            Drawable heartFullDrawable = DrawableUtil.getDrawable(R.mipmap.icon_beckoning_1, true);
            Drawable heartRollDrawable = DrawableUtil.getDrawable(R.mipmap.icon_beckoning_2, true);
            Drawable heartEmptyDrawable = DrawableUtil.getDrawable(R.mipmap.icon_beckoning_3, true);
            beckonAnimator = SeatAnimator
                    .create(heartFullDrawable, heartRollDrawable, heartEmptyDrawable)
                    .setInterpolator(new LinearOutSlowInInterpolator())
                    .setDuration(500L)
                    .setInterval(1000);
        }

        if (!beckonAnimator.isRunning()) {
            beckonAnimator.start();
        }
        this.beckoning = true;
        // A full rebind is needed because heart targets are added only inside bindAnchorItem while
        // beckonAnimator is non-null.
        notifyReclyDataChange();
    }


    public void stopBeckoning() {
        this.beckoning = false;
        // Targets are always cleared. The animator is stopped, released and dropped only when it
        // is running; a stopped one is kept for the next startBeckoning.
        if (beckonAnimator != null) {
            beckonAnimator.clearTargets();
            if (beckonAnimator.isRunning()) {
                beckonAnimator.stop();
                beckonAnimator.release();
                beckonAnimator = null;
            }
        }
    }


    public boolean isBeckoning() {
        return beckoning;
    }

    /**
     * Linear scan of the four-entry position table; negative positions such as NO_POSITION simply
     * return false.
     */
    private boolean isHighlightPosition(int position) {
        for (int i : highlightPositions) {
            if (position == i) {
                return true;
            }
        }
        return false;
    }


}
