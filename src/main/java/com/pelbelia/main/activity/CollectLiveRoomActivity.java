/*
 * Shows the user's collected live rooms, loaded page by page through LiveApi.getCollectList, and
 * lets the user join a tapped room. Joining first fetches fresh room info, then rejects a reply
 * with no uid or a user who already has a room of their own. After that it asks for storage,
 * camera and microphone permissions. Once they are granted, it refuses during a call, hands the
 * room to an already open live room over EventBus, or otherwise opens it through CallUtil.
 */
package com.pelbelia.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.FansUserBean;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.callback.PermissionCallback;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.server.observer.HttpBeanObserver;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.PermissionHelper;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.live.adapter.LiveAdapter;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.model.LiveBeanHolder;
import com.pelbelia.main.R;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectLiveRoomActivity extends AbsActivity implements OnItemClickListener<FansUserBean> {
    private RxRefreshView refreshView;
    private LiveAdapter liveAdapter;
    /**
     * Created at the end of initView and released in onDestroy; it backs the permission request
     * made when entering a room.
     */
    private PermissionHelper permissionHelper;


    public static void start(Context context) {
        Intent intent = new Intent(context, CollectLiveRoomActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect_list;
    }

    @Override
    protected void initView() {
        setTitleText(ResUtils.getLocalizedString(R.string.collect));
        refreshView = (RxRefreshView) findViewById(R.id.refreshView);
        RxRefreshView.RecyclerSetting setting = RxRefreshView.RecyclerSetting.create(mContext, 2, 0);
        refreshView.setReclyViewSetting(setting);
        refreshView.setNoDataTip(R.string.no_open_room_tip_1);
        refreshView.setDataListner(new RxRefreshView.DataListener<LiveBean>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(List<LiveBean> list) {

            }

            @Override
            public Observable<List<LiveBean>> loadData(int page) {
                // The refresh view supplies the page number, and the returned Observable is its
                // data source.
                return LiveApi.getCollectList(page);
            }
        });
        liveAdapter = new LiveAdapter(null);
        liveAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's own click listener handles room taps, not this activity's
                // FansUserBean listener.
                enterChatRoom((LiveBean) liveAdapter.getItem(position), view);
            }
        });
        refreshView.setAdapter(liveAdapter);
        refreshView.initData();
        permissionHelper = new PermissionHelper(this);
    }

    private void enterChatRoom(LiveBean item, View view) {
        // Room info is fetched again rather than taken from the list item, so the checks below see
        // the server's current state.
        LiveApi.getLiveInfo(item.getUid(), item.getStream()).subscribe(new HttpBeanObserver<LiveBean>(view) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onData(LiveBean bean) {
                // An empty uid in the reply means the room cannot be entered.
                if (TextUtils.isEmpty(bean.getUid())) {
                    ToastUtil.showToast("聊天室进入失败");
                } else if (bean.getIsHaveOwnerHostRoom() == 1) {
                    ToastUtil.showToast("您已有开启或主持的聊天室");
                } else {
                    permissionHelper.requestPermissions(CollectLiveRoomActivity.this, new PermissionCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            // A denied permission ends the flow with no message.
                            if (result) {
                                if (AppConfig.getInstance().inCall) {
                                    ToastUtil.showToast("请您关闭当前通话");
                                } else {
                                    // When a live room is already open, the bean is posted as a
                                    // LiveBeanHolder so that screen takes it over instead of a
                                    // second room being opened.
                                    if (AppConfig.getInstance().inLiveRoom) {
                                        EventBus.getDefault().post(new LiveBeanHolder(bean));
                                    } else {
                                        // Types 2 and 4 are opened as type 3; for example, a type
                                        // 4 bean is changed in place to 3 before openRoom reads
                                        // getType().
                                        if (bean.getType() == 2 || bean.getType() == 4) {
                                            bean.setType(3);
                                        }

                                        CallUtil.openRoom(bean, 2, bean.getType(), false);
                                    }
                                }
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                }
            }
        });
    }

    @Override
    public void onItemClick(FansUserBean item, int position) {
        // Opens the home page of the user with this item's id.
        CallUtil.openUserHome(item.getId());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // permissionHelper is only set at the end of initView, hence the null check.
        if (permissionHelper != null) {
            permissionHelper.release();
        }
    }
}
