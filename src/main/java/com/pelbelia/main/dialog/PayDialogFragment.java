/*
 * Shows a square, centred dialog where the user picks a payment method for an order, then creates
 * that order on the server. Before showing it, the host sets the amount, drip id, live uid and a
 * PayCallback. initView formats the amount, requests the pay list and builds a WalletPayer that
 * reports to that callback. The first method in the returned list is preselected, and tapping an
 * item replaces selectedPayId. Commit sends the drip id, live uid and selectedPayId to
 * MainApi.createOrder. Depending on the selected id, it then either reports success at once or
 * hands the order to the WalletPayer, which onDestroy releases.
 */
package com.pelbelia.main.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.wallet.PayCallback;
import com.pelbelia.common.wallet.WalletPayer;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.MoneyUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.OrderPayAdapter;
import com.pelbelia.common.bean.CoinPayBean;
import com.pelbelia.main.http.MainApi;

import java.util.List;

/**
 * 订单支付
 */
public class PayDialogFragment extends AbsDialogFragment implements View.OnClickListener,
        OnItemClickListener<CoinPayBean> {

    private ImageView closeImage;//关闭
    private TextView coinText;//平台币
    private TextView realPriceText;//实际价格
    private RecyclerView recyclerView;
    private OrderPayAdapter payAdapter;
    private WalletPayer payHelper;
    /**
     * Called directly on the "0" branch, and also copied into the WalletPayer in initView, so a
     * callback set after the view is created never reaches the WalletPayer.
     */
    private PayCallback payCallback;
    /**
     * Shown through MoneyUtils.format in two text views; it stays 0 if setAmount is never called
     * before the view is created.
     */
    private int amount;//支付金额
    private String dripId;
    private String liveUid;
    private String userId;
    /**
     * Stays null until the pay list arrives or an item is tapped, and commit does nothing while it
     * is empty.
     */
    private String selectedPayId;//支付方式

    /**
     * Call this before the dialog is shown, because initView copies the callback into the
     * WalletPayer only once.
     */
    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return false;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(com.pelbelia.common.R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height both take this 320dp value, so the window is square.
        int width = DensityUtils.dp2px(320);
        params.width = width;
        params.height = width;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }

    @Override
    public void initView() {
        super.initView();
        closeImage = (ImageView) findViewById(R.id.img_close);
        coinText = (TextView) findViewById(R.id.tv_coin);
        realPriceText = (TextView) findViewById(R.id.tv_realy_price);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Read once here and later appended to the total when the wallet payment is built.
        userId = AppConfig.getInstance().getUid();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        coinText.setText(MoneyUtils.format(amount, 2));
        realPriceText.setText(MoneyUtils.format(amount, 1));
        setOnClickListener(R.id.img_close, this);
        setOnClickListener(R.id.btn_commit, this);
        loadPayList();
        // Casts the host context to AppCompatActivity, so the dialog must be shown from one.
        payHelper = new WalletPayer((AppCompatActivity) mContext);
        payHelper.setCallback(payCallback);
    }

    private void loadPayList() {
        MainApi.getPayList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                handlePayList(code, msg, info);
            }
        });
    }

    /**
     * Runs only for code 0 with at least one info entry, and only while the list view exists.
     * info[0] is a JSON object whose "paylist" holds the methods and whose "coin" float goes to
     * the adapter along with the configured coin name.
     */
    private void handlePayList(int code, String msg, String[] info) {
        if (code == 0 && info.length > 0 && recyclerView != null) {
            JSONObject jsonObject = JSON.parseObject(info[0]);
            List<CoinPayBean> payList = JSON.parseArray(jsonObject.getString("paylist"), CoinPayBean.class);
            // An empty list leaves selectedPayId null, so commit stays inert until the user taps
            // an item.
            if (payList.size() > 0) {
                CoinPayBean payBean = payList.get(0);
                payBean.setChecked(true);
                selectedPayId = payBean.getId();
            }
            // The adapter is built only on the first response; any later response reuses it
            // together with its first list.
            if (payAdapter == null) {
                payAdapter = new OrderPayAdapter(mContext,payList,AppConfig.getInstance().getCoinName(),jsonObject.getFloatValue("coin"));
                payAdapter.setOnItemClickListener(this);
            }
            recyclerView.setAdapter(payAdapter);

        }
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public void onItemClick(CoinPayBean bean, int position) {
        // Commit reads this id when it creates the order.
        selectedPayId = bean.getId();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            closeDialog();
        } else if (id == R.id.btn_commit) {
            commit(v);
        }
    }


    private void closeDialog() {
        dismiss();
    }

    /**
     * Goes ahead only when ClickUtils.isFastClick() returns true and the drip id, pay id and live
     * uid are all non-empty. The button is disabled for the request and re-enabled on error or on
     * the "1" branch; on the "0" branch it stays disabled.
     */
    private void commit(final View v) {
        if (ClickUtils.isFastClick()) {
            if (!TextUtils.isEmpty(dripId) && !TextUtils.isEmpty(selectedPayId) && !TextUtils.isEmpty(liveUid)) {
                v.setEnabled(false);
                MainApi.createOrder(dripId, liveUid, selectedPayId).subscribe(new HttpObserver() {

                    @Override
                    public void onNext(Object o) {
                        JSONObject result = (JSONObject) o;
                        handleResult(result);
                    }


                    public void handleResult(JSONObject result) {
                        // The pay id is read when the response arrives, so tapping another method
                        // while the request runs changes which branch is taken.
                        if ("0".equals(PayDialogFragment.this.selectedPayId)) {
                            if (payCallback != null) {
                                payCallback.onSuccess();
                            }
                        } else if ("1".equals(PayDialogFragment.this.selectedPayId)) {
                            v.setEnabled(true);
                            result.getJSONObject("ali");
                            // Passes "1", the order number, the total concatenated with the user
                            // id, and the total to the WalletPayer, which reports its outcome to
                            // payCallback.
                            payHelper.pay("1", result.getString("orderno"), StringUtil.concat(new Object[]{result.getString("total"), userId}), result.getString("total"));
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Re-enables the button so the user can retry after a failed order
                        // request.
                        v.setEnabled(true);
                    }
                });
            }
        }
    }


    /**
     * Returns this so setDripId and setLiveUid can be chained.
     */
    public PayDialogFragment setDripId(String dripId) {
        this.dripId = dripId;
        return this;
    }

    public PayDialogFragment setLiveUid(String liveUid) {
        this.liveUid = liveUid;
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after release makes a second onDestroy skip the release.
        if (payHelper != null) {
            payHelper.release();
            payHelper=null;
        }
    }
}
