/*
 * Builds a wheel dialog for choosing a per-minute call charge as a whole number from 0 up to
 * maxValue, titled by default with the coin name from AppConfig. The caller chains setters and
 * then calls create(). create() inflates the layout, generates the items, applies selectedValue as
 * the starting index and attaches the listeners. Each wheel scroll stores its index back into the
 * Builder, and the confirm button passes that index unchanged to OnConfirmListener; because the
 * items are 0..maxValue, the index equals the amount. Neither button dismisses the dialog here;
 * that is up to the listeners.
 */
package com.pelbelia.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.qqtheme.framework.widget.WheelView;

import com.pelbelia.common.AppConfig;
import com.pelbelia.main.R;

import java.util.ArrayList;

public class SetCallChargeDialogV1 extends Dialog {
    public SetCallChargeDialogV1(@NonNull Context context) {
        super(context);
    }

    public SetCallChargeDialogV1(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        private TextView titleView;
        private TextView hintView;
        private WheelView wheelView;
        private ImageView closeView;
        private TextView confirmView;

        private OnConfirmListener confirmListener;
        private OnCloseListener closeListener;

        private String title;

        private int selectedValue = 0;   //当前选中的

        private int maxValue = 0;  //最大值

        /**
         * This is read when the Builder is made, so the default title uses the coin name current
         * at that moment.
         */
        String unit = AppConfig.getInstance().getCoinName();

        public Builder(Context context) {
            this.context = context;
            this.title = "语音" + unit + "设置";
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSelectedValue(int selectedValue) {
            this.selectedValue = selectedValue;
            return this;
        }

        public Builder setMaxValue(int maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder setCloseListener(OnCloseListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        public Builder setConfirmListener(OnConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * Returns the starting index until the wheel is scrolled, and after that the last index
         * the wheel reported.
         */
        public int getSelectedValue() {
            return selectedValue;
        }

        // 创建dialog
        public SetCallChargeDialogV1 create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            SetCallChargeDialogV1 dialog = new SetCallChargeDialogV1(context, R.style.MyDeleteDialog);

            View layout = inflater.inflate(R.layout.dialog_set_call_charge, null);

            titleView = layout.findViewById(R.id.tv_set_call_charge_title);

            hintView = layout.findViewById(R.id.tv_set_call_charge_hint);

            closeView = layout.findViewById(R.id.dialog_close);

            confirmView = layout.findViewById(R.id.tv_confirm);

            wheelView = layout.findViewById(R.id.wheelView);

            hintView.setText(Html.fromHtml("请设置您的通话金额<font color='#89CFFA'>(" + unit + "/分钟)</font>"));

            titleView.setText(title);

            // The items are rebuilt from maxValue on every create(). For example, maxValue 5 gives
            // 0,1,2,3,4,5, so picking index 3 means an amount of 3.
            ArrayList items = new ArrayList();
            for (int i = 0; i <= maxValue; i++) {
                items.add(i);
            }

            wheelView.setTextSize(15);
            wheelView.setTextColor(0xFF969696, 0xFF323232);
            wheelView.setCycleDisable(true);
            wheelView.setGravity(Gravity.CENTER);
            wheelView.setVisibleItemCount(5);  //可见item设置为5
            wheelView.setItems(items);
            // The starting value is used directly as an index, which works because each generated
            // item equals its position.
            wheelView.setSelectedIndex(selectedValue);

            WheelView.DividerConfig config = new WheelView.DividerConfig();  //分割线
            config.setColor(0xFFDCDCDC);
            config.setRatio(0.8f);

            wheelView.setDividerConfig(config);

            wheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
                @Override
                public void onSelected(int i) {   //i为选中项的索引
                    // Writing to the Builder field keeps getSelectedValue in step with the wheel.
                    selectedValue = i;
                }
            });

            // Both click handlers call their listener without a null check and read the field at
            // tap time. The listeners must therefore be set before the user taps, though setting
            // them after create() still works.
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmListener.onConfirmListener(getSelectedValue());
                }
            });

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeListener.onCloseClick();
                }
            });

            dialog.setContentView(layout);
            return dialog;
        }

        public interface OnConfirmListener {
            public void onConfirmListener(int value);
        }

        public interface OnCloseListener {
            public void onCloseClick();
        }
    }
}
