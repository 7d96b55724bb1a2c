/*
 * Binds the seats of a singing-style live room to a StateView, with separate looks for the boss
 * seat and ordinary seats. The two idle states are built once in the constructor. Each bind
 * chooses the idle state by isBoss and builds a fresh occupied state whose text colour and border
 * also depend on isBoss. It then shows one of the two based on whether a user sits there. The
 * speaking animator gets the seat background as a target only while that seat's user is the
 * current speaker.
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

public class LiveSongAnthorAdapter extends LiveAnthorAdapter {

    private StateView.StateData waitingState;
    /**
     * The idle look for an empty boss seat; shared by all boss seats.
     */
    private StateView.StateData bossState;

    public LiveSongAnthorAdapter(List<LiveAnthorBean> data, SeatAnimator speakingAnimator) {
        super(data, speakingAnimator);
        initStyles();
    }

    private void initStyles() {
        waitingState = new StateView.StateData();
        waitingState.icon = R.mipmap.icon_live_mike1;
        waitingState.title = ResUtils.getLocalizedString(R.string.wait_wheat);
        waitingState.textColorRes = R.color.gray10;

        bossState = new StateView.StateData();
        bossState.textColorRes = R.color.yellow;
        bossState.icon = R.mipmap.icon_boss;
        bossState.title = ResUtils.getLocalizedString(R.string.boss_position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recly_live_anthor;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // convert routes to the overridden bindAnthor, so this class's styling replaces the
        // parent's for each row.
        bindAnthor((BaseReclyViewHolder) holder, (LiveAnthorBean) item);
    }

    @Override
    protected void bindAnthor(BaseReclyViewHolder helper, LiveAnthorBean bean) {
        StateView.StateData selectedState;
        StateView stateView = helper.getView(R.id.state_view);
        ImageView bgImageView = stateView.getBgImageView();

        // The idle state is chosen per bind rather than fixed, because a recycled holder may move
        // between boss and ordinary seats.
        if (bean.isBoss()) {
            stateView.setNormalState(bossState);
        } else {
            stateView.setNormalState(waitingState);
        }
        selectedState = buildStateItem(bean.getUserBean(), bean.isBoss());
        stateView.setSelectedState(selectedState);
        // true shows the occupied state, false shows whichever idle state was set above.
        stateView.setState(bean.getUserBean() != null);

        if (bean.isCurrentSpeak() && bean.getUserBean() != null) {
            speakAnimator.addTarget(bgImageView);
        } else {
            // Removing the target and clearing the image stops a recycled seat from keeping
            // another seat's speaking glow.
            speakAnimator.removeTarget(bgImageView);
            bgImageView.setImageResource(0);
        }
    }

    private StateView.StateData buildStateItem(UserBean user, boolean isBoss) {
        StateView.StateData selectedState;
        selectedState = new StateView.StateData();
        // Occupied boss seats get yellow text and a yellow border, and other occupied seats get
        // white ones. An empty seat gets a default StateData that setState(false) does not show.
        if (user != null) {
            selectedState.title = user.getUserNiceName();
            selectedState.icon = user.getAvatar();
            selectedState.textColorRes = (isBoss ? R.color.yellow : R.color.white);
            selectedState.backgroundRes = (isBoss ? R.drawable.bound_aval_yellow : R.drawable.bound_aval_white);
        }
        return selectedState;
    }

}
