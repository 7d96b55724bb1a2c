/*
 * Shows one paged list of subscription notices whose category comes from the int extra that start
 * stores and initView reads back. initView registers with EventBus, sets the title and wires a
 * CommonRefreshView. Its DataHelper supplies the adapter, fetches pages through ImApi and parses
 * the returned strings into beans. A state-change event reloads the list, and pressing back posts
 * ReservedN.
 */
package com.pelbelia.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.event.OrderMarkerK;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.im.R;
import com.pelbelia.im.adapter.SubscribeSysFamOffMsgListAdapter;
import com.pelbelia.im.model.ReservedN;
import com.pelbelia.im.bean.SubscribeSysFamOffMsgBean;
import com.pelbelia.im.api.ImApi;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订阅消息-系统、家族、官方通知列表
 */
public class SubscribeSysFamOffMsgListActivity extends AbsActivity {
    private CommonRefreshView refreshView;
    private SubscribeSysFamOffMsgListAdapter adapter;
    private int msgType; /*消息type 1系统 2家族 3 官方*/

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscribe_mag_list;
    }

    /**
     * The extra key must match the one initView reads; values other than 1 to 3 still launch the
     * screen but leave the title unset.
     */
    public static void start(Context context,int msgType) {
        Intent intent = new Intent(context, SubscribeSysFamOffMsgListActivity.class);
        intent.putExtra("subscribeMsgType",msgType);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Defaults to 0 when the intent carries no extra, in which case setTitle changes nothing
        // and 0 is sent as the type in every request.
        msgType = getIntent().getIntExtra("subscribeMsgType",0);
        EventBus.getDefault().register(this);
        setTitle();
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, 1, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<SubscribeSysFamOffMsgBean>() {
            @Override
            public RefreshAdapter<SubscribeSysFamOffMsgBean> getAdapter() {
                // Created once and reused, so every call returns the same adapter instance.
                if (adapter == null) {
                    adapter = new SubscribeSysFamOffMsgListAdapter(mContext);
                }
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page index chosen by CommonRefreshView, and msgType is read again for
                // each request.
                ImApi.getSubscribeSysOffMsgList(msgType,p, callback);

            }

            @Override
            public List<SubscribeSysFamOffMsgBean> processData(String[] info) {
                // Arrays.toString wraps the elements in brackets and joins them with ", ". Object
                // strings such as {"id":1} and {"id":2} therefore become the JSON array [{"id":1},
                // {"id":2}]. An empty array gives [] and an empty list.
                return JSON.parseArray(Arrays.toString(info),
                        SubscribeSysFamOffMsgBean.class);
            }


            @Override
            public void onRefreshSuccess(List<SubscribeSysFamOffMsgBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<SubscribeSysFamOffMsgBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });

        // Triggers the first page load; onMsgStateChangeEvent calls the same method to reload.
        refreshView.initData();
    }

    private void setTitle(){
        if(msgType ==1){
            setTitleText(ResUtils.getLocalizedString(R.string.im_system));
        }else if(msgType ==2){
            setTitleText(ResUtils.getLocalizedString(R.string.im_family));
        }else if(msgType ==3){
            setTitleText(ResUtils.getLocalizedString(R.string.im_official));
        }
    }


    /**
     * 订阅消息状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgStateChangeEvent(OrderMarkerK event) {
        // Reloads from the first page instead of updating a single item, so any state change
        // refetches the list.
        refreshView.initData();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new ReservedN());//返回时通知订阅消息主页刷新
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus keeps a reference to this
        // destroyed activity and keeps delivering events to it.
        EventBus.getDefault().unregister(this);

    }
}
