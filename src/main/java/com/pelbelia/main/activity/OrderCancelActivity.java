/*
 * Cancels an order with a typed reason. A submit tap reads the orderId extra and the trimmed
 * reason and goes through two protected hooks: cancel sends the request, and cancelled builds the
 * EventBus event that is posted on success, after which the page closes. A subclass can override
 * either hook to reuse this screen with another request or another event.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.event.OrderNote;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;

import org.greenrobot.eventbus.EventBus;

/**
 * The buyer cancels an order that is not yet accepted, with a reason; the order's pages reload.
 */
public class OrderCancelActivity extends AbsActivity {

    public static void start(Context context, String orderId) {
        context.startActivity(new Intent(context, OrderCancelActivity.class).putExtra("orderId", orderId));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_cancel;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.order_cancel));
        String orderId = getIntent().getStringExtra("orderId");
        EditText reason = findViewById(R.id.reason);
        // The reason is trimmed but may be empty; it is sent as it is.
        setOnClickListener(R.id.submit, v -> cancel(orderId, reason.getText().toString().trim(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The message shows whatever the result. Only code 0 posts the event and closes
                // the page, so a failed cancel keeps the typed reason for another try.
                ToastUtil.showToast(msg);
                if (code == 0) {
                    EventBus.getDefault().post(cancelled(orderId));
                    finish();
                }
            }
        }));
    }

    /**
     * Hook for the request; a subclass may override it to call another endpoint with the same
     * arguments.
     */
    protected void cancel(String orderId, String reason, HttpCallback callback) {
        MainApi.cancelOrder(orderId, reason, callback);
    }

    /** The event that tells the order's pages it is cancelled. */
    protected Object cancelled(String orderId) {
        return new OrderNote(orderId);
    }
}
