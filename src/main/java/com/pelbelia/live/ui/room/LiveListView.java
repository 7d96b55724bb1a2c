/*
 * Shows a list of live rooms loaded page by page through the subclass's loadData, and lets the
 * user enter a room by tapping it. A tap fetches the room info and checks it, then asks for
 * storage, camera and audio permissions. After that it either posts the room on EventBus, when a
 * live room is already open, or opens a new room through CallUtil. The inherited listener is told
 * whenever a load ends, whether it succeeded or failed, and the permission helper is released on
 * destroy.
 */
package com.pelbelia.live.ui.room;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.server.observer.HttpBeanObserver;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.PermissionHelper;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.overlay.ListenerOverlayView;
import com.pelbelia.live.R;
import com.pelbelia.live.adapter.LiveAdapter;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.model.LiveBeanHolder;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import java.util.List;

public abstract class LiveListView extends ListenerOverlayView {
    private RxRefreshView<LiveBean> refreshView;
    private LiveAdapter adapter;
    private PermissionHelper permissionHelper;

    public LiveListView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_single_refresh;
    }

    @Override
    public void initViews() {
        refreshView = (RxRefreshView) findView(R.id.refreshView);
        refreshView.setReclyViewSetting(RxRefreshView.RecyclerSetting.create(mContext, 2, 0));
        refreshView.setNoDataTip(R.string.no_open_room_tip_1);
        refreshView.setDataListner(new RxRefreshView.DataListener<LiveBean>() {
            @Override
            public Observable<List<LiveBean>> loadData(int p) {
                return LiveListView.this.loadData(p);
            }

            @Override
            public void onSuccess(List<LiveBean> list) {
                // Notifies the listener once each page load has succeeded.
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure also calls onFinish, so the listener hears about the end of every load,
                // not only the successful ones.
                if (listener != null) {
                    listener.onFinish();
                }
                e.printStackTrace();
            }
        });
        adapter = new LiveAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiveBean bean = (LiveBean) LiveListView.this.adapter.getItem(position);
                enterRoom(bean, view);
            }
        });
        refreshView.setAdapter(adapter);
        // Created once here and bound to the lifecycle owner; onDestroy releases it.
        permissionHelper = new PermissionHelper(getLifecycleOwner());
    }

    private void enterRoom(LiveBean bean, View view) {
        // The tapped item supplies only uid and stream; the checks below run on the LiveBean the
        // server returns.
        LiveApi.getLiveInfo(bean.getUid(), bean.getStream())
                .subscribe(new HttpBeanObserver<LiveBean>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onData(LiveBean result) {
                        // An empty uid in the response is treated as failure: a toast is shown and
                        // no room opens.
                        if (TextUtils.isEmpty(result.getUid())) {
                            ToastUtil.showToast("聊天室进入失败");
                            return;
                        }
                        // When getIsHaveOwnerHostRoom() is 1 the user is stopped with a toast; any
                        // other value goes on to the permission request.
                        if (result.getIsHaveOwnerHostRoom() == 1) {
                            ToastUtil.showToast( "您已有开启或主持的聊天室");
                        } else {
                            permissionHelper.requestPermissions(getLifecycleOwner(), new PermissionCallback<Boolean>() {
                                        @Override
                                        public void onResult(Boolean granted) {
                                            // A denied request ends here without a message.
                                            if (granted) {
                                                // Being in a call blocks entry, and this is checked
                                                // only after the permissions are granted.
                                                if (AppConfig.getInstance().inCall) {
                                                    ToastUtil.showToast( "请您关闭当前通话");
                                                } else {
                                                    // If a live room is already showing, the room is
                                                    // posted as a LiveBeanHolder on the default EventBus
                                                    // instead of being opened here, and its type is not
                                                    // remapped on this path.
                                                    if (AppConfig.getInstance().inLiveRoom) {
                                                        EventBus.getDefault().post(new LiveBeanHolder(result));
                                                    } else {
                                                        // Before opening, type 2 or 4 is rewritten to 3 on
                                                        // the returned bean, so CallUtil.openRoom receives 3
                                                        // for those; other types pass through unchanged.
                                                        if (result.getType() == 2 || result.getType() == 4) {
                                                            result.setType(3);
                                                        }
                                                        CallUtil.openRoom(result, 2, result.getType(), false);
                                                    }
                                                }
                                            }
                                        }
                                    } ,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO);
                        }
                    }
                });
    }

    @Override
    public void onReset() {
        super.onReset();
        // Every reset triggers a refresh, with no condition.
        refreshView.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (permissionHelper != null) {
            permissionHelper.release();
        }
    }

    /**
     * Subclasses supply page p of rooms, and the result feeds both the list and the listener
     * callbacks.
     */
    public abstract Observable<List<LiveBean>> loadData(int p);
}
