/*
 * Lets the user edit their WeChat ID, following the same save path as the school editor. The
 * "wechat" intent extra pre-fills the field. Saving trims the text, rejects empty input with a
 * hint toast, and sends it as a one-key JSON object through MainApi.updateUserInfo. On code 0 with
 * a non-empty info array, it posts an OrderMarkerN event, stores the server-echoed value in the
 * cached user bean and returns it as an OK result before finishing.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.event.OrderMarkerN;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;

import org.greenrobot.eventbus.EventBus;

/**
 * 編輯微信
 */
public class EditWechatActivity extends AbsActivity {
    // UI
    private TextView titleView;
    private EditText wechatEdit;
    private TextView saveButton;

    // params
    private String wechat = "";

    @Override
    protected int getLayoutId() {
        return R.layout.actiivity_edit_wechat;
    }

    @Override
    protected void initView() {
        super.initView();
        wechat = getIntent().getStringExtra("wechat"); // 获取传递过来的参数
        // initViews must run first, because bindListeners uses saveButton, which stays null until
        // initViews looks it up.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWechat();
            }
        });
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleView);
        wechatEdit = (EditText) findViewById(R.id.edit);
        saveButton = (TextView) findViewById(R.id.btn_save);
        wechatEdit.setText(wechat);

    }

    private void saveWechat() {
        // This local shadows the field, so the field keeps the value passed in through the intent.
        String wechat = wechatEdit.getText().toString().trim();
        if (TextUtils.isEmpty(wechat)){
            ToastUtil.showToast(R.string.wechat_hint);
            return;
        }
        // serialize so that quotes in the input cannot alter the JSON
        JSONObject params = new JSONObject();
        params.put("wechat", wechat);
        MainApi.updateUserInfo(params.toJSONString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    EventBus.getDefault().post(new OrderMarkerN());
                    if (info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        // Stores and returns the value the server echoes back, not the typed text.
                        // msg is toasted for every response, whatever the code.
                        String wechat = obj.getString("wechat");
                        AppConfig.getInstance().getUserBean().setWechat(wechat);
                        Intent intent = new Intent();
                        intent.putExtra("wechat", wechat);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                ToastUtil.showToast(msg);
            }
        });
    }
}
