/*
 * Lists the hosts of a live room and lets the user add or remove them. start passes the room id, a
 * live type and a hash code, and initView uses that hash code to fetch the room's WheatSeatManager
 * from LiveObserver and, through it, a presenter. The refresh view loads the list with
 * LiveApi.getHostList. Adds go through AddHostDialog and LiveApi.addHost, and removals go through
 * a confirm dialog and LiveApi.removeHost. After each success the list is reloaded from the server
 * and the presenter's handler for the current live type is told. initView registers with EventBus
 * and onDestroy unregisters; an OrderMarkerC event closes the screen.
 */
package com.pelbelia.live.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.event.OrderMarkerC;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.business.liveobsever.LiveObserver;
import com.pelbelia.live.R;
import com.pelbelia.live.api.LiveApi;
import com.pelbelia.live.chat.manager.WheatSeatManager;
import com.pelbelia.live.chat.socket.SocketMessageHandler;
import com.pelbelia.live.micmsg.MicMessageDispatcher;
import com.pelbelia.live.chat.socket.link.LinkMessageDispatcher;
import com.pelbelia.live.mic.control.MicSocketHandler;
import com.pelbelia.live.adapter.AddHostListAdapter;
import com.pelbelia.live.bean.ApplyResult;
import com.pelbelia.live.ui.dialog.AddHostDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 添加主持人列表
 */
public class AddHostListActivity extends AbsActivity {

    /**
     * Room id sent with every list, add and remove request.
     */
    private String liveId;
    /**
     * Picks which presenter cast is used when telling handlers about host changes; only values 1
     * to 4 are handled, and any other value sends no notification.
     */
    private int liveType;
    private AddHostListAdapter adapter;
    private RxRefreshView refreshView;
    private TextView addHostButton;
    /**
     * Stays null when no WheatSeatManager is registered for the hash code; server calls still run,
     * but no handler is told.
     */
    SocketMessageHandler presenter;
    private WheatSeatManager seatManager;


    /**
     * The hash code is the key LiveObserver uses to find objects registered for the room.
     */
    public static void start(Context context, String liveId, int hashCode, int liveType) {
        Intent intent = new Intent(context, AddHostListActivity.class);
        intent.putExtra("liveType", liveType);
        intent.putExtra("liveId", liveId);
        intent.putExtra("hashCode", hashCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_host_list;
    }

    @Override
    protected void initView() {
        liveId = getIntent().getStringExtra("liveId");
        liveType = getIntent().getIntExtra("liveType",0);
        // A missing extra gives 0 as the lookup key; a null result leaves presenter unset.
        seatManager = LiveObserver.obtain(getIntent().getIntExtra("hashCode",0), WheatSeatManager.class);
        if (null != seatManager) {
            presenter = seatManager.getPresenter();
        }
        setTitleText(ResUtils.getLocalizedString(R.string.add_host_list));
        addHostButton = findViewById(R.id.tv_add);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // loadData ignores the page number p, so every load fetches the whole host list.
        refreshView.setDataListner(new RxRefreshView.DataListener<UserBean>() {
            @Override
            public Observable<List<UserBean>> loadData(int p) {
                return loadApplyUsers();
            }

            @Override
            public void onSuccess(List<UserBean> list) {


            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        // The adapter starts with no data; refreshView fills it from loadApplyUsers.
        adapter = new AddHostListAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // A child-view click on a row opens the removal confirmation for that row's position.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showRemoveDialog(position);
            }
        });
        refreshView.setAdapter(adapter);
        // Initial load when the screen opens.
        refreshView.refresh();
        addHostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cap counts the rows currently loaded in the adapter. For example, with 20
                // rows shown a tap shows the toast and no dialog opens.
                if (adapter.getItemCount() >= 20) {
                    ToastUtil.showToast("最多可添加20位管理员");
                    return;
                }
                AddHostDialog dialog = new AddHostDialog(AddHostListActivity.this, R.style.dialog);
                dialog.setOnAddHostListener(new AddHostDialog.OnAddHostListener() {
                    @Override
                    public void onAddHost(String userId) {
                        // An empty user id sends no request.
                        if (TextUtils.isEmpty(userId)) {
                            ToastUtil.showToast("");
                        } else {
                            // HttpObserver passes the response to onNext, which casts it to
                            // UserBean; a null user leaves the list and handlers untouched.
                            LiveApi.addHost(liveId, userId).subscribe(new HttpObserver() {
                                public void onUserResult(UserBean user) {
                                    if (user != null) {
                                        // The list is reloaded from the server rather than having
                                        // the user inserted locally.
                                        refreshView.refresh();
                                        if (null!= presenter) {
                                            // Each cast must match the presenter's real class for
                                            // that live type, or it throws ClassCastException.
                                            if (liveType == 1) {
                                                ((MicMessageDispatcher) presenter).getHostMicHandler().onHostAdded(user);
                                            } else if (liveType == 2) {
                                                ((LinkMessageDispatcher) presenter).getMicRequestHandler().onHostAdded(user);
                                            } else if (liveType == 3) {
                                                ((com.pelbelia.live.chat.socket.mic.MicMessageDispatcher) presenter).getRequestHandler().onHostAdded(user);
                                            }else if(liveType== 4){
                                                ((MicSocketHandler)presenter).getLinkMicHandler().onHostAdded(user);
                                            }
                                            // Clears the input so the same dialog can add another
                                            // host.
                                            dialog.setHostText("");
                                        }
                                    }
                                }

                                @Override
                                public void onNext(Object o) {
                                    onUserResult((UserBean) o);
                                }
                            });
                        }
                    }
                });
                dialog.show();
            }
        });
        // Paired with the unregister in onDestroy so the activity stops receiving OrderMarkerC
        // events once it is gone.
        EventBus.getDefault().register(this);
    }

    /**
     * The position is fixed when the dialog opens; the item at that position is read only when the
     * user confirms.
     */
    private void showRemoveDialog(int position) {
        new DialogUitl.Builder(this)
                .setTitle("")
                .setContent("")
                .setConfirmString(ResUtils.getLocalizedString(R.string.dialog_btn_confirm))
                .setCancelString(ResUtils.getLocalizedString(R.string.dialog_btn_cancel))
                .setCancelable(true)
                .setClickCallback(new DialogUitl.DialogCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // The request goes ahead only when ClickUtils.isFastClick() returns true,
                        // the same gate the seat panels use for clicks.
                        if (!ClickUtils.isFastClick()) return;
                        removeHost(position);
                    }

                })
                .build()
                .show();
    }

    /**
     * 移除主持人
     */
    private void removeHost(int position) {
        // The bean is read before the request, so the handler is told about this user even after
        // the refresh replaces the list.
        UserBean userBean = (UserBean) adapter.getItem(position);
        LiveApi.removeHost(liveId, userBean.getId()).subscribe(new HttpObserver() {
            public void onRemoveResult(Boolean flag) {
                // The response is unboxed as a Boolean; only true triggers the reload and the
                // handler call.
                if (flag) {
                    refreshView.refresh();
                    if (null!= presenter) {
                        if (liveType == 1) {
                            ((MicMessageDispatcher) presenter).getHostMicHandler().onHostRemoved(userBean);
                        } else if (liveType == 2) {
                            ((LinkMessageDispatcher) presenter).getMicRequestHandler().onHostRemoved(userBean);
                        } else if (liveType == 3) {
                            ((com.pelbelia.live.chat.socket.mic.MicMessageDispatcher) presenter).getRequestHandler().onHostRemoved(userBean);
                        }else if(liveType == 4){
                            ((MicSocketHandler)presenter).getLinkMicHandler().onHostRemoved(userBean);
                        }
                    }
                }
            }

            @Override
            public void onNext(Object o) {
                onRemoveResult((Boolean) o);
            }
        });

    }

    /**
     * bindToLifecycle ties the request to the activity's lifecycle, and the map keeps only the
     * result's user list.
     */
    private Observable<List<UserBean>> loadApplyUsers() {
        return LiveApi.getHostList(liveId).compose(bindToLifecycle())
                .map(new Function<ApplyResult, List<UserBean>>() {
            @Override
            public List<UserBean> apply(ApplyResult result) throws Exception {
                return result.getList();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where finish runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseActivityEvent(OrderMarkerC orderMarkerC) {
        finish();
    }
}
