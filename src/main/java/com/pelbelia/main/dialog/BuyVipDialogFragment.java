/*
 * Bottom sheet that lists VIP plans in a two-column grid and shows the coin amount and price of
 * the selected plan. Callers pass the plan list, unit and pay list through setters before the view
 * is created, and setVipList preselects the first plan. When the view is ready, the grid is built
 * and refreshPrice fills the two labels. Each grid tap swaps the selection and refreshes the
 * labels again.
 */
package com.pelbelia.main.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.bean.CoinPayBean;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.wallet.PayCallback;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.VipBuyAdapter;
import com.pelbelia.main.bean.VipBuyBean;

import java.util.List;

/**
 * 购买VIP
 */

public class BuyVipDialogFragment extends AbsDialogFragment implements View.OnClickListener, OnItemClickListener<VipBuyBean> {

    private TextView coinView;
    private TextView moneyView;
    private RecyclerView recyclerView;
    private List<VipBuyBean> vipList;
    private VipBuyAdapter adapter;
    /**
     * Starts as the first plan from setVipList and is replaced on each grid tap; it stays null
     * when no plans were given.
     */
    private VipBuyBean selectedVip;
    private List<CoinPayBean> payList;
    private PayCallback payListener;
    private String unit;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_vip_charge;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected void setupWindow(Window window) {
        // Full width with a fixed 270 dp height, anchored to the bottom with a slide-up animation.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dp2px(270);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_charge).setOnClickListener(this);
        coinView = (TextView) findViewById(R.id.coin);
        moneyView = (TextView) findViewById(R.id.money);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        ItemDecoration decoration = new ItemDecoration(mContext, 0, 50, 15);
        decoration.setDrawBorder(true);
        recyclerView.addItemDecoration(decoration);
        // The adapter is created only when plans exist, so setVipList must run before this point.
        // An empty or null list leaves the grid without an adapter.
        if (vipList != null && vipList.size() > 0) {
            adapter = new VipBuyAdapter(mContext, vipList);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }
        // Shows the preselected plan as soon as the views exist.
        refreshPrice();
    }

    public void setVipList(List<VipBuyBean> vipList) {
        this.vipList = vipList;
        // Preselecting index 0 lets prices show without a tap; for example, a list of three plans
        // shows the first plan's coin and money.
        if (this.vipList != null && this.vipList.size() > 0) {
            selectedVip = this.vipList.get(0);
        }
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setPayList(List<CoinPayBean> payList) {
        this.payList = payList;
    }

    /**
     * Returns early when nothing is selected. The view null checks cover calls made before
     * onActivityCreated has found the labels.
     */
    private void refreshPrice() {
        if (selectedVip == null) {
            return;
        }
        if (coinView != null) {
            // Label built by StringUtil.concat from the plan's coin amount, the unit set through
            // setUnit, and a slash.
            coinView.setText(StringUtil.concat(selectedVip.getCoin(), unit, "/"));
        }
        if (moneyView != null) {
            //注意  下面的符号是人民币
            moneyView.setText(StringUtil.concat("\uFFE5", selectedVip.getMoney()));
        }
    }


    @Override
    public void onItemClick(VipBuyBean bean, int position) {
        // The clicked bean becomes the selection, so the labels always match the last tap.
        selectedVip = bean;
        refreshPrice();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_charge) {
            pay();
        }
    }

    private void pay() {
        if (selectedVip == null || payList == null || payList.size() == 0) {
            return;
        }
    }

    /**
     * Drops the listener and mContext so the fragment holds no references after it is destroyed.
     */
    @Override
    public void onDestroy() {
        payListener = null;
        mContext = null;
        super.onDestroy();
    }

    public void setPayListener(PayCallback payListener) {
        this.payListener = payListener;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

}
