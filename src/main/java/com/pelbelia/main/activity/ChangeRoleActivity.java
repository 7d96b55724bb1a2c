/*
 * Lets the signed-in user switch between two roles, shown as a left and a right card that each
 * have a button. The user snapshot from AppConfig is read once in initView, and initViews styles
 * the cards from its isswitch value. A button tap stores the chosen role in selectedRole, shows a
 * loading dialog and sends the role through MainApi.changeRole. One lazily created callback
 * restyles the cards from selectedRole when the reply arrives and closes the dialog in onFinish,
 * so both buttons share that field and that dialog.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;

public class ChangeRoleActivity extends AbsActivity {

    private RoundedImageView avatarLeft,avatarRight;
    private TextView leftDescribe,rightDescribe;
    private TextView  rightButton, leftButton;
    private CardView leftCard, rightCard;
    /**
     * Assigned only in initView; every gate, label and avatar in this class reads this one object.
     */
    private UserBean user;
    /**
     * Built on the first save and reused for every later request, so it reads selectedRole when
     * the reply arrives, not when the request was sent.
     */
    private HttpCallback requestCallback;
    /**
     * Replaced on each accepted tap; onFinish dismisses whichever dialog was created last.
     */
    private Dialog loadingDialog;

    /**
     * Starts at 0 whatever role the user already has, so the first tap on either verified button
     * always sends a request.
     */
    private int selectedRole = 0;  // 1为大神 2为女神

    private ConstraintLayout leftCardLayout,rightCardLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_role;
    }


    @Override
    protected void initView() {
        super.initView();
        user = AppConfig.getInstance().getUserBean();
        initViews();
        setRoleClickListeners();
    }

    private void setRoleClickListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left role can be chosen only when getIsapply() is 1; otherwise a toast is
                // shown and nothing is sent.
                if (user.getIsapply() == 1){
                    // selectedRole is set before the request goes out, so a second tap on the same
                    // button sends nothing, whatever the first reply was.
                    if (selectedRole !=1) {
                        selectedRole = 1;
                        loadingDialog = DialogUitl.loadingDialog(mContext);
                        loadingDialog.show();
                        saveRoleChange();
                    }
                }else {
                    ToastUtil.showToast("您的大神身份还未认证通过");
                }

            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right role is gated on getGoddess_status() being 1, the same value that
                // picks its label in initViews.
                if (user.getGoddess_status() == 1){
                    if (selectedRole !=2) {
                        selectedRole = 2;
                        loadingDialog = DialogUitl.loadingDialog(mContext);
                        loadingDialog.show();
                        saveRoleChange();
                    }
                }else {
                    ToastUtil.showToast("您的女神身份还未认证通过");
                }

            }
        });
    }

    private void saveRoleChange() {
        // Created once and kept in the field, so repeated taps do not build a new callback each
        // time.
        if (requestCallback == null) {
            requestCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // Only codes 0 and 1 restyle the cards; any other code leaves the layout and
                    // selectedRole unchanged, while onFinish still closes the dialog.
                    if (code == 0 || code == 1) {
                        // Mirrors the three isswitch branches in initViews, keyed on selectedRole
                        // instead: 0 resets both cards, 1 highlights the left card and any other
                        // value the right one.
                        if (selectedRole == 0) {
                            leftCard.setScaleX(1.0f);
                            leftCard.setScaleY(1.0f);
                            rightCard.setScaleX(1.0f);
                            rightCard.setScaleY(1.0f);

                            leftCard.setBackgroundResource(R.drawable.rectangleshape_white);
                            rightCard.setBackgroundResource(R.drawable.rectangleshape_white);
                            resetButtonsToSwitch();
                        } else if (selectedRole == 1) {
                            // The chosen card is drawn 18% larger (scale 1.18) with the deep-blue
                            // border, and the other is put back to 1.0 and white, so switching
                            // from right to left undoes the earlier highlight.
                            leftCard.setScaleX(1.18f);
                            leftCard.setScaleY(1.18f);

                            leftCard.setBackgroundResource(R.drawable.border_bluedeep_radius_10);
                            rightCard.setBackgroundResource(R.drawable.rectangleshape_white);

                            rightCard.setScaleX(1.0f);
                            rightCard.setScaleY(1.0f);

                            showCurrentRole(leftButton, rightButton);
                        } else {
                            leftCard.setScaleX(1.0f);
                            leftCard.setScaleY(1.0f);
                            rightCard.setScaleX(1.18f);
                            rightCard.setScaleY(1.18f);

                            leftCard.setBackgroundResource(R.drawable.rectangleshape_white);
                            rightCard.setBackgroundResource(R.drawable.border_bluedeep_radius_10);

                            showCurrentRole(rightButton, leftButton);
                        }
                    }
                }


                @Override
                public void onFinish() {
                    super.onFinish();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            };

        }
        // Sends the role number, which the listeners above set to 1 or 2.
        MainApi.changeRole(requestCallback, selectedRole);
    }

    private void initViews() {
        avatarLeft = findViewById(R.id.riv_change_role_avatar_left);
        avatarRight = findViewById(R.id.riv_change_role_avatar_right);
        leftDescribe = findViewById(R.id.tv_change_role_left_describe);
        rightDescribe = findViewById(R.id.tv_change_role_right_describe);
        rightButton = findViewById(R.id.btn_change_role_right);
        leftButton = findViewById(R.id.btn_change_role_left);

        leftCard = findViewById(R.id.cv_card_left);
        rightCard = findViewById(R.id.cv_card_right);

        leftCardLayout = findViewById(R.id.cl_card_left);
        rightCardLayout = findViewById(R.id.cl_card_right);

        // Both cards show the same user avatar; only the labels and highlight differ.
        ImageLoader.load(mContext,user.getAvatar(),avatarLeft);
        ImageLoader.load(mContext,user.getAvatar(),avatarRight);

        // The left label depends on getAuthNum() being above 0, and the right one on
        // getGoddess_status() being exactly 1.
        if (user.getAuthNum() > 0){
            leftDescribe.setText("大神已认证");
        }else {
            leftDescribe.setText("大神未认证");

        }
        if (user.getGoddess_status() == 1){
            rightDescribe.setText("女神已认证");
        }else {
            rightDescribe.setText("女神未认证");
        }



        // isswitch 0 leaves neither card highlighted; 1 enlarges and borders the left card, and
        // any other value does the same for the right card.
        if (user.getIsswitch() == 0) {
            resetButtonsToSwitch();
        }  else if (user.getIsswitch() == 1) {

            leftCard.setScaleX(1.18f);
            leftCard.setScaleY(1.18f);
            rightCard.setScaleX(1.0f);
            rightCard.setScaleY(1.0f);

            leftCard.setBackgroundResource(R.drawable.border_bluedeep_radius_10);
            rightCard.setBackgroundResource(R.drawable.rectangleshape_white);

            showCurrentRole(leftButton, rightButton); // 显示左按钮为当前角色，右按钮为切换角色

        } else {

            leftCard.setScaleX(1.0f);
            leftCard.setScaleY(1.0f);
            rightCard.setScaleX(1.18f);
            rightCard.setScaleY(1.18f);

            leftCard.setBackgroundResource(R.drawable.rectangleshape_white);
            rightCard.setBackgroundResource(R.drawable.border_bluedeep_radius_10);


            showCurrentRole(rightButton, leftButton); // 显示右按钮为当前角色，左按钮为切换角色

        }
    }

    private void resetButtonsToSwitch() {
        // setCompoundDrawables draws with the drawable's current bounds, which start empty, so
        // each icon is given 40x25 pixels here or it would not appear.
        Drawable iconLeft = getResources().getDrawable(R.mipmap.icon_change_role_donot);
        iconLeft.setBounds(0, 0, 40, 25); // 设置大小
        leftButton.setCompoundDrawables(iconLeft, null, null, null);

        Drawable iconRight = getResources().getDrawable(R.mipmap.icon_change_role_donot);
        iconRight.setBounds(0, 0, 40, 25); // 设置大小
        rightButton.setCompoundDrawables(iconRight, null, null, null);

        // Both buttons get the same grey "switch role" look, with no card marked as current.
        leftButton.setBackgroundResource(R.drawable.bg_search);
        leftButton.setText("切换角色");
        leftButton.setTextColor(Color.parseColor("#999999"));

        rightButton.setBackgroundResource(R.drawable.bg_search);
        rightButton.setText("切换角色");
        rightButton.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * The first argument gets the blue gradient, the ok icon, white text and the current-role
     * label; the second gets the grey switch style. For example, (leftButton, rightButton) marks
     * the left role as current.
     */
    private void showCurrentRole(TextView currentRoleButton, TextView switchRoleButton) {
        Drawable iconLeft = getResources().getDrawable(R.mipmap.icon_change_role_donot);
        iconLeft.setBounds(0, 0, 40, 25); // 设置大小
        switchRoleButton.setCompoundDrawables(iconLeft, null, null, null);

        switchRoleButton.setBackgroundResource(R.drawable.bg_search);
        switchRoleButton.setText("切换角色");
        switchRoleButton.setTextColor(Color.parseColor("#999999"));

        Drawable icon = getResources().getDrawable(R.mipmap.icon_ok);
        icon.setBounds(0, 0, 40, 25); // 设置大小
        currentRoleButton.setBackgroundResource(R.drawable.bg_btn_rectangle_gradients_blue_9999);
        currentRoleButton.setCompoundDrawables(icon, null, null, null);

        currentRoleButton.setTextColor(Color.parseColor("#FFFFFF"));
        currentRoleButton.setText("当前角色");
    }
}
