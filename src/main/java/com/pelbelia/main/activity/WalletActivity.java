/*
 * Shows gold-coin and diamond balances and earnings, and routes taps to recharge, exchange records
 * or cash-out. Balances first come from AppConfig's cached values, then one reused HttpCallback
 * fills the coin, masonry, votes_other and votes_gift fields from MainApi.getBaseInfo. That load
 * runs at start, on each LabelToggle event, and when MyProfitActivity returns RESULT_OK for
 * request 123. Cash-out first asks the server: an allowed status opens CashExamineingActivity,
 * otherwise MyProfitActivity is started for a result.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.event.LabelToggle;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 钱包
 */

public class WalletActivity extends AbsActivity implements View.OnClickListener {
    private TextView goldcoinBalanceView;//金币余额
    private TextView diamondBalanceView;//钻石余额
    private TextView goldcoinText;//金币余额
    private TextView diamondText;//钻石余额
    private TextView goldcoinProfitView;//金币收益
    private TextView diamondProfitView;//钻石收益
    /**
     * Built once on the first load and reused by every later load.
     */
    private HttpCallback walletInfoCallback;
    /**
     * Kept from the latest cash-out check; read only inside that check's callback.
     */
    private boolean cashOutAllowed;//是否允许提现

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initView() {
        setTitleText(ResUtils.getLocalizedString(R.string.wallet));
        goldcoinBalanceView = (TextView) findViewById(R.id.balance_goldcoin);
        diamondBalanceView = (TextView) findViewById(R.id.balance_diamond);
        goldcoinText = (TextView) findViewById(R.id.coin_gold);
        diamondText = (TextView) findViewById(R.id.coin_diamond);
        goldcoinProfitView = (TextView) findViewById(R.id.profit_goldcoin);
        diamondProfitView = (TextView) findViewById(R.id.profit_diamond);

        String goldcoin = AppConfig.getInstance().getGoldcoinBalance();
        String diamond = AppConfig.getInstance().getDiamondBalance();
        // The cached balance is shown with the wallet_2 suffix until the server reply fills the
        // other fields.
        goldcoinBalanceView.setText(StringUtil.concat(new Object[]{goldcoin, ResUtils.getLocalizedString(R.string.wallet_2)}));
        diamondBalanceView.setText(StringUtil.concat(new Object[]{diamond, ResUtils.getLocalizedString(R.string.wallet_2)}));
        findViewById(R.id.fl_banlance_goldcoin).setOnClickListener(this);
        findViewById(R.id.fl_banlance_diamond).setOnClickListener(this);
        findViewById(R.id.btn_cash_out_goldcoin).setOnClickListener(this);
        findViewById(R.id.btn_cash_out_diamond).setOnClickListener(this);
        findViewById(R.id.fl_wallet_profit_goldcoin).setOnClickListener(this);
        findViewById(R.id.fl_wallet_profit_diamond).setOnClickListener(this);
        loadWalletInfo();
        EventBus.getDefault().register(this);
    }

    private void loadWalletInfo() {
        if (walletInfoCallback == null) {
            walletInfoCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Any nonzero code or empty info leaves all four fields showing what they had
                    // before.
                    if (code == 0 && info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        // Each field is checked separately, so a missing view skips only its own
                        // key.
                        if (goldcoinText != null) {
                            goldcoinText.setText(obj.getString("coin"));
                        }
                        if (goldcoinProfitView != null) {
                            goldcoinProfitView.setText(obj.getString("votes_other"));
                        }
                        if (diamondText != null) {
                            diamondText.setText(obj.getString("masonry"));
                        }
                        if (diamondProfitView != null) {
                            diamondProfitView.setText(obj.getString("votes_gift"));
                        }
                    }
                }
            };
        }
        MainApi.getBaseInfo(walletInfoCallback);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Stands alone with no else, so after opening recharge type 1 the chain below still runs;
        // since the ids differ, none of its branches match.
        if(id==R.id.fl_banlance_goldcoin){
            CallUtil.openRecharge(1);
        };
        if (id == R.id.fl_banlance_diamond) {
            CallUtil.openRecharge(2);
        } else if (id == R.id.fl_wallet_profit_goldcoin) {
            //金币兑换记录
            WalletDetailListActivity.start(this, 2,1);
        } else if (id == R.id.fl_wallet_profit_diamond) {
            //钻石兑换记录
            WalletDetailListActivity.start(this, 2,2);
        } else if (id == R.id.btn_cash_out_goldcoin) {
            // Type 1 is the gold-coin side and 2 the diamond side, matching the recharge and
            // profit taps above.
            checkCashOut(1);
        } else if (id == R.id.btn_cash_out_diamond) {
            checkCashOut(2);
        }
    }

    /**
     * 检测是否可以提现
     */
    private void checkCashOut(int type) {
        MainApi.getCashOutStatus(type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Both code 0 and code 1 count as a usable answer; other codes, or an empty info
                // array, open nothing.
                if ((code == 0||code==1) && info.length > 0) {
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    if (jsonObject != null) {
                        // getBooleanValue gives false when "status" is absent, which sends the
                        // user to MyProfitActivity.
                        cashOutAllowed = jsonObject.getBooleanValue("status");
                        if (cashOutAllowed) {
                            startActivity(CashExamineingActivity.class);
                        } else {
                            // Request code 123 is matched in onActivityResult() to reload the
                            // wallet on return.
                            MyProfitActivity.startForResult(WalletActivity.this, type, 123);
                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoinChangeEvent(LabelToggle e) {
        // A LabelToggle event means the coin figures may be out of date, so the whole wallet info
        // is loaded again.
        loadWalletInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels a pending wallet load by this tag before the activity goes.
        MainApi.cancel("getBaseInfo");
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the cash-out screen reloads; a cancelled return keeps the
        // shown values.
        if (requestCode == 123 && resultCode == RESULT_OK) {
            loadWalletInfo();
        }
    }
}
