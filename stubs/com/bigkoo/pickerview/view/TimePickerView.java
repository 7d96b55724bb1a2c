// Replacement for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView, not served):
// a dialog with the platform's date spinner between a start and an end date and a confirm button.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Dialog dialog;
    private final DatePicker datePicker;

    public TimePickerView(Context context, String title, Calendar start, Calendar end, final OnTimeSelectListener listener) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        layout.addView(titleView);
        datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        if (start != null) {
            datePicker.setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            datePicker.setMaxDate(end.getTimeInMillis());
        }
        layout.addView(datePicker);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                dialog.dismiss();
                listener.onTimeSelect(picked.getTime(), v);
            }
        });
        layout.addView(confirm);
        dialog.setContentView(layout);
    }

    public void setDate(Calendar date) {
        // Only year, month and day are applied here, where Android-PickerView's setDate also moves
        // its hour, minute and second wheels.
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        dialog.show();
    }
}
