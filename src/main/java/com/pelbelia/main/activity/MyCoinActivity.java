/*
 * Shows the balance of one coin type and starts a recharge. Two requests run side by side when the
 * page opens: one fills the balance text and one fills the payment-method list. The charge button
 * hands the selected method's id, a generated name, the page title and the typed amount to the
 * WalletPayer built here. The payer is released in onDestroy, so it belongs to this page for its
 * whole life.
 */
package com.pelbelia.main.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.CoinPayBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.wallet.WalletPayer;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.CoinPayAdapter;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;

/**
 * 充值: the balance of the "type" extra (1 gold coin, 2 diamond) and a recharge of the typed
 * amount, paid the way chosen in the CoinPayAdapter list through WalletPayer.
 */
public class MyCoinActivity extends AbsActivity {
    private TextView coinView;
    private CoinPayAdapter payAdapter;
    private WalletPayer payer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coin;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.recharge));
        // Defaults to 1 when the extra is absent, and the same value chooses which balance getCoin
        // returns.
        int type = getIntent().getIntExtra("type", 1);
        coinView = findViewById(R.id.coin);
        RecyclerView payList = findViewById(R.id.recyclerView);
        payList.setLayoutManager(new LinearLayoutManager(mContext));
        payAdapter = new CoinPayAdapter(mContext);
        payList.setAdapter(payAdapter);
        payer = new WalletPayer(this);
        HttpUtil.getCoin(type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a success with at least one element is read: the balance is the coin field
                // of the first JSON object, shown as the server formats it.
                if (code == 0 && info.length > 0) {
                    coinView.setText(JSON.parseObject(info[0]).getString("coin"));
                }
            }
        });
        MainApi.getRechargePayList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // Arrays.toString joins the info strings into one bracketed, comma-separated
                    // text, so elements {a} and {b} become [{a}, {b}], which fastjson then parses
                    // as a list of beans.
                    payAdapter.setData(JSON.parseArray(Arrays.toString(info), CoinPayBean.class));
                }
            }
        });
        EditText editCoin = findViewById(R.id.edit_coin);
        findViewById(R.id.btn_charge).setOnClickListener(v -> {
            String coin = editCoin.getText().toString().trim();
            // A blank amount does nothing; otherwise the text is passed on as typed, without
            // parsing, with whichever method the adapter has selected at click time.
            if (!TextUtils.isEmpty(coin)) {
                payer.pay(payAdapter.getSelectedId(), StringUtil.generateFileName(), getString(R.string.recharge), coin);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Frees the payer that initView built around this activity.
        payer.release();
        super.onDestroy();
    }
}
