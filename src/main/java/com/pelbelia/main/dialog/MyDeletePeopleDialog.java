/*
 * Dialog whose Builder only keeps a context and defaults of text size 14 and cancelable true; it
 * has no build method.
 */
package com.pelbelia.main.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class MyDeletePeopleDialog extends Dialog {

    public MyDeletePeopleDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder{
        private Context context;
        private int textSize = 14;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

    }
}
