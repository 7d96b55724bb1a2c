/*
 * Edits only the per-minute voice and video prices, saving each change to the server at once.
 * loadPrices reads the current prices and the maximum from getCallPrice. Choosing a value in
 * SetCallChargeDialogV1 calls updatePriceOnServer with the price and a type code: 2 for voice, 1
 * for video. Only a successful reply updates the stored price and its label and closes the dialog.
 * Unlike CallSettingActivity, there is no "not set" option and no index offset: the dialog's value
 * is the price itself, and labels always use "金币".
 */
package com.pelbelia.main.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.dialog.SetCallChargeDialogV1;
import com.pelbelia.main.http.MainApi;

@Deprecated
public class CallSettingActivityV1 extends AbsActivity implements View.OnClickListener {
    private TextView videoPriceView;
    private TextView audioPriceView;
    private HttpCallback priceCallback;
    private HttpCallback updatePriceCallback;

    private int audioPrice = 0;
    private int videoPrice = 0;
    private int maxPrice = 0;
    private SetCallChargeDialogV1 chargeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_setting_v2;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("通话设置");
        setRightTitle("聊主协议").setOnClickListener(v -> {
            WebViewActivity.forward(mContext,"https://www.app.example/appapi/page/detail?id=8");
        });
        findViewById(R.id.cl_call_setting_voice).setOnClickListener(this);
        findViewById(R.id.cl_call_setting_video).setOnClickListener(this);
        audioPriceView = findViewById(R.id.tv_audio_price);
        videoPriceView = findViewById(R.id.tv_video_price);
        loadPrices();
    }

    /**
     * 获取价格
     */
    private void loadPrices() {
        // Built once on the first call and reused afterwards.
        if (priceCallback == null) {
            priceCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0 && info.length >0) {
                        JSONObject priceobj = JSON.parseObject(info[0]);
                        // Reads the prices and the maximum from info[0]; maxPrice later limits the
                        // dialog.
                        audioPrice = priceobj.getInteger("audio_price");
                        videoPrice = priceobj.getInteger("video_price");
                        maxPrice = priceobj.getInteger("max_price");

                        audioPriceView.setText(audioPrice+"金币/分钟"
                        );
                        videoPriceView.setText(videoPrice + "金币/分钟"
                        );
                    }else {
                        ToastUtil.showToast(msg);
                    }
                }
            };
        }
        MainApi.getCallPrice(priceCallback);
    }




    @Override
    public void onClick(View v) {
        //语音设置
        if (v.getId() == R.id.cl_call_setting_voice) {
            // Type 2 means voice and 1 means video; the same codes go to updateCallPrice.
            showChargeDialog("语音金币设置",2);
        }
        //视频设置
        else if (v.getId() == R.id.cl_call_setting_video) {
            showChargeDialog("视频金币设置",1);
        }

    }




    /**
     * 展示价格设置弹出框
     * @param title
     * @param type
     */
    private void showChargeDialog(String title, int type) {
        SetCallChargeDialogV1.Builder builder = new SetCallChargeDialogV1.Builder(mContext)
                .setTitle(title)
                .setMaxValue(maxPrice);
        // The stored price is passed directly as the selected value, with no offset.
        int selectionIndex = (type == 2 ? audioPrice : videoPrice);
        chargeDialog = builder.setSelectedValue(selectionIndex)
                .setConfirmListener(selectedPrice -> updatePriceOnServer(selectedPrice,type))
                .setCloseListener(() -> dismissChargeDialog())
                .create();
        chargeDialog.show();
    }

    /**
     * 关闭价格设置弹出框
     */
    private void dismissChargeDialog() {
        if (chargeDialog != null) {
            chargeDialog.dismiss();
        }
    }

    /**
     * 更新价格
     */
    private void updatePriceOnServer(final int price,final int type) {
        updatePriceCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On a non-zero code the dialog stays open and the stored price is unchanged, so
                // the user can try again.
                if (code == 0) {
                    chargeDialog.dismiss();
                    if (type == 2) {
                        audioPrice = price;
                        audioPriceView.setText(price + "金币/分钟");
                    }else {
                        videoPrice = price;
                        videoPriceView.setText(price + "金币/分钟");
                    }

                }else {
                    ToastUtil.showToast(msg);
                }
            }
        };
        MainApi.updateCallPrice(price, type, updatePriceCallback);
    }
}
