/*
 * Shows the profit of one coin type and sends its cash-out. startForResult is the entry point: the
 * caller passes the coin type and a request code. It gets RESULT_OK back only when the server
 * accepts the cash-out.
 */
package com.pelbelia.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;

/**
 * 我的收益: the profit of one coin type (1 gold coin, 2 diamond) and its cash-out; a cash-out sent
 * ends the page with RESULT_OK, so the wallet reloads.
 */
public class MyProfitActivity extends AbsActivity {
    private int coinType;

    public static void startForResult(Activity activity, int coinType, int requestCode) {
        Intent intent = new Intent(activity, MyProfitActivity.class);
        intent.putExtra("coin_type", coinType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profit;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.wallet_my_profit));
        // Defaults to 1; both the field picked below and the cash-out request read this value.
        coinType = getIntent().getIntExtra("coin_type", 1);
        TextView profit = findViewById(R.id.profit);
        MainApi.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    // Type 1 shows the votes_other field of the base info and any other type shows
                    // votes_gift; only a success with data updates the text.
                    profit.setText(JSON.parseObject(info[0]).getString(coinType == 1 ? "votes_other" : "votes_gift"));
                }
            }
        });
        findViewById(R.id.btn_cash_out).setOnClickListener(v -> MainApi.cashOut(coinType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server's message is shown on success and failure alike. Only code 0 sets the
                // result and closes the page, so after a refused cash-out the user stays here and
                // can tap again.
                ToastUtil.showToast(msg);
                if (code == 0) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }));
    }
}
