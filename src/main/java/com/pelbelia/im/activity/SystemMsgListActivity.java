/*
 * Lists system messages as live-room entries, loaded from ChatSessionManager through an
 * RxRefreshView and SystemMessageAdapter. Tapping a child view in a row fetches that room's
 * current details with LiveApi, copies them into the row's bean and opens the room. Beans posted
 * on EventBus are inserted at the top while the screen is registered, from initView until
 * onDestroy.
 */
package com.pelbelia.im.activity;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.LiveBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.server.observer.DialogObserver;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.PreferenceUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.SystemMessageAdapter;
import com.pelbelia.im.bean.IMLiveBean;
import com.pelbelia.im.utils.ChatSessionManager;
import com.pelbelia.live.api.LiveApi;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 系统消息
 */
@Deprecated
public class SystemMsgListActivity extends AbsActivity {
    private RxRefreshView<IMLiveBean> refreshView;
    private SystemMessageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_main;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        setTitleText(ResUtils.getLocalizedString(R.string.im_system));

        refreshView = (RxRefreshView) findViewById(R.id.refreshView);
        // Starts with no data; items arrive through the refresh view's loads and through
        // onRegisterLiveBean.
        adapter = new SystemMessageAdapter(null);
        refreshView.setDataListner(new RxRefreshView.DataListener<IMLiveBean>() {
            @Override
            public Observable<List<IMLiveBean>> loadData(int p) {
                // The page index p is not passed on, so every load returns ChatSessionManager's
                // system-message observable.
                return requestMsgList();
            }

            @Override
            public void onSuccess(List<IMLiveBean> list) {

            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        refreshView.setAdapter(adapter);
        refreshView.setReclyViewSetting(RxRefreshView.RecyclerSetting.create(this, 10));

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the field adapter rather than the listener's parameter. The item is
                // an IMLiveBean, a LiveBean subtype, so it can go straight to enterLive.
                IMLiveBean bean = (IMLiveBean) SystemMsgListActivity.this.adapter.getItem(position);
                enterLive(bean, view);
            }
        });
        refreshView.initData();
    }


    private void enterLive(LiveBean liveBean, View view) {
        // Looks up the room by the bean's uid and stream; DialogObserver is given this activity as
        // its context.
        LiveApi.getLiveInfo(liveBean.getUid(), liveBean.getStream()).subscribe(new DialogObserver(this) {
            @Override
            public void onNext(Object obj) {
                // Casts the untyped result to LiveBean; any other type would throw
                // ClassCastException here.
                updateLive((LiveBean) obj);
            }

            public void updateLive(LiveBean bean) {
                // Writes the fresh values into the clicked bean itself, so the adapter's item
                // changes too. The room is opened with that bean only after all six fields are
                // copied.
                liveBean.setVotestotal(bean.getVotestotal());
                liveBean.setChatserver(bean.getChatserver());
                liveBean.setIsattent(bean.getIsattent());
                liveBean.setSits(bean.getSits());
                liveBean.setSkillid(bean.getSkillid());
                liveBean.setIsdispatch(bean.getIsdispatch());
                CallUtil.openRoom(liveBean, 2, 1, true);
            }
        });
    }


    private Observable<List<IMLiveBean>> requestMsgList() {
        return ChatSessionManager.getInstance().getSystemMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterLiveBean(IMLiveBean liveBean) {
        if (adapter != null) {
            // The newest bean goes to index 0 and the list scrolls there so it is visible. The
            // insert is skipped while adapter is null.
            adapter.addData(0, liveBean);
            refreshView.scrollToPosition(0);
        }
        // Runs whether or not the bean was added to the list.
        PreferenceUtil.getInstance().putBoolean("live_bro", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the registration made in initView so no further beans reach this destroyed
        // screen.
        EventBus.getDefault().unregister(this);

    }
}
