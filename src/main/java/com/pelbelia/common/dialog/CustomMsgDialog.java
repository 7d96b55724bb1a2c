/*
 * Dialog subclass with a nested Builder that stores a context and a default cancel listener, which
 * dismisses the cancelled dialog.
 */
package com.pelbelia.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomMsgDialog extends Dialog {
    public CustomMsgDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private OnCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
            cancelListener = new CancelListener();
        }

        /**
         * Default cancel handling: dismisses whichever dialog reported the cancel.
         */
        private class CancelListener implements OnCancelListener {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        }
    }
}
