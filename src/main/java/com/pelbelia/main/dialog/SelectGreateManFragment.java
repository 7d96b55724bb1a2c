/*
 * Shows a bottom sheet that previews an order with a GreateManBean and opens PayDialogFragment to
 * pay for it. The host sets the bean and a SnapOrderBean. bindGreateMan takes the avatar and name
 * from the bean's user info, and the level, skill, total unit and total price from its authinfo.
 * The order button passes the bean's drip id and live uid to a new pay dialog, adding the total
 * only when authinfo exists. That dialog's success callback finishes the hosting activity.
 */
package com.pelbelia.main.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.bean.SkillBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.ItemLinearLayout;
import com.pelbelia.common.dialog.AbsDialogFragment;
import com.pelbelia.common.wallet.PayCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.MoneyUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.GreateManBean;
import com.pelbelia.main.bean.SnapOrderBean;

public class SelectGreateManFragment extends AbsDialogFragment implements View.OnClickListener {
    private RoundedImageView avatarView;
    private TextView nameText;
    private TextView levelText;
    private ItemLinearLayout skillItem;//技能
    private ItemLinearLayout timeItem;//服务时间
    private ItemLinearLayout priceItem;//价格
    private GreateManBean greateMan;
    private SnapOrderBean orderBean;
    /**
     * Unit price times the order count, set only when authinfo is present and otherwise left at 0.
     */
    private int totalPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sel_greateman;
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
    public void initView() {
        super.initView();
        if (orderBean == null || greateMan == null) {
            dismiss();
        }
        avatarView = (RoundedImageView) findViewById(R.id.img_avator);
        nameText = (TextView) findViewById(R.id.tv_name);
        levelText = (TextView) findViewById(R.id.tv_level);
        skillItem = (ItemLinearLayout) findViewById(R.id.vp_skill);
        timeItem = (ItemLinearLayout) findViewById(R.id.vp_time);
        priceItem = (ItemLinearLayout) findViewById(R.id.vp_price);

        setOnClickListener(R.id.btn_order, this);
        bindGreateMan();
    }

    private void bindGreateMan() {
        if (greateMan != null && orderBean != null) {
            // User info and authinfo are bound independently, so either one can be missing without
            // blocking the other.
            UserBean userbean = greateMan.getUserinfo();
            if (userbean != null) {
                ImageLoader.load(mContext, userbean.getAvatar(), avatarView);
                nameText.setText(userbean.getUserNiceName());
            }
            SkillBean authinfo = greateMan.getAuthinfo();
            if (authinfo != null) {
                // For example, a unit price of 50 and an order count of 3 give 150.
                totalPrice = authinfo.getPriceVal() * orderBean.getOrderNum();
                levelText.setText(authinfo.getSkillLevel());
                skillItem.setContent(authinfo.getSkillName());
                timeItem.setContent(orderBean.getTotalUnit());
                priceItem.setContent(MoneyUtils.format(totalPrice, 2));
            }
        }
    }


    public void setGreateMan(GreateManBean greateMan) {
        this.greateMan = greateMan;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_order) {
            openPayDialog();
        }
    }

    private void openPayDialog() {
        if (greateMan == null) {
            return;
        }

        final PayDialogFragment payDialog = new PayDialogFragment();
        payDialog.setDripId(greateMan.getDripid()).setLiveUid(greateMan.getLiveuid());
        payDialog.setPayCallback(new PayCallback() {
            @Override
            public void onFailure() {
            }

            // Casts the dialog's context to Activity and finishes it, closing the screen behind
            // the dialogs once payment succeeds.
            @Override
            public void onSuccess() {
                ((Activity)getContext()).finish();
            }
        });

        // Without authinfo the pay dialog keeps its default amount of 0.
        if (greateMan.getAuthinfo() != null) {
            payDialog.setAmount(totalPrice);
        }
        payDialog.showDialog(getFragmentManager());
    }


    public void setOrderBean(SnapOrderBean orderBean) {
        this.orderBean = orderBean;
    }

}
