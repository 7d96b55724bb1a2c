/*
 * Waiting screen for mask-party matchmaking. initView resets AppConfig's matchingCanceled flag,
 * subscribes to EventBus and sends a match request using the styleType from the intent. Server
 * results come back as EventBus events, not through the HTTP callback. A LabelHolder carries the
 * matched room as JSON and starts a countdown into LiveMaskActivity. A TextHolder either schedules
 * another match request or shows a message and cancels. Both handlers share one CountDownTimer,
 * which is cancelled before it is replaced and again on destroy.
 */
package com.pelbelia.masklive.ui.activity;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.im.model.LabelHolder;
import com.pelbelia.im.model.TextHolder;
import com.pelbelia.masklive.R;
import com.pelbelia.masklive.api.MaskPartyApi;
import com.pelbelia.masklive.bean.MaskPartyRoom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaskMatchingActivity extends AbsActivity {

    private CountDownTimer countDownTimer;
    private String tag = "MaskMatchingActivity";
    private TextView matchingText;
    private int styleType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mask_matching;
    }

    @Override
    protected void initView() {
        super.initView();
        // Cleared here on each start; onBackPressed sets it to true.
        AppConfig.getInstance().matchingCanceled = false;
        //订阅事件
        EventBus.getDefault().register(this);
        ImageView imageView = findViewById(R.id.iv_waiting);
        ImageLoader.loadResource(mContext, R.mipmap.home_waiting, imageView);
        matchingText = findViewById(R.id.tv_mask_matching);

        findViewById(R.id.iv_mask_matching_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        // Kept in a field because the retry timer and the room launch both reuse it.
        styleType = getIntent().getIntExtra("styleType", 1);

        startMatching(styleType);
    }


    @Override
    public void onBackPressed() {
        AppConfig.getInstance().matchingCanceled = true;
        cancelMatching();
    }

    private void cancelMatching() {
        MaskPartyApi.cancelMatching(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    finish();
                }
            }
        });
    }

    private void startMatching(int styleType) {
        // The response is ignored; the match outcome arrives later as an EventBus event.
        MaskPartyApi.startMatching(styleType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
            }
        });
    }

    //配对成功后倒计时进入房间
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMatching(LabelHolder message) {
        Log.e(tag, message.getLabel());

        // The label text is the matched room's JSON, mapped onto MaskPartyRoom with Gson.
        MaskPartyRoom maskPartyRoom = new Gson().fromJson(message.getLabel(), MaskPartyRoom.class);

        if (countDownTimer != null) countDownTimer.cancel();
        // The server gives join_countdown in seconds and it is scaled to milliseconds, so 5
        // becomes a 5000 ms timer ticking every 1000 ms.
        countDownTimer = new CountDownTimer(maskPartyRoom.getJoin_countdown() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns the remaining milliseconds into whole seconds, so 3400 ms
                // shows as 3.
                matchingText.setText("匿名角色扮演中 (" + millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {

                // The style type and the matched room are passed on when the countdown ends. After
                // that this screen closes.
                LiveMaskActivity.start(MaskMatchingActivity.this.mContext, styleType, maskPartyRoom, true);

                MaskMatchingActivity.this.finish();
            }
        };
        countDownTimer.start();
    }

    //匹配等待，倒计时结束后重新匹配
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMatchingWaite(TextHolder message) {
        JSONObject jsonObject = JSON.parseObject(message.getText());

        // Type 1 means keep waiting: after "countdown" seconds a new match request is sent. Any
        // other type shows the server message and cancels matching.
        if (1 == jsonObject.getInteger("type")) {
            if (countDownTimer != null) countDownTimer.cancel();
            countDownTimer = new CountDownTimer(jsonObject.getInteger("countdown") * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    startMatching(styleType);
                }
            };
            countDownTimer.start();
        } else {
            ToastUtil.showToast(jsonObject.getString("msg"));
            // Goes through the same path as the back key, so the canceled flag is set and the
            // screen finishes only once the cancel request succeeds.
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending timer from launching a room or re-matching after the screen
        // is gone. Unregistering stops further events.
        if (countDownTimer != null) countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }
}
