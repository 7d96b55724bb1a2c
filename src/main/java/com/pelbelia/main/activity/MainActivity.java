/*
 * The launcher and the home of the signed-in app. Signed out, it opens the login and finishes
 * before building anything. Signed in, it connects the chat session and builds the Home, Orders,
 * Messages and Me pages. The bottom tabs show one page at a time through showPage, which also
 * reloads the Me and Messages pages whenever they are chosen. The Orders page has its own tabs,
 * and its dispatch and hall fragments are created on first use. The push extra "type" picks the
 * starting tab, both at launch and when an intent is redelivered.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.utils.PreferenceUtil;
import com.pelbelia.im.activity.ChatRoomActivity;
import com.pelbelia.im.bean.ImUserBean;
import com.pelbelia.im.utils.ChatSessionManager;
import com.pelbelia.im.views.ChatListView;
import com.pelbelia.main.R;
import com.pelbelia.main.dialog.AgentDialogFragment;
import com.pelbelia.main.fragment.DispatchOrderHallFragment;
import com.pelbelia.main.fragment.OrderCenterFragment;
import com.pelbelia.main.fragment.SnatchOrderHallFragment;
import com.pelbelia.main.views.MainMeView;
import com.pelbelia.main.views.MainHomeView;

/**
 * The launcher: signed out it opens the login; signed in it shows the Home, Orders, Messages and Me
 * tabs (Messages: the conversation list). A push opens it with the extra "type" ("JumpMessage", "JumpChatRoom") for the Messages tab.
 */
public class MainActivity extends AbsActivity {

    /** Opens main in a new task, over nothing else (after sign-in). */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK removes every screen below, such as the login and bind screens, so back
        // leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** Opens main for another account than the one before (added or switched). */
    public static void restart(Context context) {
        // The previous account's chat session is released first; initView of the new main then
        // connects again.
        ChatSessionManager.getInstance().release();
        start(context);
    }

    private RadioGroup tabs;
    private MainMeView meView;
    private ChatListView chatListView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The config is refreshed before the sign-in check that reads it.
        AppConfig.getInstance().refreshConfig();
        if (!AppConfig.getInstance().isLogin()) {
            LoginActivity.forward(false);
            finish();
            return;
        }
        // Stays true while main lives and goes back to false in onDestroy.
        AppConfig.getInstance().setLaunched(true);
        ChatSessionManager.getInstance().connect();
        meView = new MainMeView(this, findViewById(R.id.page_me));
        meView.addToParent();
        tabs = findViewById(R.id.tabs);
        // The listener is set before any tab is checked, and showPage uses meView and
        // chatListView, so both must exist before the check at the end of this method.
        tabs.setOnCheckedChangeListener((group, checkedId) -> showPage(checkedId));
        MainHomeView homeView = new MainHomeView(this, findViewById(R.id.page_home));
        homeView.addToParent();
        homeView.loadData();
        OrderCenterFragment orderFragment = new OrderCenterFragment();
        Bundle orderArgs = new Bundle();
        // The user's own order list is built with type 1.
        orderArgs.putInt("type", 1);
        orderFragment.setArguments(orderArgs);
        // The order page layout goes into page_order first, since it holds order_list,
        // order_dispatch and order_hall.
        getLayoutInflater().inflate(R.layout.view_order_page, findViewById(R.id.page_order));
        // The order list fragment is added now, so showOrderPage never has to create it.
        getSupportFragmentManager().beginTransaction().add(R.id.order_list, orderFragment).commit();
        ((RadioGroup) findViewById(R.id.order_tabs)).setOnCheckedChangeListener((group, checkedId) -> showOrderPage(checkedId));
        chatListView = new ChatListView(this, findViewById(R.id.page_message), 1);
        chatListView.setListener(new ChatListView.ChatListListener() {
            @Override
            public void onBackClick() {
                // Back from the message list returns to the Home tab instead of leaving the app.
                tabs.check(R.id.tab_home);
            }

            @Override
            public void onUserClick(ImUserBean bean) {
                ChatRoomActivity.start(mContext, bean, false, false, true, false);
            }
        });
        chatListView.addToParent();
        // Checking Home fires showPage, which hides every other page.
        tabs.check(R.id.tab_home);
        // The push's tab is applied after Home, so it overrides the default.
        jump(getIntent());
        if (PreferenceUtil.getInstance().getBoolean("firstLogin")) {
            // The flag is cleared before the dialog shows, so the agent dialog appears only once.
            PreferenceUtil.getInstance().putBoolean("firstLogin", false);
            AgentDialogFragment agentDialog = new AgentDialogFragment();
            agentDialog.setCancelable(true);
            agentDialog.show(getSupportFragmentManager(), "AgentDialogFragment");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A push reaching main while it already runs arrives here and switches the tab in the same
        // way.
        jump(intent);
    }

    private void jump(Intent intent) {
        String type = intent.getStringExtra("type");
        if ("JumpMessage".equals(type) || "JumpChatRoom".equals(type)) {
            tabs.check(R.id.tab_message);
        } else if ("JumpVip".equals(type)) {
            tabs.check(R.id.tab_me);
        }
    }

    private void showPage(int tabId) {
        // Each pair is a tab and its page; only the page of the checked tab stays visible.
        int[][] tabPages = {{R.id.tab_home, R.id.page_home}, {R.id.tab_order, R.id.page_order},
                {R.id.tab_message, R.id.page_message}, {R.id.tab_me, R.id.page_me}};
        for (int[] tabPage : tabPages) {
            findViewById(tabPage[1]).setVisibility(tabPage[0] == tabId ? View.VISIBLE : View.GONE);
        }
        if (tabId == R.id.tab_me) {
            meView.loadData();
        } else if (tabId == R.id.tab_message) {
            chatListView.loadData();
        }
    }

    /**
     * The Orders tab shows the user's orders, the flash orders they published or the order hall;
     * each of the latter two opens when first chosen.
     */
    private void showOrderPage(int tabId) {
        int[][] pages = {{R.id.order_tab_list, R.id.order_list}, {R.id.order_tab_dispatch, R.id.order_dispatch},
                {R.id.order_tab_hall, R.id.order_hall}};
        for (int[] page : pages) {
            // A page gets a fragment only the first time its tab is chosen. order_list already has
            // one from initView, so only the hall (SnatchOrderHallFragment) or dispatch
            // (DispatchOrderHallFragment) page is filled here.
            if (page[0] == tabId && getSupportFragmentManager().findFragmentById(page[1]) == null) {
                Fragment fragment = page[1] == R.id.order_hall ? new SnatchOrderHallFragment() : new DispatchOrderHallFragment();
                getSupportFragmentManager().beginTransaction().add(page[1], fragment).commit();
            }
            findViewById(page[1]).setVisibility(page[0] == tabId ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // chatListView is null when main finished at the sign-in check, because no views were
        // built.
        if (chatListView != null) {
            chatListView.onDestroy();
        }
        AppConfig.getInstance().setLaunched(false);
    }
}
