/*
 * Shows an incoming order as a full-width popup pinned to the top of the screen and lets the user
 * refuse or accept it. The order arrives as a serialized OrderInfo under the intent extra "data".
 * Its fields fill four text views, and each button sends the order id to HttpUtil. Either request
 * closes the activity when the server returns code 0. Any other code shows the server's message as
 * a toast and keeps the popup open, so the user can try again.
 */
package com.pelbelia.common.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.event.OrderInfo;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.utils.ToastUtil;

public class DialogActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog;
    }
    @Override
    protected void initView() {
        super.initView();
        DialogActivity activity = this;
        Window window = activity.getWindow();
        // Width fills the screen while height wraps the content, so the window takes only the
        // space its layout needs instead of filling the display.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        // Expects an OrderInfo stored under "data". Every text view and both buttons below read
        // from this one object.
        OrderInfo orderInfo = (OrderInfo) this.getIntent().getSerializableExtra("data");
        TextView tv1 = findViewById(R.id.skillname);
        tv1.setText(orderInfo.getSkill_name());
        TextView tv2 = findViewById(R.id.price);
        // The price slot shows the prepared showText, not skill_price.
        tv2.setText(orderInfo.getShowText());
        TextView tv3 = findViewById(R.id.msg);
        tv3.setText(orderInfo.getShowDesc());
        TextView tv4 = findViewById(R.id.time);
        // The service time is shown with a fixed label prefix in front of it.
        tv4.setText("时间："+orderInfo.getSvctime());
        TextView refuse = findViewById(R.id.refuse);
        TextView apply = findViewById(R.id.apply);
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers capture orderInfo from initView, so the id sent is always the one
                // the dialog opened with.
                HttpUtil.refuseOrder(orderInfo.getOrderid(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] args) {
                        if (code == 0) {
                            DialogActivity.this.finish();
                        } else {
                            ToastUtil.showToast(msg);
                        }
                    }
                });
            }
        });
        apply.setOnClickListener((v) -> {
            HttpUtil.acceptOrder(orderInfo.getOrderid(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] args) {
                    if (code == 0) {
                        DialogActivity.this.finish();
                    } else {
                        ToastUtil.showToast(msg);
                    }
                }
            });
        });

    }
}
