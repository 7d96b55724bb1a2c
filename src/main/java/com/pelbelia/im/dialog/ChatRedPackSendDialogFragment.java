/*
 * Dialog where the user enters a red packet amount and a greeting for the live room whose id comes
 * from the liveUid argument. onActivityCreated binds the views, shows the coin name and keeps the
 * send button's label in step with the typed amount. Tapping send fills in a default greeting if
 * none is given, checks the amount and calls ImApi.sendRedPacket. The response then opens a
 * recharge dialog, posts a ScoredItem event and sends a push, or shows the server message.
 */
package com.pelbelia.im.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.dialog.RechargeDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.api.ImApi;
import com.pelbelia.im.model.ScoredItem;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 发送红包对话框
 */
public class ChatRedPackSendDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    EditText amountInput;    //红包金额输入框
    EditText descInput;
    String liveUid;         //当前直播的 id
    String redPackDesc;         //红包文字

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_chat_red_pack_send;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog2;
    }

    @Override
    protected void setupWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtils.dp2px(300);
        params.height = DensityUtils.dp2px(380);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }


    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments nothing is bound, so the send button gets no click listener and both
        // inputs stay null.
        if (bundle == null) {
            return;
        }
        String coinName = AppConfig.getInstance().getCoinName();
        ((TextView) findViewById(R.id.coin_name_1)).setText(coinName);
        liveUid = bundle.getString("liveUid");
        amountInput = findViewById(R.id.edit_coin_psq);
        descInput = findViewById(R.id.tv_des);
        TextView btnSend = findViewById(R.id.btn_send);
        // The label shows 0 until something is typed.
        btnSend.setText("发红包0" + coinName);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the whole current text, so typing 50 with coin name C gives the label
                // 发红包50C.
                btnSend.setText("发红包" + s + coinName);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnSend.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_send){
            redPackDesc = descInput.getText().toString();
            // An empty greeting is replaced with a fixed default, so the request always carries a
            // non-empty description.
            if(TextUtils.isEmpty(redPackDesc)){
                redPackDesc = "恭喜发财，大吉大利";
            }
            sendRedPack(amountInput.getText().toString(),redPackDesc);
        }
    }

    /**
     * 发红包
     */
    private void sendRedPack(String money,String des) {
        // Only two checks run on the device: an empty amount, and an amount equal to the exact
        // string "0". Any other text goes to the server.
        if (TextUtils.isEmpty(money)) {
            ToastUtil.showToast("请填写红包金额");
            return;
        }
        if("0".equals(money)){
            ToastUtil.showToast("红包金额不能为0");
            return;
        }
        ImApi.sendRedPacket(liveUid,money,des,new HttpCallback(){

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The dialog closes on every response code, before the code is examined.
                dismiss();
                if(code == 1008) {
                    RechargeDialogFragment dialogFragment = new RechargeDialogFragment();
                    // The recharge dialog opens with type 2, and only while a FragmentManager can
                    // still be reached.
                    if (getFragmentManager() != null) {
                        dialogFragment.setType(2);
                        dialogFragment.show(getFragmentManager(), "RechargeDialogFragment");
                    }
                }
                // Code 0 hands the red packet to the chat and triggers the push; any other code
                // shows the server message when there is one, including 1008 alongside the
                // recharge dialog.
                if (code == 0) {
                    // The amount text is parsed to a float for the event payload.
                    EventBus.getDefault().post(new ScoredItem(des, Float.parseFloat(money)));
                    // The push response is ignored.
                    ImApi.sendPush(liveUid, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                        }
                    });
                }else if(!TextUtils.isEmpty(msg)){
                    ToastUtil.showToast(msg);
                }
            }
        });
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
