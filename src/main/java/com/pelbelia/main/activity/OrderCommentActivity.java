/*
 * Rates a finished order with the custom RatingBar and sends the filled star count as the score.
 * The rating listener toggles the submit button, so submit is enabled once at least one star is
 * filled; before the first rating, its state comes from the layout. On success, an OrderNote for
 * the order is posted so the order's pages reload, and the page closes. The pending evaluateOrder
 * request is cancelled by its tag when the page is destroyed.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.RatingBar;
import com.pelbelia.common.event.OrderNote;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;

import org.greenrobot.eventbus.EventBus;

/**
 * The buyer rates a done order (the user-side sibling of OrderCommentActivity3).
 */
public class OrderCommentActivity extends AbsActivity implements View.OnClickListener {

    private String orderId;
    private RatingBar ratingBar;

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderCommentActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_comment;
    }

    @Override
    protected void initView() {
        setTitleText(ResUtils.getLocalizedString(R.string.order_comment_order));
        orderId = getIntent().getStringExtra("orderId");
        final View submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        ratingBar.setOnRatingChangedListener(new RatingBar.OnRatingChangedListener() {
            @Override
            public void onRatingChanged(int count, int total) {
                // count is the number of filled stars. Clearing back to zero disables submit
                // again, so a zero score is never sent from this button.
                submitButton.setEnabled(count > 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The fill count goes as a string, for example 4 stars sends "4"; the third argument is
        // always empty here.
        MainApi.evaluateOrder(orderId, String.valueOf(ratingBar.getFillCount()), "", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    EventBus.getDefault().post(new OrderNote(orderId));
                    finish();
                }
                // The toast runs after finish on success too, and it stays on screen after the
                // page closes.
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the pending evaluateOrder request by its tag as the page goes away.
        MainApi.cancel("evaluateOrder");
        super.onDestroy();
    }
}
