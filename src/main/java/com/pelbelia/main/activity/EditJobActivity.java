/*
 * Sets up EditFieldActivity with the extra key "job", the server field "profession" and the job
 * title.
 */
package com.pelbelia.main.activity;

import com.pelbelia.main.R;

/**
 * Edits the profession (extra and result "job").
 */
public class EditJobActivity extends EditFieldActivity {

    @Override
    protected String getKey() {
        return "job";
    }

    @Override
    protected String getField() {
        return "profession";
    }

    @Override
    protected int getTitleRes() {
        return R.string.edit_profile_job;
    }
}
