/*
 * Shows a bottom sheet that previews an order with a GodManBean and opens PayDialogFragment to pay
 * for it. The host sets the bean, a SnapDripOrderinfo and a PayCallback. bindGodMan fills in the
 * avatar, name, sex, age, level, skill, time and total price from the bean's authinfo and the
 * order. The order button builds a pay dialog from the bean's drip id and live uid plus the
 * computed total. When payment succeeds, it posts OrderPaidEvent, closes the pay dialog, notifies
 * the host callback and opens a chat room with the authinfo's user.
 */
package com.pelbelia.main.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.ItemLinearLayout;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.event.OrderPaidEvent;
import com.pelbelia.common.wallet.PayCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.IconRes;
import com.pelbelia.common.utils.MoneyUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.GodManAuthinfo;
import com.pelbelia.main.bean.GodManBean;
import com.pelbelia.main.bean.SnapDripOrderinfo;

import org.greenrobot.eventbus.EventBus;

public class SelectGodManFragment extends AbsDialogFragment implements View.OnClickListener {

    private RoundedImageView avatarView;
    private TextView nameText;
    private ImageView sexIcon;
    private TextView ageText;
    private TextView levelText;
    private ItemLinearLayout skillItem;//技能
    private ItemLinearLayout timeItem;//服务时间
    private ItemLinearLayout priceItem;//价格
    private GodManBean godMan;
    private SnapDripOrderinfo orderInfo;
    /**
     * Unit price times the order count, computed in bindGodMan; it stays 0 when authinfo is
     * missing.
     */
    private int totalPrice;
    /**
     * onSuccess calls this without a null check, so the host must set it before the order button
     * is used.
     */
    private PayCallback payCallback;
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sel_godman;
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

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void initView() {
        super.initView();
        if (godMan==null || orderInfo==null) {
            dismiss();
        }
        avatarView = (RoundedImageView) findViewById(R.id.img_avator);
        nameText = (TextView) findViewById(R.id.tv_name);
        sexIcon = (ImageView) findViewById(R.id.iv_sex);
        ageText = (TextView) findViewById(R.id.tv_age);
        levelText = (TextView) findViewById(R.id.tv_level);
        skillItem = (ItemLinearLayout) findViewById(R.id.vp_skill);
        timeItem = (ItemLinearLayout) findViewById(R.id.vp_time);
        priceItem = (ItemLinearLayout) findViewById(R.id.vp_price);

        setOnClickListener(R.id.btn_order, this);
        bindGodMan();
    }

    private void bindGodMan() {
        // All binding is skipped when either bean or the authinfo is missing, which leaves the
        // layout's defaults in place.
        if (godMan != null && orderInfo != null) {
            GodManAuthinfo authinfo = godMan.getAuthinfo();
            if (authinfo != null) {
                ImageLoader.load(mContext, authinfo.getAvatar_thumb(), avatarView);
                nameText.setText(authinfo.getNickname());
                sexIcon.setImageDrawable(IconRes.getSexIcon(authinfo.getSex()));
                ageText.setText(authinfo.getAge());
                // The level view is hidden when the level text is empty.
                if (TextUtils.isEmpty(authinfo.getLevel())) {
                    levelText.setVisibility(View.GONE);
                } else {
                    levelText.setText(authinfo.getLevel());
                }
                skillItem.setContent(authinfo.getSkillname());
                String time = "";
                // The time reads as the finish time followed by the count, plus "*method" when a
                // method is set; a finish time T, a count of 2 and a method M give "T 2*M".
                if (TextUtils.isEmpty(authinfo.getMethod())) {
                    time = orderInfo.getFinish_time() + " " + orderInfo.getNums();
                } else {
                    time = orderInfo.getFinish_time() + " " + orderInfo.getNums() + "*" + authinfo.getMethod();
                }
                timeItem.setContent(time);
                // For example, a unit price of 30 with 2 units gives 60, which is then formatted
                // by MoneyUtils.format with mode 2.
                totalPrice = authinfo.getPriceVal() * orderInfo.getNums();
                priceItem.setContent(MoneyUtils.format(totalPrice, 2));
            }
        }
    }


    public void setGodMan(GodManBean godMan) {
        this.godMan = godMan;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_order) {
            openPayDialog();
        }
    }

    private void openPayDialog() {
        if (godMan == null) {
            return;
        }
        // A new pay dialog is built on each click of the order button.
        final PayDialogFragment payDialog = new PayDialogFragment();
        payDialog.setDripId(godMan.getDripid()).setLiveUid(godMan.getLiveuid());
        payDialog.setPayCallback(new PayCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
                // Once the event is posted and the pay dialog is closed, success is forwarded to
                // the host before the chat step.
                EventBus.getDefault().post(new OrderPaidEvent());
                payDialog.dismiss();
                payCallback.onSuccess();
                if (godMan.getAuthinfo() == null) {
                    return;
                }
                UserBean userBean = new UserBean();
                // The chat room is opened only when authinfo is present, as the amount below also
                // requires it.
                userBean.setId(godMan.getAuthinfo().getUid());
                userBean.setAvatar(godMan.getAuthinfo().getAvatar_thumb());
                userBean.setUserNiceName(godMan.getAuthinfo().getNickname());

                CallUtil.openChatRoom(userBean, true,false, true ,false);
            }
        });

        // Without authinfo the amount is never set, so the pay dialog shows its default of 0.
        if (godMan.getAuthinfo() != null) {
            payDialog.setAmount(totalPrice);
        }
        payDialog.showDialog(getFragmentManager());
    }


    public void setOrderInfo(SnapDripOrderinfo orderInfo) {
        this.orderInfo = orderInfo;
    }

}
