/*
 * Lets the provider handle a refund request for the order whose id arrives as the "data" extra,
 * reached through the ARouter path. The page loads the refund details into its views. The agree
 * and refuse buttons each send one request, and on code 0 they set result 200 and close. It
 * implements CustomAdapt so AndroidAutoSize scales the layout by screen height.
 */
package com.pelbelia.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 退款主播处理界面
 */
@Route(path = "/main/RefundActionActivity")
public class RefundActionActivity extends AbsActivity implements CustomAdapt {

    private ImageView skillIcon;
    private TextView skillNameText;
    private TextView timeText;
    private TextView reasonText;
    private TextView refundTimeText;
    private TextView remarkText;
    private TextView submitButton;
    private TextView agreeButton;
    private TextView refuseButton;
    /**
     * Comes from the intent in initView and is shared by the info, refuse and agree requests.
     */
    private String orderId;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("退款处理");
        orderId=getIntent().getStringExtra("data");
        skillIcon = (ImageView) findViewById(R.id.skillicon);
        skillNameText = (TextView) findViewById(R.id.skillname);
        timeText = (TextView) findViewById(R.id.time);
        reasonText = (TextView) findViewById(R.id.reason);
        refundTimeText = (TextView) findViewById(R.id.rTime);
        remarkText = (TextView) findViewById(R.id.remark);
        submitButton = (TextView) findViewById(R.id.submit);
        agreeButton = (TextView) findViewById(R.id.agree);
        refuseButton = (TextView) findViewById(R.id.refuse);
        // The request is sent before the button listeners are set. On code 0, only the first info
        // element is parsed as a JSON object, and its keys fill the six views; any other code
        // shows the message as a toast.
        MainApi.getRefundInfo(orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code==0) {
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    ImageLoader.load(mContext,jsonObject.getString("skill_thumb"),skillIcon);
                    skillNameText.setText(jsonObject.getString("skill_name"));
                    timeText.setText(jsonObject.getString("svctm"));
                    reasonText.setText(jsonObject.getString("reason"));
                    remarkText.setText(jsonObject.getString("remarks"));
                    refundTimeText.setText(jsonObject.getString("refund_addtime"));
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApi.refuseRefund(orderId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (0==code) {
                            // The custom result code 200 tells the caller the refund was handled.
                            // The toast below runs on both success and failure.
                            setResult(200);
                            finish();
                        }
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
        // Mirrors the refuse button but calls the agree endpoint.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApi.agreeRefund(orderId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (0==code) {
                            setResult(200);
                            finish();
                        }
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_action;
    }


    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 640;
    }
}
