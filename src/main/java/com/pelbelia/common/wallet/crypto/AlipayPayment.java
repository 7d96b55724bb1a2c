/*
 * The setters only store values; pay and payTransfer read them at call time, so every setter
 * needed must run first. Both routes go through send, which builds the order text, signs it, adds
 * uid and token, and hands the reply to a BillingCallback wrapping the PayCallback from
 * setCallback. pay posts to the address held in payInfo itself, while payTransfer posts to the
 * API's Charge.pay with the transfer account.
 */
package com.pelbelia.common.wallet.crypto;

import android.app.Activity;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.http.ApiClient;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.wallet.BillingCallback;
import com.pelbelia.common.wallet.PayCallback;

/**
 * Alipay leg of WalletPayer: builds the order, signs it with the app's private key and sends it;
 * pay() to the order address (setPayInfo, ending with the amount), payTransfer() as a transfer to
 * setTransferAccount. Alipay can't be had here: both go to the backend's billing service, which
 * answers for Alipay.
 */
public class AlipayPayment {
    private final String appId;
    private final String privateKey;
    private String orderNo;
    private String goodsName;
    private String account;
    private String payInfo;
    private String transferAccount;
    private PayCallback callback;

    public AlipayPayment(Activity activity, String appId, String privateKey, String publicKey) {
        this.appId = appId;
        this.privateKey = privateKey;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setTransferAccount(String transferAccount) {
        this.transferAccount = transferAccount;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void pay() {
        // The tag lets OkGo find and cancel these requests by tag.
        send(OkGo.<String>post(payInfo).tag("aliPay"));
    }

    public void payTransfer() {
        send(ApiClient.getInstance().post("Charge.pay", "aliPay").params("transfer", transferAccount));
    }

    private void send(PostRequest<String> request) {
        // Null fields drop out through concat, leaving only their keys: appId A, orderNo 7, no
        // goods name and account S give "app_id=A&out_trade_no=7&subject=&seller_id=S". Values go
        // in as they are, with no escaping.
        String order = StringUtil.concat("app_id=", appId, "&out_trade_no=", orderNo,
                "&subject=", goodsName, "&seller_id=", account);
        request.params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .params("order", order)
                .params("sign", TextUtils.isEmpty(privateKey) ? "" : RsaSigner.sign(order, privateKey))
                .execute(new BillingCallback(callback));
    }
}
