/*
 * Builds a dialog where the user picks a per-minute call charge on a wheel, with a title and an
 * HTML hint that use the coin unit from AppConfig. Callers chain the setters and then call
 * create(). create() inflates the layout, fills the wheel either from setItems or from
 * 0..maxValue, and wires up the buttons. The wheel listener writes each scrolled index back into
 * the Builder's selectedValue, which the confirm handler reads when the button is tapped. Nothing
 * here dismisses the dialog; closing is left to the listeners the caller provides.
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
import java.util.List;

public class SetCallChargeDialog extends Dialog {
    public SetCallChargeDialog(@NonNull Context context) {
        super(context);
    }

    public SetCallChargeDialog(@NonNull Context context, int themeResId) {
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
        private List items;
        /**
         * This is used both as the wheel's starting index in create() and as the latest scrolled
         * index afterwards.
         */
        private int selectedValue = 0;
        private int maxValue = 0;

        /**
         * The unit is read once when the Builder is constructed, and both the default title and
         * the hint text use it.
         */
        private String unit = AppConfig.getInstance().getCoinName();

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
         * Reports the held index minus one: a wheel on index 3 sends 2, and index 0 sends -1. The
         * listener is called without a null check, so it must be set before the user taps confirm.
         */
        private void onConfirmClicked(View view) {
            confirmListener.onConfirm(getSelectedValue() - 1);
        }

        private void onCloseClicked(View view) {
            closeListener.onCloseClick();
        }

        public int getSelectedValue() {
            return selectedValue;
        }

        /**
         * A list given here replaces the generated range, so maxValue is then not used.
         */
        public Builder setItems(List items) {
            this.items = items;
            return this;
        }

        // 创建dialog
        public SetCallChargeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            SetCallChargeDialog dialog = new SetCallChargeDialog(context, R.style.MyDeleteDialog);
            View layout = inflater.inflate(R.layout.dialog_set_call_charge, null);
            titleView = layout.findViewById(R.id.tv_set_call_charge_title);
            hintView = layout.findViewById(R.id.tv_set_call_charge_hint);
            closeView = layout.findViewById(R.id.dialog_close);
            confirmView = layout.findViewById(R.id.tv_confirm);
            wheelView = layout.findViewById(R.id.wheelView);
            hintView.setText(Html.fromHtml("请设置您的通话金额<font color='#89CFFA'>(" + unit + "/分钟)</font>"));
            titleView.setText(title);
            // With maxValue 10 the inclusive loop adds 0 through 10, eleven entries. With the
            // default maxValue of 0 it adds a single entry, 0.
            if (items == null) {
                items = new ArrayList<>();
                for (int i = 0; i <= maxValue; i++) {
                    items.add(i);
                }
            }
            wheelView.setTextSize(15);
            wheelView.setTextColor(0xFF969696, 0xFF323232);
            wheelView.setCycleDisable(true);
            wheelView.setGravity(Gravity.CENTER);
            wheelView.setVisibleItemCount(5);
            wheelView.setItems(items);
            // selectedValue is applied as a position in items, not looked up as a value.
            wheelView.setSelectedIndex(selectedValue);
            WheelView.DividerConfig config = new WheelView.DividerConfig();
            config.setColor(0xFFDCDCDC);
            config.setRatio(0.8f);
            wheelView.setDividerConfig(config);
            wheelView.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
                @Override
                public void onSelected(int i) {
                    // The Builder.this qualifier makes the anonymous listener update the builder
                    // field that getSelectedValue and onConfirmClicked read.
                    SetCallChargeDialog.Builder.this.selectedValue = i;
                }
            });
            // The method references read the listener fields at tap time, so listeners set after
            // create() still take effect.
            confirmView.setOnClickListener(this::onConfirmClicked);
            closeView.setOnClickListener(this::onCloseClicked);

            dialog.setContentView(layout);
            return dialog;
        }

        public interface OnConfirmListener {
            public void onConfirm(int value);
        }

        public interface OnCloseListener {
            public void onCloseClick();
        }
    }
}
