/*
 * Fills OrderCancelActivity for flash orders: the order and reason go to cancelDripOrder, and
 * "true" is the value returned as cancelled.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.http.MainApi;

/**
 * The buyer withdraws a flash order not yet given to a provider, with a reason; on success it
 * posts "true", which closes the screens waiting on that order.
 */
public class FlashOrderCancleActivity extends OrderCancelActivity {

    public static void start(Context context, String orderId) {
        context.startActivity(new Intent(context, FlashOrderCancleActivity.class).putExtra("orderId", orderId));
    }

    @Override
    protected void cancel(String orderId, String reason, HttpCallback callback) {
        MainApi.cancelDripOrder(orderId, reason, callback);
    }

    @Override
    protected Object cancelled(String orderId) {
        // The same value is returned for every order; the id is not used.
        return "true";
    }
}
