package com.pelbelia.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbelia.common.event.OrderMarkerK;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.SubscribeConversationMsgBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.PreferenceUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.im.R;
import com.pelbelia.im.model.ReservedN;
import com.pelbelia.im.bean.IMLiveBean;
import com.pelbelia.im.api.ImApi;
import com.pelbelia.im.utils.ChatSessionManager;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订阅消息
 */
public class SubscribeMsgActivity extends AbsActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    //系统
    private RelativeLayout systemLayout;
    private TextView systemMsgText;
    private TextView systemTimeText;
    private TextView systemRedPoint;
    //家族
    private RelativeLayout familyLayout;
    private TextView familyMsgText;
    private TextView familyTimeText;
    private TextView familyRedPoint;
    //官方
    private RelativeLayout officialLayout;
    private TextView officialMsgText;
    private TextView officialTimeText;
    private TextView officialRedPoint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscribe_msg;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SubscribeMsgActivity.class);
        context.startActivity(intent);
    }



    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setTitleText(ResUtils.getLocalizedString(R.string.im_subscribe));
        systemLayout = (RelativeLayout) findViewById(R.id.rl_system);
        systemMsgText = (TextView) findViewById(R.id.tv_msg_system);
        systemTimeText = (TextView) findViewById(R.id.tv_time_system);
        systemRedPoint = (TextView) findViewById(R.id.tv_red_point_system);

        familyLayout = (RelativeLayout) findViewById(R.id.rl_family);
        familyMsgText = (TextView) findViewById(R.id.tv_msg_family);
        familyTimeText = (TextView) findViewById(R.id.tv_time_family);
        familyRedPoint = (TextView) findViewById(R.id.tv_red_point_family);

        officialLayout = (RelativeLayout) findViewById(R.id.rl_official);
        officialMsgText = (TextView) findViewById(R.id.tv_msg_official);
        officialTimeText = (TextView) findViewById(R.id.tv_time_official);
        officialRedPoint = (TextView) findViewById(R.id.tv_red_point_official);

        systemLayout.setOnClickListener(this);
        familyLayout.setOnClickListener(this);
        officialLayout.setOnClickListener(this);
        initRefresh();
        loadData();

    }


    private void initRefresh() { //初始化上拉下拉控件
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterLiveBean(IMLiveBean liveBean) {
        PreferenceUtil.getInstance().putBoolean("live_bro", false);
    }

    @Override
    public void onClick(View view) {
        if (!ClickUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.rl_system) {
            openMsgList(1);
        } else if (id == R.id.rl_family) {
            openMsgList(2);
        } else if (id == R.id.rl_official) {
            openMsgList(3);
        }
    }

    private void openMsgList(int messageType) {//1系统通知 2家族通知 3 官方通知
        if (messageType == 1) {
            if (systemRedPoint != null) {
                if (systemRedPoint.getVisibility() == View.VISIBLE) {
                    systemRedPoint.setVisibility(View.INVISIBLE);
                }
            }
            SubscribeSysFamOffMsgListActivity.start(mContext, 1);
        } else if (messageType == 2) {
            if (familyRedPoint != null) {
                if (familyRedPoint.getVisibility() == View.VISIBLE) {
                    familyRedPoint.setVisibility(View.INVISIBLE);
                }
            }
            SubscribeSysFamOffMsgListActivity.start(mContext, 2);
        } else if (messageType == 3) {
            if (officialRedPoint != null) {
                if (officialRedPoint.getVisibility() == View.VISIBLE) {
                    officialRedPoint.setVisibility(View.INVISIBLE);
                }
            }
            SubscribeSysFamOffMsgListActivity.start(mContext, 3);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMLiveEvent(IMLiveBean event) {
        if (event != null) {
            PreferenceUtil.getInstance().putBoolean("live_bro", true);
        }
    }

    private void loadData() {
        ImApi.getSubscribeMsgConversation(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    SubscribeConversationMsgBean subscribeConversationMsgBean = JSON.parseObject(info[0], SubscribeConversationMsgBean.class);
                    SubscribeConversationMsgBean.SysLastMsgInfo sysLastMsgInfo = subscribeConversationMsgBean.getSysLog();
                    SubscribeConversationMsgBean.FamilyLastMsgInfo familyLastMsgInfo = subscribeConversationMsgBean.getFamilyLog();
                    SubscribeConversationMsgBean.OfficialLastMsgInfo officialLastMsgInfo = subscribeConversationMsgBean.getSysNotice();

                    if (sysLastMsgInfo != null) {
                        SubscribeConversationMsgBean.LastMsgInfo lastMsgInfo = sysLastMsgInfo.getLast();
                        setLastMsg(systemMsgText, systemTimeText, lastMsgInfo);
                    } else {
                        systemMsgText.setText(ResUtils.getLocalizedString(R.string.no_msg_tip));
                    }
                    if (sysLastMsgInfo != null) {
                        ChatSessionManager.setRedPoint(systemRedPoint, sysLastMsgInfo.getSys_count());
                    }
                    if (familyLastMsgInfo != null) {
                        SubscribeConversationMsgBean.LastMsgInfo lastMsgInfo = familyLastMsgInfo.getLast();
                        setLastMsg(familyMsgText, familyTimeText, lastMsgInfo);
                    } else {
                        familyMsgText.setText(ResUtils.getLocalizedString(R.string.no_msg_tip));
                    }
                    if (familyLastMsgInfo != null) {
                        ChatSessionManager.setRedPoint(familyRedPoint, familyLastMsgInfo.getFamily_count());
                    }
                    if (officialLastMsgInfo != null) {
                        SubscribeConversationMsgBean.LastMsgInfo lastMsgInfo = officialLastMsgInfo.getLast();
                        setLastMsg(officialMsgText, officialTimeText, lastMsgInfo);
                    } else {
                        officialMsgText.setText(ResUtils.getLocalizedString(R.string.no_msg_tip));
                    }
                    if (officialLastMsgInfo != null) {
                        ChatSessionManager.setRedPoint(officialRedPoint, officialLastMsgInfo.getNotice_count());
                    }
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }


    private void setLastMsg(TextView msgTextView, TextView timeTextView, SubscribeConversationMsgBean.LastMsgInfo lastMsgInfo) {

        if (lastMsgInfo != null) {
            if (!TextUtils.isEmpty(lastMsgInfo.getContent())) {
                msgTextView.setText(lastMsgInfo.getContent());
                if (!TextUtils.isEmpty(lastMsgInfo.getAddtime())) {
                    timeTextView.setText(lastMsgInfo.getAddtime());
                }
            } else {
                msgTextView.setText(ResUtils.getLocalizedString(R.string.no_msg_tip));
            }
        } else {
            msgTextView.setText(ResUtils.getLocalizedString(R.string.no_msg_tip));
        }
    }

    /**
     * 订阅消息状态更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgStateChangeEvent(OrderMarkerK event) {
        loadData();
    }

    /**
     * 订阅消息主页刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgMainPageUpdateEvent(ReservedN event) {
        loadData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
