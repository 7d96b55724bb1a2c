/*
 * Lists users applying for a seat, loaded page by page through the subclass's loadData, with agree
 * and refuse buttons on each row. Either button hands the user to a UserLivePresenter from
 * PresenterManager, together with the lifecycle provider and RoomStateListener given through the
 * setters. Refusing also reloads the list at once, and every reset reloads it too.
 */
package com.pelbelia.live.ui.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.overlay.VisibleOverlayView;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.UpWheatApplyAdapter;
import com.pelbelia.live.dialog.UserLivePresenter;
import com.pelbelia.live.dispatch.state.PresenterManager;
import com.pelbelia.live.chat.socket.RoomStateListener;

import io.reactivex.Observable;

import java.util.List;

public abstract class WheatApplyView extends VisibleOverlayView {
    private RxRefreshView<UserBean> refreshView;
    private UpWheatApplyAdapter adapter;
    /**
     * Both fields stay null until setListener and setLifecycle are called, and they are passed to
     * the presenter as they are.
     */
    private RoomStateListener listener;
    private LifecycleProvider lifecycle;

    public WheatApplyView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_single_refresh;
    }

    @Override
    public void initViews() {
        refreshView = (RxRefreshView) findView(R.id.refreshView);
        adapter = new UpWheatApplyAdapter(null);
        refreshView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int vId = view.getId();
                final UserBean upUser = (UserBean) WheatApplyView.this.adapter.getItem(position);
               // Only the agree and refuse child views are handled; taps on other child views in
               // the row are ignored.
               if (vId == R.id.btn_wheat_agree) {
                    applyWheat(upUser, true, view);
                } else if (vId == R.id.btn_wheat_refuse) {
                    applyWheat(upUser, false, view);
                   // The list reloads right after the refuse request is sent, without waiting for
                   // its result; agreeing does not reload here.
                   refreshView.refresh();
                }
            }
        });
         RxRefreshView.RecyclerSetting setting = RxRefreshView.RecyclerSetting.create(mContext, 1);
        refreshView.setReclyViewSetting(setting);
        refreshView.setDataListner(new RxRefreshView.DataListener<UserBean>() {
            @Override
            public Observable<List<UserBean>> loadData(int p) {
                return WheatApplyView.this.loadData(p);
            }

            @Override
            public void onSuccess(List<UserBean> list) {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    private void applyWheat(UserBean upUser, boolean isAllow, View view) {
        UserLivePresenter presenter = PresenterManager.getInstance().createUserLivePresenter(getLifecycleOwner());
        // With no presenter the tap has no effect and shows nothing.
        if (presenter == null) {
            return;
        }
        // Agree goes to onUserBind with the tapped view; refuse goes to onUserUpdate without it.
        if (isAllow) {
            presenter.onUserBind(upUser, lifecycle, view, listener);
        } else {
            presenter.onUserUpdate(upUser, lifecycle, listener);
        }
    }

    public void setListener(RoomStateListener listener) {
        this.listener = listener;
    }

    public abstract Observable<List<UserBean>> loadData(int p);

    public void setLifecycle(LifecycleProvider lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void onReset() {
        super.onReset();
        refreshView.refresh();
    }
}
