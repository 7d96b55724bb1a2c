/*
 * Shows a bottom sheet for choosing one recommendation seat and paying for it with the user's coin
 * balance. The host supplies a FamilyRecSeatBean and a target id. initView dismisses the sheet
 * when the bean is missing; otherwise it lists the bean's seats and fetches the current balance.
 * Tapping an unbought seat toggles it as the single selection and updates the count, seat and
 * price texts. The pay button compares the displayed balance with the seat's price. It then either
 * buys the seat through MainApi and posts an "update" event on success, or opens the recharge
 * dialog.
 */
package com.pelbelia.main.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.FamilyRecSeatBean;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.dialog.RechargeDialogFragment;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpUtil;
import com.pelbelia.common.utils.StringUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.FamilyRecSeatAdapter;
import com.pelbelia.main.http.MainApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 家族推荐选座
 */
public class SelectFamilyRecSeatFragment extends AbsDialogFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView seatText;
    private TextView numText;
    private TextView priceText;
    private TextView surePayButton;
    private TextView balanceText;
    /**
     * Required; initView dismisses the dialog when it is null.
     */
    private FamilyRecSeatBean familyRecSeat;
    private FamilyRecSeatAdapter seatAdapter;
    private List<FamilyRecSeatBean.FamilyRecSeatInfo> seatList;
    /**
     * Sent with the chosen seat's id to MainApi.buySeat.
     */
    private String targetId;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_family_select_rec_seat;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setWindowAnimations(com.pelbelia.common.R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);

    }

    @Override
    protected void initView() {
        super.initView();
        // dismiss() does not return from this method, so it returns here explicitly to keep
        // initSeatList from calling getFamily_seat on a null bean.
        if (familyRecSeat == null) {
            dismiss();
            return;
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        seatText = (TextView) findViewById(R.id.tv_select_seat);
        numText = (TextView) findViewById(R.id.tv_select_num);
        priceText = (TextView) findViewById(R.id.tv_price);
        surePayButton = (TextView) findViewById(R.id.tv_sure_pay);
        balanceText = (TextView) findViewById(R.id.tv_balance);

        setOnClickListener(R.id.tv_sure_pay, this);

        initSeatList();

        loadBalance();
    }

    /**
     * Shows the "coin" field of the response. On a non-zero code, an empty info array or a request
     * error, it falls back to the coin value of the cached user bean. The pay button later parses
     * whichever value ends up in balanceText.
     */
    private void loadBalance() {
        HttpUtil.getCoin(1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    if (balanceText != null) {
                        balanceText.setText(obj.getString("coin"));
                    }
                } else {
                    if (balanceText != null) {
                        balanceText.setText(AppConfig.getInstance().getUserBean().getCoin());
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                if (balanceText != null) {
                    balanceText.setText(AppConfig.getInstance().getUserBean().getCoin());
                }
            }
        });
    }

    private void initSeatList() {
        RxRefreshView.RecyclerSetting.create(mContext, 4, 16768256, 41, 30).apply(recyclerView);

        // The adapter and the click handler share this list, so a clicked position indexes
        // straight into the seat entries.
        seatList = familyRecSeat.getFamily_seat();
        seatAdapter = new FamilyRecSeatAdapter(seatList);
        recyclerView.setAdapter(seatAdapter);
        seatAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on seats whose is_buy is not 0 are ignored. Tapping the selected seat
                // clears the selection to -1 and empties the texts, while tapping another seat
                // moves the selection, so at most one seat is chosen.
                if (seatList.get(position).getIs_buy() == 0) {
                    if (seatAdapter.getSelectedPosition() == position) {
                        seatAdapter.setSelectedPosition(-1);
                        numText.setText("0");
                        seatText.setText("");
                        priceText.setText("");
                    } else {
                        seatAdapter.setSelectedPosition(position);
                        numText.setText("1");
                        String tip=getString(R.string.family_recommond_slect_seat);
                        // Positions are zero-based while the seat numbers shown start at 1;
                        // position 2 is shown as seat 3, and "3" is highlighted in the label.
                        tip = String.format(tip, position+1);
                        StringUtil.setHighlightText(seatText,(position+1)+"", tip);

                        priceText.setText(String.format(getString(R.string.family_recommond_seat_price), seatList.get(position).getPrice()));
                    }
                    // A full refresh redraws both the previously selected row and the newly
                    // selected one.
                    seatAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sure_pay) {
            // -1 means no seat is selected, so only a hint toast is shown.
            if (seatAdapter.getSelectedPosition() == -1) {
                ToastUtil.showToast(ResUtils.getLocalizedString(R.string.family_recommond_slect_seat_tip));
            } else {
                FamilyRecSeatBean.FamilyRecSeatInfo seatBean = seatList.get(seatAdapter.getSelectedPosition());
                float balance = 0;
                float price = 0;
                // If parsing fails partway through, the value not yet parsed keeps its 0. For
                // example, a balance of "12.5" with a price of "abc" gives 12.5 >= 0.
                try {
                    balance = Float.parseFloat(balanceText.getText().toString());
                    price = Float.parseFloat(seatBean.getPrice());
                } catch (Exception e) {
                }
                if (balance >= price) {
                    MainApi.buySeat(targetId, seatBean.getId(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // The server message is toasted whether or not the purchase succeeded;
                            // only code 0 posts the event and closes the dialog.
                            if (code == 0) {
                                // Subscribers that listen for the string "update" receive it after
                                // a successful purchase.
                                EventBus.getDefault().post("update");
                                dismiss();
                            }
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showToast(msg);
                            }
                        }

                        @Override
                        public void onError() {
                            super.onError();
                        }
                    });
                } else {
                    // The recharge dialog gets type 1 and is shown only while a fragment manager
                    // is available.
                    RechargeDialogFragment dialogFragment = new RechargeDialogFragment();
                    if (getFragmentManager() != null) {
                        dialogFragment.setType(1);
                        dialogFragment.show(getFragmentManager(), "RechargeDialogFragment");
                    }
                }
            }
        }
    }

    public void setFamilyRecSeat(FamilyRecSeatBean familyRecSeat) {
        this.familyRecSeat = familyRecSeat;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

}
