/*
 * Seat panel using LiveFriendAnthorAdapter. Instead of the base onSeatClick, clicks go to an
 * optional OnAnchorClickListener. refreshFriends and reloadFriends start and stop the adapter's
 * beckoning state, and isAllSelected reads it.
 */
package com.pelbelia.live.ui.room.seat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.bean.LiveAnthorBean;
import com.pelbelia.live.adapter.BaseLiveAnthorAdapter;
import com.pelbelia.live.adapter.LiveFriendAnthorAdapter;

public class FriendAnchorPanel extends BaseAnchorPanel {

	@Override
	public BaseLiveAnthorAdapter createAdapter() {
		return createFriendAdapter();
	}
    public LiveFriendAnthorAdapter createFriendAdapter() {
        return new LiveFriendAnthorAdapter(null,seatAnimator);
    }

	public FriendAnchorPanel(Context context, ViewGroup parentView) {
		super(context, parentView);
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		if (listener!=null){
			// No fast-click gate here; the item comes from this panel's adapter field, not from
			// the adapter parameter.
			listener.onAnchorClick(position, (LiveAnthorBean) ((LiveFriendAnthorAdapter) this.adapter).getItem(position));
		}
	}

	public void refreshFriends(){
		if (adapter!=null){
			((LiveFriendAnthorAdapter)adapter).startBeckoning();
		}
	}

   /**
    * Optional; when it is unset, seat clicks are ignored.
    */
   private OnAnchorClickListener listener;

	public void setListener(OnAnchorClickListener listener) {
		this.listener = listener;
	}

	public void reloadFriends() {
		if (adapter!=null){
			((LiveFriendAnthorAdapter)adapter).stopBeckoning();
		}
	}
	/**
	 * Returns false until initViews has created the adapter.
	 */
	public boolean isAllSelected(){
		if (adapter!=null){
			return ((LiveFriendAnthorAdapter)adapter).isBeckoning();
		}
		return false;
	}

	public interface OnAnchorClickListener{
		void onAnchorClick(int pos, LiveAnthorBean bean);
	}

}
