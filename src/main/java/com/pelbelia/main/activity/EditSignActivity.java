/*
 * Sets up EditFieldActivity with the extra key "sign", the server field "signature" and the
 * signature title.
 */
package com.pelbelia.main.activity;

import com.pelbelia.main.R;

/**
 * Edits the signature (extra and result "sign").
 */
public class EditSignActivity extends EditFieldActivity {

    @Override
    protected String getKey() {
        return "sign";
    }

    @Override
    protected String getField() {
        return "signature";
    }

    @Override
    protected int getTitleRes() {
        return R.string.edit_profile_sign;
    }
}
