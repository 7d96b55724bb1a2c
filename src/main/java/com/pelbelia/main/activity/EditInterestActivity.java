/*
 * Sets up EditFieldActivity with the extra key "interest", the server field "interet" and the
 * interests title.
 */
package com.pelbelia.main.activity;

import com.pelbelia.main.R;

/**
 * Edits the interests (extra and result "interest").
 */
public class EditInterestActivity extends EditFieldActivity {

    @Override
    protected String getKey() {
        return "interest";
    }

    @Override
    protected String getField() {
        return "interet";
    }

    @Override
    protected int getTitleRes() {
        return R.string.edit_profile_interest;
    }
}
