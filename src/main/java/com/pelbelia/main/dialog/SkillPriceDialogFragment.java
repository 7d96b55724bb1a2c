/*
 * Shows a centered dialog for changing a skill's price. It displays the current price text,
 * fetches the allowed price steps for the skill from MainApi, and shows their coin amounts on a
 * wheel. setSkillInfo must be called first with a non-null skill, since it records the coin name,
 * the skill and the current price that onActivityCreated and confirmPrice use. The wheel listener
 * keeps the selection on usable prices by snapping back to usableIndex and updates the price text.
 * Confirm passes the chosen SkillPriceBean to the listener only when its coin differs from the
 * current price. A tip button opens SkillPriceTipDialogFragment for the same skill.
 */
package com.pelbelia.main.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DensityUtils;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SkillPriceBean;
import com.pelbelia.main.http.MainApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SkillPriceDialogFragment extends AbsDialogFragment implements View.OnClickListener {
    private WheelView priceWheel;
    private TextView priceView;
    private OnPriceSelectedListener listener;
    private String coinName;
    private SkillBean skill;
    /**
     * The price request sets this list, and both the wheel listener and confirmPrice read it;
     * while it is null, the listener does nothing and confirm returns early.
     */
    private List<SkillPriceBean> prices;
    /**
     * Holds the index of the last usable price in the list, which is where the wheel snaps back
     * when an unusable one is picked. It stays 0 on a first load where no price is usable.
     */
    private int usableIndex;
    /**
     * This is the skill's price string. It is compared with each bean's coin to find the wheel's
     * start index and to decide whether confirm reports a change.
     */
    private String currentPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_skill_price;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected void setupWindow(Window window) {
        ViewGroup.LayoutParams lp = window.getAttributes();
        ((WindowManager.LayoutParams) lp).width = DensityUtils.dp2px(320);
        ((WindowManager.LayoutParams) lp).height = DensityUtils.dp2px(200);
        ((WindowManager.LayoutParams) lp).gravity = Gravity.CENTER;
        window.setAttributes((WindowManager.LayoutParams) lp);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        priceView = (TextView) findViewById(R.id.price);
        findViewById(R.id.btn_price_tip).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        priceWheel = (WheelView) findViewById(R.id.wheelView);
        priceWheel.setTextSize(20);
        priceWheel.setTextColor(0xFF969696, 0xFF323232);
        priceWheel.setCycleDisable(true);
        priceWheel.setGravity(Gravity.CENTER);
        priceWheel.setVisibleItemCount(5);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setColor(0xFFDCDCDC);
        config.setRatio(0.8f);
        priceWheel.setDividerConfig(config);
        priceWheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int position) {
                // The position indexes prices directly because the wheel items are built from the
                // same list in the same order.
                if (prices != null && priceWheel != null && skill != null) {
                    SkillPriceBean bean = prices.get(position);
                    // For example, usable flags [yes, yes, no, no] give usableIndex 1, so landing
                    // on index 3 moves the wheel to index 1 and shows that price.
                    if (!bean.isCanUse()) {
                        priceWheel.setSelectedIndex(usableIndex);
                        bean = prices.get(usableIndex);
                    }
                    if (priceView != null) {
                        // The text joins the coin amount, the coin name, a slash and the skill's
                        // unit.
                        priceView.setText(StringUtil.concat(bean.getCoin(), coinName, "/", skill.getUnit()));
                    }
                }
            }
        });
        if (skill != null) {
            // The skill's own price text is shown until the list arrives and the wheel is
            // scrolled.
            priceView.setText(skill.getPirceResult(coinName));
            MainApi.getSkillPrices(skill.getSkillId(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        List<SkillPriceBean> priceList = JSON.parseArray(Arrays.toString(info), SkillPriceBean.class);
                        prices = priceList;
                        List<String> wheelItemList = new ArrayList<>();
                        int currentIndex = 0;
                        // A single pass records the last usable index, the last index whose coin
                        // equals currentPrice (0 if none), and the wheel labels.
                        for (int i = 0, size = priceList.size(); i < size; i++) {
                            SkillPriceBean bean = priceList.get(i);
                            if (bean.isCanUse()) {
                                usableIndex = i;
                            }
                            String coin = bean.getCoin();
                            if (!TextUtils.isEmpty(currentPrice) && currentPrice.equals(coin)) {
                                currentIndex = i;
                            }
                            wheelItemList.add(coin);
                        }
                        if (priceWheel != null) {
                            priceWheel.setItems(wheelItemList);
                            priceWheel.setSelectedIndex(currentIndex);
                            // Once its items are set, the wheel gets a 150dp wide, centered
                            // layout, lifted 10dp by a negative top margin.
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtils.dp2px(150), FrameLayout.LayoutParams.WRAP_CONTENT);
                            lp.gravity = Gravity.CENTER;
                            lp.topMargin = -DensityUtils.dp2px(10);
                            priceWheel.setLayoutParams(lp);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_price_tip) {
            showPriceTip();
        } else if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_confirm) {
            confirmPrice();
        }
    }

    /**
     * 显示价格提示弹窗
     */
    private void showPriceTip() {
        if (skill == null) {
            return;
        }
        SkillPriceTipDialogFragment dialogFragment = new SkillPriceTipDialogFragment();
        dialogFragment.setSkillId(skill.getSkillId());
        // mContext is cast to AbsActivity to reach its fragment manager, so this dialog must be
        // shown from such an activity.
        dialogFragment.show(((AbsActivity) mContext).getSupportFragmentManager(), "SkillPriceTipDialogFragment");
    }

    /**
     * 确认修改价格
     */
    private void confirmPrice() {
        // Returns without closing when the prices have not loaded or there is no current price, so
        // in those cases confirm leaves the dialog open.
        if (priceWheel == null || prices == null || TextUtils.isEmpty(currentPrice)) {
            return;
        }
        int index = priceWheel.getSelectedIndex();
        if (index < 0 || index >= prices.size()) {
            return;
        }
        SkillPriceBean bean = prices.get(index);
        // An unusable price shows a toast and keeps the dialog open.
        if (!bean.isCanUse()) {
            ToastUtil.showToast(R.string.main_price_tip_3);
            return;
        }
        // Only a different coin amount is reported; picking the current price just closes the
        // dialog.
        if (!currentPrice.equals(bean.getCoin())) {
            if (listener != null) {
                listener.onPriceSelected(bean);
            }
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        listener = null;
        super.onDestroy();
    }

    public void setListener(OnPriceSelectedListener listener) {
        this.listener = listener;
    }

    public void setSkillInfo(String coinName, SkillBean skill) {
        this.coinName = coinName;
        this.skill = skill;
        // skill is dereferenced here, so a null skill throws at this line.
        this.currentPrice = skill.getSkillPrice();
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }

    public interface OnPriceSelectedListener {
        void onPriceSelected(SkillPriceBean bean);
    }
}
