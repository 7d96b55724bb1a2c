/*
 * Entry screen for the family feature with three tappable views: back closes this screen, join
 * opens FamilyCenterActivity, and create opens CreateFamilyActivity. Joining and creating each
 * start a new screen on top of this one without finishing it, so it stays in the back stack.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;

/**
 * 我的家族
 */
public class FamilyActivity extends AbsActivity implements View.OnClickListener {
    // UI
    private TextView joinView;
    private ImageView backView;
    private TextView createView;

    @Override
    protected void initView() {
        super.initView();
        setTitleText("我的家族");
        joinView = findViewById(R.id.join);
        backView = findViewById(R.id.btn_back);
        createView = findViewById(R.id.create);
        joinView.setOnClickListener(this);
        backView.setOnClickListener(this);
        createView.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family;
    }

    @Override
    public void onClick(View v) {
        // All three views share this listener, so the branch is chosen by view id; any other id is
        // ignored.
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.join) {
            startActivity(new Intent(this, FamilyCenterActivity.class));
        } else if (id == R.id.create) {
            startActivity(new Intent(this, CreateFamilyActivity.class));
        }
    }
}
