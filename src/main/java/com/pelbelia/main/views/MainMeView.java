/*
 * Shows the signed-in user's profile and three sections of menu entries, all taken from one
 * base-info request. initViews finds the profile views and binds each section's adapter to a list
 * owned by this view; loadData's reply saves the user, fills the profile views and refills those
 * lists in place. Every entry click goes to open, which uses the entry id as an index into SCREENS
 * and adds the extras that some screens take. Entry 21 also depends on the user saved by loadData,
 * since it reads its apply flag.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.bean.ListDataBean;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.bean.UserItemBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.image.ImageLoader;
import com.pelbelia.common.overlay.AbsView;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AboutUsActivity;
import com.pelbelia.main.activity.AccountListActivity;
import com.pelbelia.main.activity.AuthActivity;
import com.pelbelia.main.activity.CancelAccountActivity;
import com.pelbelia.main.activity.PrivacySettingActivity;
import com.pelbelia.main.adapter.MainMeBottomAdapter;
import com.pelbelia.main.adapter.MainMeMiddleAdapter;
import com.pelbelia.main.adapter.MainMeTopAdapter;
import com.pelbelia.main.helper.ApplyNavigator;
import com.pelbelia.main.http.MainApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The Me tab: the signed-in user's avatar, name, id and coins, and the top, middle and bottom
 * entries of the User.getBaseInfo reply ("list"); an entry's id says which screen it opens. The
 * avatar and name open the user's own home page.
 */
public class MainMeView extends AbsView {
    /**
     * Package prefix for the screens named by class-name string.
     */
    private static final String ACTIVITY = "com.pelbelia.main.activity.";
    /** The screen of each entry id; screens of other parts of the app go by class name. */
    private static final String[] SCREENS = {
            null,
            ACTIVITY + "WalletActivity",
            ACTIVITY + "VisitActivity",
            ACTIVITY + "FansActivity",
            ACTIVITY + "AuthIndexActivity",
            ACTIVITY + "MySkillActivity",
            ACTIVITY + "family.FamilyHomeActivity",
            ACTIVITY + "SnatchHallActivity",
            ACTIVITY + "BlockListActivity",
            ACTIVITY + "CollectLiveRoomActivity",
            ACTIVITY + "ChangeRoleActivity",
            ACTIVITY + "CallListActivity",
            PrivacySettingActivity.class.getName(),
            AboutUsActivity.class.getName(),
            AccountListActivity.class.getName(),
            ACTIVITY + "goddess.GoddessCertificationActivity",
            ACTIVITY + "AuthingActivity",
            ACTIVITY + "goddess.GoddessCertificationActivity",
            AccountListActivity.class.getName(),
            CancelAccountActivity.class.getName(),
            "com.pelbelia.live.ui.activity.LivePieHallActivity",
            AuthActivity.class.getName(),
    };
    /**
     * Entry ids that need more than the bare screen: 14 and 18 both open the account list with a
     * different type extra, and 21 opens the auth screen or hands off to ApplyNavigator.
     */
    private static final int CHOOSE_ACCOUNT = 14;
    private static final int MANAGE_ACCOUNTS = 18;
    private static final int APPLY_HOST = 21;

    private List<UserItemBean> topItems;
    private List<UserItemBean> middleItems;
    private List<UserItemBean> bottomItems;
    private MainMeTopAdapter topAdapter;
    private MainMeMiddleAdapter middleAdapter;
    private MainMeBottomAdapter bottomAdapter;
    private ImageView avatarView;
    private TextView nameView;
    private TextView idView;
    private TextView coinView;

    public MainMeView(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_me;
    }

    @Override
    protected void initViews() {
        avatarView = findView(R.id.iv_me_avatar);
        nameView = findView(R.id.tv_me_name);
        idView = findView(R.id.tv_me_id);
        coinView = findView(R.id.tv_me_coin);
        // The uid is read at click time, so it reflects the user saved by the latest loadData.
        View.OnClickListener ownHome = v -> CallUtil.openUserHome(AppConfig.getInstance().getUid());
        avatarView.setOnClickListener(ownHome);
        nameView.setOnClickListener(ownHome);
        // runs from the super constructor, before field initializers
        topItems = new ArrayList<>();
        middleItems = new ArrayList<>();
        bottomItems = new ArrayList<>();
        topAdapter = new MainMeTopAdapter(mContext, topItems);
        // All three sections send their clicks through open by entry id.
        topAdapter.setItemClickListener(item -> open(item.getId()));
        middleAdapter = new MainMeMiddleAdapter(mContext, middleItems);
        middleAdapter.setItemClickListener(item -> open(item.getId()));
        bottomAdapter = new MainMeBottomAdapter(mContext, bottomItems);
        bottomAdapter.setOnItemClickListener(item -> open(item.getId()));
        RecyclerView top = findView(R.id.rv_me_top);
        top.setLayoutManager(new GridLayoutManager(mContext, 4));
        top.setAdapter(topAdapter);
        RecyclerView middle = findView(R.id.rv_me_middle);
        middle.setLayoutManager(new LinearLayoutManager(mContext));
        middle.setAdapter(middleAdapter);
        RecyclerView bottom = findView(R.id.rv_me_bottom);
        bottom.setLayoutManager(new LinearLayoutManager(mContext));
        bottom.setAdapter(bottomAdapter);
    }

    /** Asks the server for the user's info and entries; the user is kept as the signed-in one. */
    public void loadData() {
        MainApi.getBaseInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On a non-zero code or an empty reply only the server's message is shown; views
                // and entries keep their previous content.
                if (code != 0 || info.length == 0) {
                    ToastUtil.showToast(msg);
                    return;
                }
                // The first element holds both the user's fields and the "list" object with the
                // three sections.
                JSONObject obj = JSON.parseObject(info[0]);
                UserBean user = obj.toJavaObject(UserBean.class);
                // Saved before display so other code, such as open for entry 21, reads the latest
                // user.
                AppConfig.getInstance().saveUserBean(user);
                ImageLoader.loadAvatar(mContext, user.getAvatar(), avatarView);
                nameView.setText(user.getUserNiceName());
                idView.setText(ResUtils.getLocalizedString(R.string.me_id, user.getId()));
                coinView.setText(ResUtils.getLocalizedString(R.string.me_coin, user.getCoin()));
                ListDataBean lists = obj.getObject("list", ListDataBean.class);
                // Without a "list" key the sections keep their previous entries; a missing single
                // section is emptied by show.
                if (lists != null) {
                    show(topItems, lists.getTop(), topAdapter);
                    show(middleItems, lists.getMiddle(), middleAdapter);
                    show(bottomItems, lists.getBottom(), bottomAdapter);
                }
            }
        });
    }

    /**
     * Refills the list the adapter already holds, so the adapter sees the new entries without
     * being replaced; a null source leaves the section empty.
     */
    private static void show(List<UserItemBean> items, List<UserItemBean> from, RecyclerView.Adapter<?> adapter) {
        items.clear();
        if (from != null) {
            items.addAll(from);
        }
        adapter.notifyDataSetChanged();
    }

    private void open(int id) {
        // Id 0 maps to null and ids from SCREENS.length (22) upward have no screen, so those
        // clicks do nothing.
        if (id <= 0 || id >= SCREENS.length) {
            return;
        }
        // The screen is named by class within this context's package, so its class need not be on
        // this module's compile path.
        Intent intent = new Intent().setClassName(mContext, SCREENS[id]);
        if (id == CHOOSE_ACCOUNT || id == MANAGE_ACCOUNTS) {
            // The account list is opened with type 1 for entry 14 and type 2 for entry 18.
            intent.putExtra("type", id == CHOOSE_ACCOUNT ? 1 : 2);
        }
        if (id == APPLY_HOST) {
            // as the other applications: real-name auth first (AuthActivity then goes on to type 2)
            if (AppConfig.getInstance().getUserBean().getIsapply() == 1) {
                ApplyNavigator.navigateByType(mContext, 2);
                return;
            }
            intent.putExtra("auth_jump_type", 2);
        }
        mContext.startActivity(intent);
    }
}
