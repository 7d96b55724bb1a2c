/*
 * Shows the user's family status while they have no family: either a pending-review panel or a
 * panel with buttons to create a family or browse recruiting families. The "state" extra,
 * defaulting to 2, picks the first panel. An EventBus message "applyFinish" switches to the review
 * panel later. The user profile is read again from AppConfig in onResume, so the create button
 * checks the latest application flag.
 */
package com.pelbelia.main.activity.family;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AuthActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的公会界面
 */
public class MyFamilyActivity extends AbsActivity {

    private Button createButton;
    private Button addButton;
    private ConstraintLayout examineLayout;
    private ConstraintLayout noFamilyLayout;

    /**
     * From the "state" extra; 2, which is also the default, selects the review panel, and any
     * other value selects the create/join panel.
     */
    private int state;
    private UserBean user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_family;
    }

    public static void start(Context context, int state) {
        Intent intent = new Intent(context, MyFamilyActivity.class);
        intent.putExtra("state", state);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("我的公会");
        // Registered here and unregistered in onDestroy, so applyFinish gets events only while
        // this screen exists.
        EventBus.getDefault().register(this);
        state = getIntent().getIntExtra("state", 2);
        user = AppConfig.getInstance().getUserBean();
        findViews();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again so that a profile change made in another screen, such as after AuthActivity,
        // is seen by the create button.
        user = AppConfig.getInstance().getUserBean();
    }

    private void setupListeners() {
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An isapply value of 1 goes straight to the application form; any other value
                // opens AuthActivity with auth_jump_type 5 instead.
                if (user.getIsapply() == 1) {
                    ApplyFamilyActivity.start(MyFamilyActivity.this.mContext);
                } else {
                    startActivity(new Intent(mContext, AuthActivity.class).putExtra("auth_jump_type", 5));
                }
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyRecruitActivity.start(MyFamilyActivity.this.mContext);
            }
        });

        // For example, start(ctx, 2) shows the review panel, while start(ctx, 0) shows the
        // create/join panel.
        if (state == 2) {
            examineLayout.setVisibility(View.VISIBLE);
            noFamilyLayout.setVisibility(View.GONE);
        } else {
            examineLayout.setVisibility(View.GONE);
            noFamilyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void findViews() {
        createButton = (Button) findViewById(R.id.btn_my_family_no_family_create);
        examineLayout = (ConstraintLayout) findViewById(R.id.cl_my_family_examine);
        noFamilyLayout = (ConstraintLayout) findViewById(R.id.cl_my_family_no_family);
        addButton = (Button) findViewById(R.id.btn_my_family_no_family_add);
    }

    /**
     * Runs on the main thread for any String event; only "applyFinish" changes the view, and other
     * strings such as "refresh" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void applyFinish(String msg) {
        if ("applyFinish".equals(msg)) {
            showExamineState();
        }
    }

    private void showExamineState() {
        noFamilyLayout.setVisibility(View.GONE);
        examineLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
