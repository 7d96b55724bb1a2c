/*
 * Routes a payment request by a numeric type code to an Alipay, WeChat or bank-card helper,
 * configured through setters before pay or payTransfer is called. Separately, it polls the coin
 * balance to detect a completed top-up. The activity and callback are shared by every route and
 * handed to each helper, while the per-channel account strings are joined with the amount to form
 * the request data. release drops the activity and callback, after which the Alipay and WeChat
 * routes do nothing.
 */
package com.pelbelia.common.wallet;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.R;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.event.LabelToggle;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.wallet.bank.BankPayer;
import com.pelbelia.common.wallet.crypto.AlipayPayment;
import com.pelbelia.common.pay.wechat.WxPayHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付工具类
 */

public class WalletPayer {

    /**
     * Held strongly once the constructor returns; every Alipay and WeChat route checks it for null
     * first, and release sets it to null.
     */
    private AppCompatActivity activity;
    private PayCallback callback;
    private String alipayPartner;
    private String wxAccount;
    private String alipayAccount;
    private String bankAccount;
    /**
     * Last known balance. refreshCoin compares each fetched value against it and needs it set,
     * because the comparison unboxes it.
     */
    private Double lastCoin;
    /**
     * Starts non-empty, so payWechat's missing-id toast appears only if setWxAppId is given an
     * empty or null value.
     */
    private String wxAppId = "YOUR_WX_APP_ID";
    private String alipayAppId;
    private String alipayPrivateKey;
    private String alipayPublicKey;
    private BankPayer.BankCardInfo bankCardInfo;


    public WalletPayer(AppCompatActivity activity) {
        WeakReference<AppCompatActivity> activityWeakReference = new WeakReference<>(activity);
        this.activity = activityWeakReference.get();
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void setLastCoin(Double lastCoin) {
        this.lastCoin = lastCoin;
    }

    public void setAlipayAppId(String alipayAppId) {
        this.alipayAppId = alipayAppId;
    }

    public void setAlipayPrivateKey(String alipayPrivateKey) {
        this.alipayPrivateKey = alipayPrivateKey;
    }

    public void setAlipayPublicKey(String alipayPublicKey) {
        this.alipayPublicKey = alipayPublicKey;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setAlipayPartner(String alipayPartner) {
        this.alipayPartner = alipayPartner;
    }

    public void setWxAccount(String wxAccount) {
        this.wxAccount = wxAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    /**
     * Type codes are "1" Alipay, "2" WeChat and "4" bank card; any other non-empty code falls
     * through the switch and does nothing, with no toast and no callback.
     */
    public void pay(String payType, String orderId, String goodsName, String coin) {
        if (TextUtils.isEmpty(payType)) {
            ToastUtil.showToast(R.string.wallet_tip_5);
            return;
        }
        switch (payType) {
            case "1":
                payAlipay(orderId, goodsName, coin);
                break;
            case "2":
                payWechat(coin);
                break;
            case "4":
                payBankCard(coin);
                break;
        }
    }

    /**
     * Routes the same way as pay, except that "1" goes to the Alipay transfer flow with
     * transferAccount, which also needs the app id and both keys.
     */
    public void payTransfer(String payType, String orderId, String goodsName, String coin, String transferAccount) {
        if (TextUtils.isEmpty(payType)) {
            ToastUtil.showToast(R.string.wallet_tip_5);
            return;
        }
        switch (payType) {
            case "1":
                payAlipayTransfer(orderId, goodsName, coin, transferAccount);
                break;
            case "2":
                payWechat(coin);
                break;
            case "4":
                payBankCard(coin);
                break;
        }
    }


    private void payAlipay(String orderId, String goodsName, String coin) {
        if (activity != null) {
            // Both the partner and the account must be set; if either is empty the call returns
            // silently, with no toast and no callback.
            if (TextUtils.isEmpty(alipayPartner) || TextUtils.isEmpty(alipayAccount)) {
                return;
            }
            if (!AppConfig.isAppInstalled("com.eg.android.AlipayGphone")) {
                ToastUtil.showToast(R.string.coin_ali_not_install);
                return;
            }
            AlipayPayment pay = new AlipayPayment(activity, alipayAppId, alipayPrivateKey, alipayPublicKey);
            pay.setOrderNo(orderId);
            pay.setGoodsName(goodsName);
            pay.setAccount(alipayAccount);
            // The payment info is the partner followed by the amount, joined by StringUtil.concat;
            // unlike the transfer path, an empty app id or empty keys are not checked here.
            pay.setPayInfo(StringUtil.concat(new Object[]{alipayPartner, coin}));
            pay.setCallback(callback);
            pay.pay();
        }
    }

    private void payAlipayTransfer(String orderId, String goodsName, String coin, String transferAccount) {
        if (activity != null) {
            if (TextUtils.isEmpty(alipayAccount)) {
                return;
            }
            if (!AppConfig.isAppInstalled("com.eg.android.AlipayGphone")) {
                ToastUtil.showToast(R.string.coin_ali_not_install);
                return;
            }
            // A transfer needs the app id and both keys; if any of them is missing the user sees a
            // toast instead.
            if (!TextUtils.isEmpty(alipayAppId) && !TextUtils.isEmpty(alipayPrivateKey) && !TextUtils.isEmpty(alipayPublicKey)) {
                AlipayPayment pay = new AlipayPayment(activity, alipayAppId, alipayPrivateKey, alipayPublicKey);
                pay.setOrderNo(orderId);
                pay.setGoodsName(goodsName);
                pay.setAccount(alipayAccount);
                pay.setCallback(callback);
                pay.setTransferAccount(transferAccount);
                pay.payTransfer();
            } else {
                ToastUtil.showToast("支付宝未接入");
            }
        }
    }


    private void payWechat(String coin) {
        if (activity != null) {
            // An unset WeChat account returns silently, while a missing app is reported by toast;
            // because the checks run in this order, a missing account hides a missing app.
            if (TextUtils.isEmpty(wxAccount)) {
                return;
            }
            if (!AppConfig.isAppInstalled("com.tencent.mm")) {
                ToastUtil.showToast(R.string.coin_wx_not_install);
                return;
            }
            if (TextUtils.isEmpty(wxAppId)) {
                ToastUtil.showToast("微信支付未接入");
                return;
            }
            WxPayHelper helper = new WxPayHelper(activity, wxAppId);
            // The request URL is the account string followed by the amount.
            helper.setUrl(StringUtil.concat(new Object[]{wxAccount, coin}));
            helper.setCallback(callback);
            helper.pay();
        }
    }


    private void payBankCard(String coin) {
        // There is no activity check here, so this route still runs after release; it passes a
        // fixed type "1" and the bank fields as they stand.
        BankPayer payer = new BankPayer(activity, bankAccount, "1", bankCardInfo);
        payer.pay(coin);
    }


    /**
     * Fetches the balance for the given request code. Only a reply with code 0 and at least one
     * info entry is read, and info[0] must be JSON with a numeric "coin" field, or parsing throws
     * inside the callback.
     */
    public void refreshCoin(int what) {
        HttpUtil.getCoin(what, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String coin = obj.getString("coin");
                    Double coinD = Double.parseDouble(coin);
                    // Only a rise counts as a charge. With lastCoin at 100, a reply of 120 stores
                    // 120, shows the toast, updates the cached user and posts a LabelToggle; a
                    // reply of 100 or less changes nothing.
                    if (coinD > lastCoin) {
                        lastCoin = coinD;
                        ToastUtil.showToast(R.string.coin_charge_success);
                        UserBean u = AppConfig.getInstance().getUserBean();
                        if (u != null) {
                            u.setCoin(coin);
                        }
                        EventBus.getDefault().post(new LabelToggle(coin, true));
                    }
                }
            }
        });
    }


    /**
     * Afterwards the Alipay and WeChat routes stop at their null activity check, and no outcome
     * reaches the old callback; lastCoin and the account settings remain.
     */
    public void release() {
        activity = null;
        callback = null;
    }


}
