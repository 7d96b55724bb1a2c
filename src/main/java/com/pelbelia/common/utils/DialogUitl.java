/*
 * Static builders for the app's dialogs. showSimpleDialog lays out dialog_simple and shows it at
 * once. Builder goes through it and then changes the already-shown dialog's button texts, cancel
 * handling and dimming. The list dialogs map the chosen index back to the resource id or key it
 * came from. The loading dialog is only built, and the caller shows and dismisses it.
 */
package com.pelbelia.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.pelbelia.common.R;

import java.util.Calendar;

/**
 * The app's standard dialogs: a confirm dialog, a loading dialog, a list to choose from and a date
 * picker.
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
        // R.style.dialog supplies the window look shared by all dialogs here.
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_simple);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        TextView titleView = dialog.findViewById(R.id.title);
        // An empty or null title hides the title row altogether rather than leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) dialog.findViewById(R.id.content)).setText(content);
        View cancel = dialog.findViewById(R.id.btn_cancel);
        // The cancel button only dismisses. Builder.build swaps this listener when it needs a
        // cancel callback.
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so a callback can open another
            // dialog without stacking on this one. The callback still receives the dismissed
            // dialog and the content text that was passed in.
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
        // This is not shown here. Back and outside touches are ignored, so it closes only through
        // the caller's dismiss().
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** What a list dialog reports: the chosen text and the string resource it came from. */
    public interface OnItemSelectedListener {
        void onItemSelected(String text, int resId);
    }

    /** A list of these strings; choosing one closes it. */
    public static Dialog showStringArrayDialog(Context context, Integer[] items, OnItemSelectedListener listener) {
        // Each resource id is resolved to its text. The chosen index then maps back to both:
        // choosing row 1 of {A, B} reports B's text together with B's id.
        String[] texts = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            texts[i] = context.getString(items[i]);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(texts, (d, which) -> listener.onItemSelected(texts[which], items[which]))
                .create();
        dialog.show();
        return dialog;
    }

    /** A list of these texts, by key order; choosing one closes it and reports the text and its key. */
    public static Dialog showStringArrayDialog(Context context, SparseArray<String> items, OnItemSelectedListener listener) {
        // SparseArray indices run in ascending key order. With keys 7 and 3, row 0 shows key 3's
        // text, and choosing it reports (text, 3).
        String[] texts = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            texts[i] = items.valueAt(i);
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(texts, (d, which) -> listener.onItemSelected(texts[which], items.keyAt(which)))
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * A date picker from start to end; the listener gets the confirmed date. type and the unit
     * labels name the year..second columns of the original picker, of which a date is shown.
     */
    public static TimePickerView createTimePicker(Context context, OnTimeSelectListener listener, boolean[] type,
                                                  String year, String month, String day, String hour, String minute,
                                                  String second, Calendar start, Calendar end, String title, int lineCount) {
        // This returns an unshown picker built only from title, start, end and listener. The
        // picker is not shown here.
        return new TimePickerView(context, title, start, end, listener);
    }

    /** A DialogCallback that also hears the cancel button of a Builder dialog. */
    public abstract static class SimpleCallback implements DialogCallback {
        /**
         * This does nothing by default. It is called only when a SimpleCallback is given to
         * Builder.
         */
        public void onCancelClick() {
        }
    }

    /** The confirm dialog of showSimpleDialog with its texts set one by one; build() shows it. */
    public static class Builder {
        private final Context context;
        private String title;
        private String content;
        private String confirmString;
        private String cancelString;
        /**
         * This defaults to false, so a Builder dialog ignores back and outside touches unless
         * setCancelable(true) is called.
         */
        private boolean cancelable;
        /**
         * Dimming defaults to on. build() clears the dim flag only when it has been turned off.
         */
        private boolean backgroundDimEnabled = true;
        private DialogCallback clickCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmString(String confirmString) {
            this.confirmString = confirmString;
            return this;
        }

        public Builder setCancelString(String cancelString) {
            this.cancelString = cancelString;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setBackgroundDimEnabled(boolean backgroundDimEnabled) {
            this.backgroundDimEnabled = backgroundDimEnabled;
            return this;
        }

        public Builder setClickCallback(DialogCallback clickCallback) {
            this.clickCallback = clickCallback;
            return this;
        }

        public Dialog build() {
            // The dialog is already showing when this returns. The changes below take effect on a
            // visible dialog, and the cancel button is always shown.
            Dialog dialog = showSimpleDialog(context, title, content, cancelable, true, clickCallback);
            // A null text leaves the layout's default label in place.
            if (confirmString != null) {
                ((TextView) dialog.findViewById(R.id.btn_confirm)).setText(confirmString);
            }
            if (cancelString != null) {
                ((TextView) dialog.findViewById(R.id.btn_cancel)).setText(cancelString);
            }
            if (clickCallback instanceof SimpleCallback) {
                // This replaces the dismiss-only listener set in showSimpleDialog. It still
                // dismisses first, and then reports the cancel.
                dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                    dialog.dismiss();
                    ((SimpleCallback) clickCallback).onCancelClick();
                });
            }
            if (!backgroundDimEnabled) {
                // Clearing FLAG_DIM_BEHIND on the window removes the darkening behind the dialog
                // while it is open.
                dialog.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            return dialog;
        }
    }
}
