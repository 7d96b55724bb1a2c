package com.pelbelia.common.pay;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbelia.common.wallet.WalletPayer;

/**
 * Pays an order with one of the wallet's outside ways to pay (WalletPayer: alipay, wechat, bank
 * card) and tells a PayCallback how it ended.
 */
public class PayHelper {

    private final WalletPayer payer;
    private String configUrl;

    public PayHelper(AppCompatActivity activity) {
        payer = new WalletPayer(activity);
    }

    /** The address of the pay service's terms, shown with the payment. */
    public void setConfig(String url) {
        configUrl = url;
    }

    public void setCallback(PayCallback callback) {
        payer.setCallback(new com.pelbelia.common.wallet.PayCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onPaySuccess();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onPayCancel();
                }
            }
        });
    }

    /**
     * @param payType 1 alipay, 2 wechat, 4 bank card
     * @param money   the amount to pay
     * @param goods   what is paid for
     * @param extra   not used by these ways to pay
     * @param orderNo the order paid
     */
    public void pay(String payType, String money, String goods, String extra, String orderNo) {
        payer.pay(payType, orderNo, goods, money);
    }

    public void release() {
        payer.release();
    }
}
