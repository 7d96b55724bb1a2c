/*
 * Shows a user's fans or follows in one container, switching with the tabs. The user comes from
 * the extra "touid" and falls back to the signed-in user. Each tab check builds a new fragment
 * that is given that uid.
 */
package com.pelbelia.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.fragment.FansFragment;
import com.pelbelia.main.fragment.FollowFragment;

/**
 * A user's fans and follows, one tab each (extra "touid"; the signed-in user without it). A
 * follow push opens it on the fans.
 */
public class FansActivity extends AbsActivity {
    private String toUid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void initView() {
        toUid = getIntent().getStringExtra("touid");
        // With no extra, or an empty one, the signed-in user's own lists are shown.
        if (TextUtils.isEmpty(toUid)) {
            toUid = AppConfig.getInstance().getUid();
        }
        RadioGroup tabs = findViewById(R.id.tabs);
        // Every check builds a fresh fragment that replaces the current one, so switching tabs
        // reloads the list.
        tabs.setOnCheckedChangeListener((group, checkedId) ->
                show(checkedId == R.id.tab_follow ? new FollowFragment() : new FansFragment()));
        // Checking the tab after the listener is set fires that listener, which shows the fans
        // list first.
        tabs.check(R.id.tab_fans);
    }

    private void show(Fragment fragment) {
        Bundle args = new Bundle();
        args.putString("touid", toUid);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
