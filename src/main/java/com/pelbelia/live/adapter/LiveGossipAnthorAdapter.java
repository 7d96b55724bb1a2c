/*
 * Binds seats in a gossip-style live room to a StateView that switches between a shared waiting
 * state and a per-user selected state. The waiting state is built once in the constructor. Each
 * bind builds a fresh selected state from the seat's user and lets the seat's occupancy choose
 * which state is shown. The speaking animator supplied by the base class gets the seat background
 * as a target only while that seat's user is the current speaker.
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

public class LiveGossipAnthorAdapter extends BaseLiveAnthorAdapter {

    /**
     * Shared by every empty seat, so it must not be changed per bind.
     */
    private StateView.StateData waitingState;

    public LiveGossipAnthorAdapter(List data, SeatAnimator speakingAnimator) {
        super(data, speakingAnimator);
        initStates();
    }

    private void initStates() {
        waitingState = new StateView.StateData();
        waitingState.icon = R.mipmap.icon_live_mike1;
        waitingState.title = ResUtils.getLocalizedString(R.string.wait_wheat);
        waitingState.textColorRes = R.color.gray18;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_live_anthor;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindAnchorItem((BaseReclyViewHolder) holder, (LiveAnthorBean) item);
    }

    protected void bindAnchorItem(BaseReclyViewHolder helper, LiveAnthorBean bean) {
        StateView.StateData selectedState;
        StateView stateView = helper.getView(R.id.state_view);
        ImageView bgImageView = stateView.getBgImageView();
        // Both states are set before setState, so the StateView has both ready when it picks one.
        stateView.setNormalState(waitingState);
        selectedState = buildStateFor(bean.getUserBean());
        stateView.setSelectedState(selectedState);
        // true shows the selected (user) state, false shows the waiting state.
        stateView.setState(bean.getUserBean() != null);

        if (bean.isCurrentSpeak() && bean.getUserBean() != null) {
            speakAnimator.addTarget(bgImageView);
        } else {
            // Removing the target and clearing the image stops a recycled view from keeping
            // another seat's speaking glow.
            speakAnimator.removeTarget(bgImageView);
            bgImageView.setImageResource(0);
        }
    }

    private StateView.StateData buildStateFor(UserBean user) {
        StateView.StateData selectedState;
        selectedState = new StateView.StateData();
        // For an empty seat the returned StateData stays default-initialised. It is still passed
        // in but not shown, because setState(false) selects the waiting state.
        if (user != null) {
            selectedState.title = user.getUserNiceName();
            selectedState.icon = user.getAvatar();
            selectedState.textColorRes = R.color.gray18;
            selectedState.backgroundRes = R.drawable.bound_aval_blue3;
        }
        return selectedState;
    }

}
