/*
 * Lets the user send an award to one family member chosen on the flow statistics screen, with an
 * amount and a remark. The member arrives as a Gson JSON extra and is parsed in initView before
 * initViews reads its nickname and daily total, while the user's coin balance is fetched for
 * display. A successful award posts "FlowStatisticsRefresh" on EventBus so the statistics screen
 * reloads, then this screen closes.
 */
package com.pelbelia.main.activity.family;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.FlowStatisticsUserBean;
import com.pelbelia.main.http.MainApi;

import org.greenrobot.eventbus.EventBus;

public class FamilyGiveAwardActivity extends AbsActivity {

    private TextView toUserText;
    private TextView transactionsText;
    private EditText amountEdit;
    private EditText remarksEdit;
    private Button submitButton;
    private FlowStatisticsUserBean user;
    private HttpCallback callback;
    private TextView balanceText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_give_award;
    }

    public static void start(Context context, String userJson) {
        context.startActivity(new Intent(context, FamilyGiveAwardActivity.class).putExtra("userJson", userJson));
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("发放奖励");
        String userJson = getIntent().getStringExtra("userJson");
        // Parsing must happen before initViews, which dereferences user for the two labels.
        user = new Gson().fromJson(userJson, FlowStatisticsUserBean.class);
        initViews();
        setListeners();
        loadBalance();
    }

    private void loadBalance() {
        MainApi.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // This endpoint reports success as code 0, and the coin value is read from the
                // first info element's JSON object.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    if (balanceText != null) {
                        balanceText.setText(Html.fromHtml("您的金币剩余：<font color='#ff0000'>" + obj.getString("coin") + "</font>"));
                    }
                } else if (balanceText != null) {
                    // On any other code, and in onError below, the balance falls back to the coin
                    // value of the locally cached user bean.
                    balanceText.setText(Html.fromHtml("您的金币剩余：<font color='#ff0000'>" + AppConfig.getInstance().getUserBean().getCoin() + "</font>"));
                }
            }

            @Override
            public void onError() {
                super.onError();
                if (balanceText != null) {
                    balanceText.setText(Html.fromHtml("您的金币剩余：<font color='#ff0000'>" + AppConfig.getInstance().getUserBean().getCoin() + "</font>"));
                }
            }
        });
    }

    private void setListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountEdit.getText().toString();
                String remark = remarksEdit.getText().toString();
                // Only an empty amount is rejected here; any other text, such as 0 or a
                // non-number, is sent to the server as typed.
                if ("".equals(amount)) {
                    ToastUtil.showToast("金额不能为空");
                } else {
                    giveAward(user.getId(), amount, remark);
                }
            }
        });
    }

    private void giveAward(String uId, String amount, String remark) {
        if (callback == null) {
            callback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Success is code 1; other codes do nothing here and the screen stays open.
                    if (code == 1) {
                        ToastUtil.showToast(msg);
                        // Received by FamilyFlowStatisticsActivity.refreshEvent, which reloads its
                        // totals and member list.
                        EventBus.getDefault().post("FlowStatisticsRefresh");
                        finish();
                    }
                }
            };
        }
        MainApi.giveFamilyAward(callback, uId, amount, remark);
    }

    private void initViews() {
        toUserText = (TextView) findViewById(R.id.tv_family_give_award_to_user);
        toUserText.setText("奖励成员：" + user.getUser_nickname());
        transactionsText = (TextView) findViewById(R.id.tv_family_give_award_to_user_transactions);
        amountEdit = (EditText) findViewById(R.id.et_family_give_award_num);
        transactionsText.setText("成员今日流水：" + user.getTotal());
        remarksEdit = (EditText) findViewById(R.id.et_family_give_award_remarks);
        submitButton = (Button) findViewById(R.id.btn_family_give_award);
        balanceText = (TextView) findViewById(R.id.tv_family_give_award_balance);
    }
}
