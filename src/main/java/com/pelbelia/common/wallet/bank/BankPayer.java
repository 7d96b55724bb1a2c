/*
 * pay posts the card account, type and coin amount, with the user's uid and token, to Charge.pay's
 * bankPay and shows whatever message comes back. The constructor keeps only the account and the
 * type.
 */
package com.pelbelia.common.wallet.bank;

import android.app.Activity;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.http.ApiClient;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;

/**
 * Bank-card leg of WalletPayer: sends the payment and shows the answer; the new balance reaches the
 * screens through WalletPayer.refreshCoin. No bank can be had here: the backend's billing service
 * answers for it.
 */
public class BankPayer {
    private final String bankAccount;
    private final String type;

    /** The card paid with. */
    public static class BankCardInfo {
    }

    public BankPayer(Activity activity, String bankAccount, String type, BankCardInfo cardInfo) {
        this.bankAccount = bankAccount;
        this.type = type;
    }

    public void pay(String coin) {
        // pay takes no callback and returns nothing, so the caller can't learn the outcome from
        // here; the reply's message is shown for any code, success or not.
        ApiClient.getInstance().post("Charge.pay", "bankPay")
                .params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .params("account", bankAccount)
                .params("type", type)
                .params("coin", coin)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        ToastUtil.showToast(msg);
                    }
                });
    }
}
