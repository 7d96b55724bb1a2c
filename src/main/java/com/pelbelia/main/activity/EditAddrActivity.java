/*
 * Sets up EditFieldActivity with the extra key "addr", the server field "city" and the address
 * title.
 */
package com.pelbelia.main.activity;

import com.pelbelia.main.R;

/**
 * Edits the home town (extra and result "addr").
 */
public class EditAddrActivity extends EditFieldActivity {

    @Override
    protected String getKey() {
        return "addr";
    }

    @Override
    protected String getField() {
        return "city";
    }

    @Override
    protected int getTitleRes() {
        return R.string.edit_profile_addr;
    }
}
