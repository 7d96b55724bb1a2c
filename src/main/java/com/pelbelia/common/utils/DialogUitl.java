package com.pelbelia.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.R;

/**
 * The app's standard dialogs: a confirm dialog and a loading dialog.
 */
public class DialogUitl {

    /** What a dialog's confirm button does; content is the text the dialog shows. */
    public interface DialogCallback {
        void onConfirmClick(Dialog dialog, String content);
    }

    /**
     * @param cancelable whether back and a touch outside close it
     * @param showCancel whether the cancel button shows
     */
    public static Dialog showSimpleDialog(Context context, String title, String content, boolean cancelable,
                                          boolean showCancel, DialogCallback callback) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_simple);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        TextView titleView = dialog.findViewById(R.id.title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) dialog.findViewById(R.id.content)).setText(content);
        View cancel = dialog.findViewById(R.id.btn_cancel);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirmClick(dialog, content);
            }
        });
        dialog.show();
        return dialog;
    }

    /** A not cancelable dialog with a spinner; the caller shows and dismisses it. */
    public static Dialog loadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
