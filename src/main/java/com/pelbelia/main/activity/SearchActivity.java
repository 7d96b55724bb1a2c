/*
 * Runs a two-part search. The button reads the keyword and asks MainApi.searchGame for matching
 * game classes, which go at the top of SearchAdapter. Only when that request ends, in success or
 * error, does the paged user search start in CommonRefreshView. keyword is shared state:
 * searchUser reads it for every page, so loading more keeps the keyword of the last search.
 * Emptying the input resets the adapter, and both requests are cancelled by tag on destroy.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.CallUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.SearchAdapter;
import com.pelbelia.main.bean.SkillClassBean;
import com.pelbelia.main.http.MainApi;

import java.util.Arrays;
import java.util.List;

/**
 * Search from the Home tab: the games whose name matches on top, then the matching users.
 */
public class SearchActivity extends AbsActivity implements SearchAdapter.ItemClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    private EditText input;
    private CommonRefreshView refreshView;
    private SearchAdapter adapter;
    /**
     * Set only when search is pressed, not while typing; every later page of the user list uses
     * this value.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.search));
        input = findViewById(R.id.input);
        adapter = new SearchAdapter(mContext);
        adapter.setItemClickListener(this);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<UserBean>() {
            @Override
            public RefreshAdapter<UserBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // keyword is read at call time, so a page uses the last searched text, not the
                // text now in the box.
                MainApi.searchUser(keyword, p, callback);
            }

            @Override
            public List<UserBean> processData(String[] info) {
                // Arrays.toString wraps the info strings in brackets with commas, turning the JSON
                // objects into one JSON array for fastjson.
                return JSON.parseArray(Arrays.toString(info), UserBean.class);
            }

            @Override
            public void onRefreshSuccess(List<UserBean> list, int count) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<UserBean> list, int count) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box clears the results; any other edit leaves the old results
                // shown until the next search.
                if (s.length() == 0) {
                    adapter.reset();
                }
            }
        });
        findViewById(R.id.btn_search).setOnClickListener(v -> search());
    }

    private void search() {
        keyword = input.getText().toString().trim();
        // Blank input is refused with a toast before any request is sent.
        if (keyword.isEmpty()) {
            ToastUtil.showToast(R.string.search_empty);
            return;
        }
        MainApi.searchGame(keyword, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Games are set and shown only on success; a failed game search leaves the
                // adapter's games untouched.
                if (code == 0) {
                    List<SkillClassBean> games = JSON.parseArray(Arrays.toString(info), SkillClassBean.class);
                    adapter.setSkillClasses(games);
                    adapter.setShowGames(true);
                }
                // The user search starts only after the game result has reached the adapter,
                // whatever the code, so the two requests never overlap.
                refreshView.initData();
            }

            @Override
            public void onError() {
                // A network error still runs the user search, so users appear even without games.
                refreshView.initData();
            }
        });
    }

    @Override
    public void onUserClick(UserBean bean) {
        // Opens the tapped user's home page by id.
        CallUtil.openUserHome(bean.getId());
    }

    @Override
    public void onSkillClick(SkillClassBean bean) {
        // Opens the list of users who offer the tapped game.
        SkillUserActivity.forward(mContext, bean);
    }

    @Override
    protected void onDestroy() {
        // Both tags are cancelled, because either request may still be pending when the page
        // closes.
        MainApi.cancel("searchGame");
        MainApi.cancel("searchUser");
        super.onDestroy();
    }
}
