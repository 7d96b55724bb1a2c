/*
 * Custom ConstraintLayout that inflates view_mask_bottom_hand into itself and shows a hand-holding
 * request from one role to another. The caller sets the three listeners, calls bindRoles with the
 * inviter, the invitee and a countdown length, and then calls startCountDown. bindRoles looks up
 * the child views, shows the inviter's avatar and name, and builds the timer and click handlers.
 * Each tick shows the seconds left on the accept button. Accept, refuse and timer expiry each call
 * their listener with the inviter and the invitee in that order.
 */
package com.pelbelia.masklive.ui.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.masklive.R;
import com.pelbelia.masklive.bean.MaskRole;

public class MaskBottomHandDialog extends ConstraintLayout {

    private ConstraintLayout contentView;
    private RoundedImageView roleIcon;
    private TextView hintView;
    private TextView acceptView;
    private TextView refuseView;
    private Context context;
    private MaskRole firstRole;
    private MaskRole secondRole;
    private CountDownFinishListener countDownListener;
    private AcceptListener acceptListener;
    private RefuseListener refuseListener;
    private CountDownTimer countDownTimer;
    public MaskBottomHandDialog(Context context) {
        super(context);
        this.context = context;
        // inflate with this view as root attaches the layout and returns the root, so contentView
        // is this view itself. The same holds in the other two constructors.
        contentView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.view_mask_bottom_hand, this);
    }

    public MaskBottomHandDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        contentView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.view_mask_bottom_hand, this);
    }
    public MaskBottomHandDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        contentView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.view_mask_bottom_hand, this);
    }
    /**
     * The setters return this so calls can be chained before bindRoles.
     */
    public MaskBottomHandDialog setCountDownListener(CountDownFinishListener listener) {
        this.countDownListener = listener;
        return this;
    }
    public MaskBottomHandDialog setAcceptListener(AcceptListener listener) {
        this.acceptListener = listener;
        return this;
    }
    public MaskBottomHandDialog setRefuseListener(RefuseListener listener) {
        this.refuseListener = listener;
        return this;
    }

    /**
     * Does nothing until bindRoles has created the timer; the same holds for cancelCountDown.
     */
    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     *
     * @param firstRole 第1个角色，代表邀请人
     * @param secondRole 第2个角色，代表被邀请人
     * @param countDownMillis 倒计时时长（毫秒）
     * @return 当前视图
     */
    public MaskBottomHandDialog bindRoles(MaskRole firstRole, MaskRole secondRole, long countDownMillis) {
        this.firstRole = firstRole;
        this.secondRole = secondRole;
        acceptView = contentView.findViewById(R.id.tv_mask_hand_accept);
        refuseView = contentView.findViewById(R.id.tv_mask_hand_refuse);
        roleIcon = contentView.findViewById(R.id.riv_mask_role_icon);
        hintView = contentView.findViewById(R.id.tv_mask_bottom_hand_hint);
        // The avatar and the hint both come from the first role, the inviter.
        ImageLoader.load(context, firstRole.getRole_avatar(), roleIcon);
        hintView.setText(firstRole.getRole_name() + "想要和你牵手，是否同意？");

        // Ticks every 1000 ms. With 10000 ms the accept button shows the remaining whole seconds,
        // counting down from about 9.
        countDownTimer = new CountDownTimer(countDownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                acceptView.setText("" + (millisUntilFinished / 1000 + ""));

            }
            @Override
            public void onFinish() {
                // The finish listener is called without a null check, so setCountDownListener must
                // be called before the timer can expire.
                countDownListener.onCountDownFinish(firstRole, secondRole);
            }
        };

        refuseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setRefuseListener must be called before the view
                // is clickable.
                refuseListener.onRefuse(firstRole, secondRole);
            }
        });
        acceptView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setAcceptListener must be called before the view
                // is clickable.
                acceptListener.onAccept(firstRole, secondRole);
            }
        });
        return this;
    }

    /**
     * In all three callbacks, myRole receives the first (inviting) role and anotherRole the second
     * (invited) role passed to bindRoles.
     */
    public interface AcceptListener {
        void onAccept(MaskRole myRole, MaskRole anotherRole);
    }
    public interface RefuseListener {
        void onRefuse(MaskRole myRole, MaskRole anotherRole);
    }
    public interface CountDownFinishListener {
        void onCountDownFinish(MaskRole myRole, MaskRole anotherRole);
    }

}
