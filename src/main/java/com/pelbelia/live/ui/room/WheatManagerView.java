/*
 * Lets the host manage the room's seats from a list. When the views are built, it gets the seat
 * manager for this view's lifecycle owner and shows that manager's seats through the adapter. Each
 * row's child buttons come back to onItemChildClick. There, the mic switch stores the new state on
 * the seat, sends it through a room presenter and redraws the row once the presenter calls back.
 * The close button asks the presenter to take the seat's user off. release() detaches the click
 * listener and drops the seat manager.
 */
package com.pelbelia.live.ui.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.CommonConstants;
import com.pelbelia.common.bean.LiveAnthorBean;
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.WheatManangerAdapter;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.dialog.RoomPresenter;
import com.pelbelia.live.dispatch.state.PresenterManager;

import com.trello.rxlifecycle2.LifecycleProvider;

/**
 * The host's list of the room's seats: opens or closes a seat's mic and takes its user off.
 */
public class WheatManagerView extends AbsView implements BaseQuickAdapter.OnItemChildClickListener {
    private WheatManangerAdapter adapter;
    private WheatSeatManager seatManager;

    public WheatManagerView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_wheat_manager;
    }

    @Override
    protected void initViews() {
        // The seat manager has to exist before the adapter below, because the adapter is built
        // over its seat list.
        seatManager = LiveObserver.obtain(getLifecycleOwner(), WheatSeatManager.class);
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The rows show the list that getSeats() returns when the views are built.
        adapter = new WheatManangerAdapter(seatManager.getSeats());
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /** While turn-talk runs the host can't toggle the seats' mics. */
    public void setSelectable(boolean speaking) {
        // true hides each row's mic control and false shows it again.
        adapter.setControlHidden(speaking);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
        // getItem can return null, for example for a stale position, and the guard below returns
        // on that.
        LiveAnthorBean seat = (LiveAnthorBean) adapter.getItem(position);
        RoomPresenter presenter = PresenterManager.getInstance().createRoomPresenter(getLifecycleOwner());
        // A seat with no user is empty, so neither button has anything to act on.
        if (seat == null || seat.getUserBean() == null || presenter == null) {
            return;
        }
        if (view.getId() == R.id.btn_wheat_control) {
            // The switch has already toggled by the time its click is handled, so isChecked() is
            // the state the host asked for.
            boolean open = ((CompoundButton) view).isChecked();
            // The seat changes locally before the presenter answers; the callback only redraws the
            // row at this position.
            seat.setOpenWheat(open);
            presenter.onMessage(seatManager.getLiveBean().getUid(), seat.getUserBean(),
                    open ? CommonConstants.MIC_OPEN : 0, (LifecycleProvider) mActivity, () -> adapter.notifyItemChanged(position));
        } else if (view.getId() == R.id.btn_close_wheat) {
            // false is passed for the seat at this position, the seat whose close button was
            // tapped.
            presenter.onMicChange(seat.getUserBean(), position, false);
        }
    }

    public void release() {
        adapter.setOnItemChildClickListener(null);
        seatManager = null;
    }
}
