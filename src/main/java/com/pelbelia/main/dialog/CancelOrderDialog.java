/*
 * Confirmation dialog with a message and cancel and confirm buttons, whose views are found in
 * onCreate. Cancel dismisses the dialog. Confirm only calls the optional listener, which must
 * dismiss the dialog itself if that is wanted.
 */
package com.pelbelia.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbelia.main.R;

public class CancelOrderDialog extends Dialog {
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;
    /**
     * Optional, and read at click time, so it may be set before or after show.
     */
    private ConfirmListener confirmListener;

    public CancelOrderDialog(@NonNull Context context) {
        super(context);
    }

    public CancelOrderDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);
        contentView = (TextView) findViewById(R.id.tv_content);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        // Both outside touches and the back key dismiss the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        bindListeners();
    }

    private void bindListeners(){
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelOrderDialog.this.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after confirm; closing it is left to the listener.
                if (confirmListener != null) confirmListener.onConfirm();
            }
        });
    }

    /**
     * contentView is found only in onCreate, which runs on the first show, so call this after
     * show().
     */
    public void setContent(String content){
        contentView.setText(content);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener{
        void onConfirm();
    }
}
