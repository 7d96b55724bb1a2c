/*
 * Sets up EditFieldActivity with the extra key "nickname", the server field "user_nicename" and
 * the name title.
 */
package com.pelbelia.main.activity;

import com.pelbelia.main.R;

/**
 * Edits the nickname (extra and result "nickname").
 */
public class EditNameActivity extends EditFieldActivity {

    @Override
    protected String getKey() {
        return "nickname";
    }

    @Override
    protected String getField() {
        return "user_nicename";
    }

    @Override
    protected int getTitleRes() {
        return R.string.edit_profile_name;
    }
}
