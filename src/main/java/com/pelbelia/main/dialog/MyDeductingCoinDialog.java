/*
 * Builds a coin-deduction prompt showing a title, an HTML-formatted description, the remaining
 * coin balance and a confirm button, plus close and recharge actions. Values and listeners are
 * gathered on the Builder and read once in build(), so later setter calls do not change a dialog
 * already built. Each click only calls its listener; none of the three dismisses the dialog, so
 * callers must dismiss it themselves.
 */
package com.pelbelia.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbelia.main.R;

public class MyDeductingCoinDialog extends Dialog {
    public MyDeductingCoinDialog(@NonNull Context context) {
        super(context);
    }

    public MyDeductingCoinDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Fields hold both the caller's inputs and the views looked up during build; each build call
     * overwrites the view fields.
     */
    public static class Builder{
        private Context context;
        private String title;
        private ConstraintLayout layout;
        private String describe;
        private TextView titleView;
        private TextView confirmView;
        private TextView describeView;
        private String confirmText;
        /**
         * Shown as plain text after a fixed balance label; a null value appears as the text null.
         */
        private String surplus;
        private ConfirmListener confirmListener;
        private ImageView closeView;
        private CloseListener closeListener;
        private RechargeListener rechargeListener;
        private TextView surplusView;
        private TextView rechargeView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Title, confirm text and surplus are shown as given; a null title or confirm text leaves
         * that view empty.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescribe(String describe) {
            this.describe = describe;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setSurplus(String surplus) {
            this.surplus = surplus;
            return this;
        }

        public Builder setCloseListener(CloseListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        public interface CloseListener{
            void onClose();
        }

        public Builder setRechargeListener(RechargeListener rechargeListener) {
            this.rechargeListener = rechargeListener;
            return this;
        }

        public interface RechargeListener{
            void onRecharge();
        }

        public Builder setConfirmListener(ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public interface ConfirmListener{
            void onConfirm();
        }

        public MyDeductingCoinDialog build(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            MyDeductingCoinDialog dialog = new MyDeductingCoinDialog(context,R.style.MyDeleteDialog);
            View layout = inflater.inflate(R.layout.dialog_deducting_coins,null);
            titleView = (TextView) layout.findViewById(R.id.tv_deducting_coins_title);
            // this.layout is the inner ConstraintLayout field, while the local layout is the
            // inflated root used as the dialog content.
            this.layout = (ConstraintLayout) layout.findViewById(R.id.cl_deducting_coins);
            describeView = (TextView) layout.findViewById(R.id.tv_deducting_coins_describe);
            confirmView = (TextView) layout.findViewById(R.id.tv_deducting_coins_confirm);
            surplusView = (TextView) layout.findViewById(R.id.tv_deducting_coins_surplus);
            rechargeView = (TextView) layout.findViewById(R.id.tv_go_to_recharge);
            closeView = (ImageView) layout.findViewById(R.id.dialog_close);
            titleView.setText(title);
            // describe is parsed as HTML, so markup such as bold tags is rendered.
            describeView.setText(Html.fromHtml(describe));
            // For example, a surplus of 120 reads 剩余金币为：120.
            surplusView.setText("剩余金币为：" + surplus);
            confirmView.setText(confirmText);
            // The confirm, close and recharge listeners are called without null checks, so all
            // three must be set before build.
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmListener.onConfirm();
                }
            });

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog itself is not dismissed here; closing is left to the listener.
                    closeListener.onClose();
                }
            });

            rechargeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rechargeListener.onRecharge();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

    }
}
