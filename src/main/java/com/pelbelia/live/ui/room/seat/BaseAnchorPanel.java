/*
 * Base for the room's seat panels. It shows the seat grid in a RecyclerView and routes seat
 * changes through the room's WheatSeatManager, found in LiveObserver by the live hash code.
 * initViews starts a SeatAnimator, looks up the manager and its LiveBean, and only then asks the
 * subclass for its adapter, so adapters can use the animator. Update methods let the manager
 * change seat data and return an index, then redraw one row or the whole list; -1 means nothing
 * changed. onDestroy drops the manager and stops the animator.
 */
package com.pelbelia.live.ui.room.seat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.common.CommonAppContext;
import com.pelbelia.common.CommonConstants;
import com.pelbelia.common.bean.LiveAnthorBean;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.common.custom.SeatAnimator;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.R;
import com.pelbelia.live.dialog.StatefulPresenter;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.chat.socket.RoomStateListener;
import com.pelbelia.live.adapter.BaseLiveAnthorAdapter;
import com.pelbelia.live.ui.dialog.LiveUserDialogFragment;

import java.util.List;

public abstract class BaseAnchorPanel<T extends BaseLiveAnthorAdapter<LiveAnthorBean>> extends AbsView implements
        BaseQuickAdapter.OnItemClickListener {
    protected T adapter;
    protected RecyclerView recyclerView;
    /**
     * Shared with the adapters that subclasses create, and started in initViews.
     */
    protected SeatAnimator seatAnimator;
    protected Drawable[] seatDrawables;

  /**
   * Taken from the manager; stays null when no manager is found. onSeatClick reads it for empty
   * seats in mode 1.
   */
  private   LiveBean liveBean;
    protected WheatSeatManager anchorManager;
    /**
     * Seat mode from the latest setAnchorList or setSeatMode call; in mode 1 a tap on an empty
     * seat can apply for it.
     */
    protected  int seatMode;

    public BaseAnchorPanel(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public abstract T createAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_seat;
    }

    @Override
    public void initViews() {
        // Called with no drawable ids, so this returns an empty array.
        seatDrawables = loadDrawables(CommonAppContext.sInstance);
        seatAnimator = SeatAnimator
                .create(seatDrawables)
                .setRepeatCount(1000000000)
                .setInterpolator(new LinearOutSlowInInterpolator()).setDuration(2000L);
        seatAnimator.start();
        anchorManager = LiveObserver.obtain(getLiveHashCode(), WheatSeatManager.class);
        if (anchorManager != null) {
            liveBean = anchorManager.getLiveBean();
        }
        recyclerView = (RecyclerView) findView(R.id.recly_live_anthor);
        // Must come after seatAnimator is built, because subclasses pass it to their adapter
        // constructors.
        adapter = createAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        RxRefreshView.RecyclerSetting.create(mContext,4, 16768256,0,10).apply(recyclerView);
    }

    /**
     * Before initViews the adapter is null, so the data is dropped but the seat mode is still
     * recorded.
     */
    public void setAnchorList(int seatMode,List<LiveAnthorBean> data) {
        this.seatMode = seatMode;
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    public void setSeatMode(int seatMode) {
        this.seatMode = seatMode;
    }

    /**
     * putUserOnSeat returns the changed seat's index, or -1; only a real index triggers a redraw
     * of that one row.
     */
    public void refreshItem(UserBean userBean, int pos) {
        int index = -1;
        if (anchorManager != null) {
            index = anchorManager.putUserOnSeat(userBean,pos);
        }
        if (adapter != null && index != -1)
            adapter.notifyItemChanged(index);
    }


    /**
     * Unlike refreshItem, a successful move redraws the whole list through notifyReclyDataChange.
     */
    public void refreshSeatData(UserBean userBean, int pos) {
        int index = -1;
        if (anchorManager != null) {
            index = anchorManager.moveUserToSeat(userBean,pos);
        }
        if (adapter != null && index != -1)
            adapter.notifyReclyDataChange();
    }

    /**
     * 用户下麦后刷新麦位列表
     * @param userBean 下麦用户
     */
    public int findIndex(UserBean userBean) {
       return findIndex(userBean,false);
    }

    /**
     * With isAll false only the returned row is redrawn; with true the whole list is redrawn. A
     * result of -1 from removeFromSeat, or a null manager, returns -1 with no redraw.
     */
    public int findIndex(UserBean userBean, boolean isAll) {
        int pos = anchorManager ==null?-1:anchorManager.removeFromSeat(userBean,isAll);
        if (pos == -1) return pos;
        if(!isAll) {
            adapter.notifyItemChanged(pos);
        }else {
            adapter.notifyDataSetChanged();
        }
        return pos;
    }



    /**
     * Clears every seat through the manager, then redraws the whole list.
     */
    public void reload() {
        anchorManager.clearSeats();
        adapter.notifyReclyDataChange();
    }


    /**
     * setSpeaking returns the seat position for uid, or -1 when that user holds no seat; only a
     * found seat is redrawn.
     */
    public void refreshByUserId(String uid, boolean playing) {
        if (anchorManager == null)return;
        int pos = anchorManager.setSpeaking(uid, playing);
        if (pos != -1) adapter.notifyItemChanged(pos);
    }

    public void showUserDialog(LiveAnthorBean bean, int pos) {
        LiveUserDialogFragment.showAnchorDialog(CommonConstants.ANCHOR_DIALOG_TYPE, getLifecycleOwner(), bean, pos);
    }

    /**
     * Empty seat in mode 1: the host gets a toast and anyone else applies for the seat. Empty seat
     * in any other mode: nothing happens. Occupied seat: the user dialog opens.
     */
    protected void onSeatClick(int position) {
        LiveAnthorBean anthorBean = adapter.getItem(position);
        if (anthorBean.getUserBean() == null) {
            if (seatMode == 1) {
                if (liveBean.isHost()) {
                    ToastUtil.showToast("您正在主持位，下麦后才能操作");
                } else {
                    applySeat(position);
                }
            }
        } else {
            LiveUserDialogFragment.showAnchorDialog(CommonConstants.ANCHOR_DIALOG_TYPE, getLifecycleOwner(), anthorBean, position);
        }
    }


    /**
     * Seats are passed 1-based, so a tap at position 0 binds seat 1. Nothing happens when
     * PresenterManager returns no presenter.
     */
    public void applySeat(int position) {
        StatefulPresenter statePresenter =
                PresenterManager.getInstance().createStatePresenter(getLifecycleOwner());
        if (statePresenter == null) return;
        statePresenter.onBindAt((LifecycleProvider) mContext, new RoomStateListener() {

            @Override
            public void onRoomStateChange() {

            }
        }, position + 1);
    }

    /**
     * The result has one slot per id; a slot whose id is 0 stays null. Example: ids {a, 0} give
     * {drawable a, null}.
     */
    public static Drawable[] loadDrawables(Context context, int... drawables) {
        if (drawables == null && context == null)
            return null;
        Drawable[] result = new Drawable[drawables.length];
        for (int i = 0, len = drawables.length; i < len; i++) {
            int drawable = drawables[i];
            if (drawable == 0)
                continue;
            result[i] = ContextCompat.getDrawable(context, drawable);
        }
        return result;
    }

    public SeatAnimator getSeatAnimator() {
        return seatAnimator;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the manager gone, methods that null-check it, such as refreshItem and
        // refreshByUserId, do nothing.
        anchorManager = null;
        if (seatAnimator != null) {
            seatAnimator.stop();
        }
    }



}
