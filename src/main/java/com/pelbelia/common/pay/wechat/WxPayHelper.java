/*
 * Builds the WeChat payment request. setUrl and setCallback must be called before pay(), because
 * pay() reads both fields as they are at that moment. The request posts the signed-in user's uid
 * and token with the app id, and BillingCallback turns the reply into the result for the
 * PayCallback.
 */
package com.pelbelia.common.pay.wechat;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.wallet.BillingCallback;
import com.pelbelia.common.wallet.PayCallback;

/**
 * WeChat leg of WalletPayer: sends the payment to the order address (setUrl, ending with the
 * amount) and reports whether it was paid. WeChat Pay can't be had here: the address is the
 * backend's billing service, which answers for WeChat.
 */
public class WxPayHelper {
    private final String appId;
    private String url;
    private PayCallback callback;

    public WxPayHelper(Activity activity, String appId) {
        this.appId = appId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void pay() {
        // The request is tagged "wxPay", so it can be cancelled through OkGo by that tag.
        OkGo.<String>post(url).tag("wxPay")
                .params("uid", AppConfig.getInstance().getUid())
                .params("token", AppConfig.getInstance().getToken())
                .params("appid", appId)
                .execute(new BillingCallback(callback));
    }
}
