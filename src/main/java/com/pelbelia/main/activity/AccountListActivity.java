/*
 * Lists the accounts stored on this device, either to switch to one or to manage them, depending
 * on the "type" extra. The data helper passes the locally saved accounts JSON through the same
 * callback a network load would use, and processData turns it into AccountBean rows. In manage
 * mode (type 2), extra add and log-out rows are shown. In choose mode (type 1), tapping a row
 * stores that account as the current login and restarts the main screen.
 */
package com.pelbelia.main.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.push.PushManager;
import com.pelbelia.common.utils.ClickUtils;
import com.pelbelia.common.utils.ResUtils;
import com.pelbelia.im.utils.ChatSessionManager;
import com.pelbelia.im.utils.ImLoginManager;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.AccountListAdapter;
import com.pelbelia.main.bean.AccountBean;

import java.util.List;

public class AccountListActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener<AccountBean> {
    private CommonRefreshView refreshView;
    /**
     * These are the mode codes compared with the "type" extra. Any other value, including the
     * default 0, shows the choose title, but tapping a row then only moves the highlight.
     */
    private int chooseType=1;
    private int managerType=2;
    private int accountType;
    private LinearLayout addAccountLayout;
    private LinearLayout logoutAccountLayout;
    private AccountListAdapter accountAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_list;
    }

    @Override
    protected void initView() {
        accountType=getIntent().getIntExtra("type",0);
        if (accountType==managerType){
            addAccountLayout=findViewById(R.id.ll_add_account);
            logoutAccountLayout=findViewById(R.id.ll_logout_account);
            addAccountLayout.setVisibility(View.VISIBLE);
            logoutAccountLayout.setVisibility(View.VISIBLE);
            addAccountLayout.setOnClickListener(this);
            logoutAccountLayout.setOnClickListener(this);
            setTitleText(ResUtils.getLocalizedString(R.string.manager_account));
        }else {
            setTitleText(ResUtils.getLocalizedString(R.string.choose_account));
        }
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<AccountBean>() {
            @Override
            public RefreshAdapter<AccountBean> getAdapter() {
                // The adapter is created lazily on the first request and reused afterwards, so the
                // item listener is attached only once.
                if (accountAdapter == null) {
                    accountAdapter = new AccountListAdapter(mContext);
                    accountAdapter.setOnItemClickListener(AccountListActivity.this);
                }
                return accountAdapter;
            }

            @Override
            public void loadData(int rowStrat, HttpCallback httpCallback) {
                // The accounts signed in on this device, kept with the login info.
                httpCallback.onSuccess(0, "", new String[]{AppConfig.getInstance().getAccounts()});
            }

            @Override
            public List<AccountBean> processData(String[] infoArr) {
                // The array has a single element, the whole saved accounts JSON array, so index 0
                // holds every account.
                return JSON.parseArray(infoArr[0], AccountBean.class);
            }

            @Override
            public void onRefreshSuccess(List<AccountBean> list, int rowStart) {

            }

            @Override
            public void onLoadMoreSuccess(List<AccountBean> list, int rowStart) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshView.initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The handler continues only when isFastClick returns true; otherwise the tap is dropped.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ll_add_account) {
            //添加账号
            LoginActivity.forward(true);
        } else if (id == R.id.ll_logout_account) {
            //退出登录
            logout();
        }
    }
    /**
     * Clears the stored login and the chat session first. It then turns off push or the IM login,
     * signs off the push profile, and only after all of that calls relogin.
     */
    private void logout(){
        AppConfig.getInstance().clearLoginInfo();
        ChatSessionManager.getInstance().release();
        // With push enabled, device push is disabled and an empty token is uploaded in place of
        // the old one. Otherwise only the IM login is closed.
        if (AppConfig.getInstance().isPushEnabled()) {
            PushManager.getInstance().disablePush(this);
            PushManager.getInstance().uploadPushToken("");
        } else {
            ImLoginManager.getInstance().logout();
        }
        PushManager.getInstance().signOffProfile(this);
        LoginActivity.relogin();
    }

    @Override
    public void onItemClick(AccountBean bean, int position) {
        // The highlight moves in every mode. notifyDataSetChanged redraws all rows, so the
        // previously selected row is also cleared.
        accountAdapter.setSelectedPosition(position);
        accountAdapter.notifyDataSetChanged();
        // In choose mode, tapping a row signs in as that account and starts main afresh.
        if (accountType==chooseType){
            // No server call happens here: the account's stored id and token are saved as the
            // current login exactly as they are.
            AppConfig.getInstance().saveLoginInfo(bean.getId(), bean.getToken(), true);
            AppConfig.getInstance().saveUserBean(bean);
            MainActivity.restart(mContext);
            // Finishing right after the restart keeps this chooser off the back stack.
            finish();
        }
    }
}
