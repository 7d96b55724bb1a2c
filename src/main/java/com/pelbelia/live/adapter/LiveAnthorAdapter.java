/*
 * Draws each seat as a StateView whose normal state is the boss or empty-seat style and whose
 * selected state shows the seated user. The view switches to selected when the seat has a user.
 * Rows of users who are speaking register their background image with the shared SeatAnimator;
 * other rows remove it and clear the image.
 */
package com.pelbelia.live.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelia.common.adapter.base.BaseReclyViewHolder;
import com.pelbelia.common.bean.LiveAnthorBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.SeatAnimator;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.live.R;
import com.pelbelia.live.widet.StateView;

import java.util.List;

/**
 * Describe: 麦上用户头像adapter
 */
public class LiveAnthorAdapter extends BaseLiveAnthorAdapter {
    //老板麦，空麦 样式
    private StateView.StateData bossStyle, waitStyle;
    public LiveAnthorAdapter(List data, SeatAnimator speakAnimator) {
        super(data, speakAnimator);
        initStyles();
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindAnthor((BaseReclyViewHolder) holder, (LiveAnthorBean) o);
    }

    /**
     * Built once per adapter and reused for every row, so the localized titles are read only at
     * this time.
     */
    private void initStyles() {
        waitStyle = new StateView.StateData();
        waitStyle.icon = R.mipmap.icon_live_mike1;
        waitStyle.title =ResUtils.getLocalizedString(R.string.wait_wheat);
        waitStyle.textColorRes = R.color.gray18;

        bossStyle = new StateView.StateData();
        bossStyle.textColorRes = R.color.yellow3;
        bossStyle.icon = R.mipmap.icon_boss;
        bossStyle.title = ResUtils.getLocalizedString(R.string.boss_position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_live_anthor;
    }

    /**
     * 麦上用户信息
     */
    protected void bindAnthor(BaseReclyViewHolder holder, LiveAnthorBean anthorBean) {
        StateView stateView = (StateView) holder.getView(R.id.state_view);
        ImageView bgImageView = stateView.getBgImageView();//用于显示声波背景
        if (anthorBean.isBoss()) {
            stateView.setNormalState(bossStyle);
        } else {
            stateView.setNormalState(waitStyle);
        }
        // The selected state is built on every bind; for an empty seat it holds no data, but
        // setState(false) shows the normal state instead.
        stateView.setSelectedState(buildStateItem(anthorBean.getUserBean(), anthorBean.isBoss()));
        stateView.setState(anthorBean.getUserBean() != null);

        // Both checks are needed, so a speaking flag on an empty seat shows no wave; removing the
        // target and clearing the image keeps a recycled row from keeping another seat's wave.
        if (anthorBean.isCurrentSpeak() && anthorBean.getUserBean() != null) {//当前用户正在发言，显示声波
            speakAnimator.addTarget(bgImageView);//加载声波动画资源
        } else {//隐藏声波动画
            speakAnimator.removeTarget(bgImageView);
            bgImageView.setImageResource(0);
        }
    }


    private StateView.StateData buildStateItem(UserBean userBean, boolean isBoss) {
        StateView.StateData data = new StateView.StateData();
        if (userBean != null) {
            data.title = userBean.getUserNiceName();
            data.icon = userBean.getAvatar();
            // Boss seats get yellow text and a yellow avatar border, other seats gray18 text and a
            // blue border.
            data.textColorRes = isBoss ? R.color.yellow3 : R.color.gray18;
            data.backgroundRes = isBoss ? R.drawable.bound_aval_yellow3 : R.drawable.bound_aval_blue3;
        }
        return data;
    }
}
