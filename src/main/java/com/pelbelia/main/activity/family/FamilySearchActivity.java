/*
 * Lets the user search families by keyword, showing past searches as tappable chips until a search
 * runs. Startup fetches the search history into historyList and draws it in the flow layout.
 * Tapping a chip or the search button stores the term in keyword and calls refreshView.initData(),
 * after which the refresh view's DataHelper pages through MainApi.searchFamily with that keyword
 * and pageSize. Emptying the input switches back to the history panel and reloads history. The
 * clear icon deletes history on the server and then reloads it. Apply clicks in result rows go
 * through applyToJoin, which marks the row as applied on success.
 */
package com.pelbelia.main.activity.family;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.SpaceItemDecoration;
import com.pelbelia.common.custom.flowlayout1.FlowLayout;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.FamilyRecruitAdapter;
import com.pelbelia.main.bean.FamilyBean;
import com.pelbelia.main.bean.FamilySearchBean;
import com.pelbelia.main.http.MainApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FamilySearchActivity extends AbsActivity {
    private View noDataView;
    private FlowLayout historyFlow;
    private TextView searchButton;
    private EditText searchInput;
    private CommonRefreshView refreshView;
    private ConstraintLayout historyPanel;
    private ConstraintLayout resultPanel;
    private ImageView clearButton;
    private TextView emptyHistoryText;

    /**
     * Search history from the server, replaced on every successful history load and read by
     * showSearchHistory; null until the first load succeeds.
     */
    private List<FamilySearchBean> historyList;
    /**
     * Created on first use and reused for every history request; clearCallback follows the same
     * lazy pattern.
     */
    private HttpCallback searchCallback;
    private HttpCallback clearCallback;
    /**
     * Rebuilt on each apply because it captures the clicked bean and its row position.
     */
    private HttpCallback applyCallback;
    private SpaceItemDecoration itemDecoration;
    private FamilyRecruitAdapter recruitAdapter;

    private List<FamilyBean> familyList = new ArrayList<>();
    /**
     * Used both as the refresh view's item count and as the page size sent with every search
     * request.
     */
    private int pageSize = 20; //每页显示多少条
    /**
     * Read by loadData on every page, so a new term must be stored here before initData triggers
     * the first page.
     */
    private String keyword = ""; //搜索关键词

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilySearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_search;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("搜索公会");
        findViews();
        initListeners();
        loadSearchHistory();
    }

    /**
     * The response is parsed only when code is 0; any other code leaves whatever chips were last
     * drawn on screen.
     */
    private void loadSearchHistory() {
        if (searchCallback == null) {
            searchCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String info, String[] dates) {
                    if (code == 0) {
                        // Arrays.toString joins the raw JSON strings into one array text, e.g. two
                        // entries become "[{...}, {...}]", which fastjson then parses into a list
                        // of FamilySearchBean.
                        historyList = JSON.parseArray(Arrays.toString(dates), FamilySearchBean.class);
                        FamilySearchActivity.this.showSearchHistory();
                    }
                }
            };
        }

        MainApi.getSearchHistory(searchCallback);
    }

    /**
     * The first argument goes to the history panel and the second to the results panel; callers
     * pass one VISIBLE and one GONE.
     */
    private void setPanelVisibility(int history, int result) {
        historyPanel.setVisibility(history);
        resultPanel.setVisibility(result);
    }

    private void initListeners() {
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        refreshView.setItemCount(pageSize);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<FamilyBean>() {

            @Override
            public RefreshAdapter<FamilyBean> getAdapter() {
                // The decoration and adapter are created only on the first call and reused
                // afterwards, so later calls return the same adapter.
                if (itemDecoration == null) {
                    itemDecoration = new SpaceItemDecoration(15, 0, 0, 0);
                    refreshView.setItemDecoration(itemDecoration);
                }
                if (recruitAdapter == null) {
                    recruitAdapter = new FamilyRecruitAdapter(mContext);
                    // Apply clicks from any row are routed to applyToJoin with that row's bean and
                    // position.
                    recruitAdapter.setOnApplyClickListener((bean, position) -> onApplyClick(bean, position));
                }
                return recruitAdapter;
            }

            private void onApplyClick(FamilyBean bean, int position) {
                applyToJoin(bean, position);
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Forwards the refresh view's p unchanged; keyword and pageSize are read at call
                // time, so the most recently stored term is used for every page.
                MainApi.searchFamily(callback, keyword, p, pageSize);
            }

            @Override
            public List<FamilyBean> processData(String[] info) {
                // Every parsed page, first or later, forces the results panel visible, so the
                // result list shows however the load was started.
                FamilySearchActivity.this.setPanelVisibility(View.GONE, View.VISIBLE);
                return JSON.parseArray(Arrays.toString(info), FamilyBean.class);
            }

            @Override
            public void onLoadMoreSuccess(List<FamilyBean> list, int listCount) {

            }

            @Override
            public void onRefreshSuccess(List<FamilyBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw, untrimmed text is stored, so only a completely empty field is ignored
                // here; the text watcher below trims before deciding.
                FamilySearchActivity.this.keyword = FamilySearchActivity.this.searchInput.getText().toString();
                if (!"".equals(FamilySearchActivity.this.keyword)) {
                    FamilySearchActivity.this.setPanelVisibility(View.GONE, View.VISIBLE);
                    // Starts loading from the first page, which reaches loadData and processData
                    // above.
                    FamilySearchActivity.this.refreshView.initData();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilySearchActivity.this.clearSearchHistory();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every edit; once the trimmed text is empty, e.g. after deleting the
                // last character of "ab", the results are hidden, the no-data view is hidden, and
                // history is requested again.
                if ("".equals(FamilySearchActivity.this.searchInput.getText().toString().trim())) {
                    FamilySearchActivity.this.setPanelVisibility(View.VISIBLE, View.GONE);
                    FamilySearchActivity.this.noDataView.setVisibility(View.GONE);
                    FamilySearchActivity.this.loadSearchHistory();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * History is reloaded only after the server answers with code 0, so the old chips stay if
     * clearing fails.
     */
    private void clearSearchHistory() {
        if (clearCallback == null) {
            clearCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String info, String[] dates) {
                    if (code == 0) {
                        FamilySearchActivity.this.loadSearchHistory();
                    }
                }
            };
        }

        MainApi.clearSearchHistory(clearCallback);
    }

    /**
     * The server's info is toasted for every response; only code 0 marks the bean as applied and
     * redraws just that row.
     */
    private void applyToJoin(FamilyBean bean, final int position) {
        applyCallback = new HttpCallback() {

            @Override
            public void onSuccess(int code, String info, String[] dates) {
                if (code == 0) {
                    bean.setApply(true);
                    recruitAdapter.notifyItemChanged(position);
                }
                ToastUtil.showToast(info);
            }
        };
        MainApi.applyJoinFamily(applyCallback, bean.getId());
    }


    private void showSearchHistory() {
        // An empty history shows the placeholder text in place of the flow layout.
        if (historyList.size() == 0) {
            emptyHistoryText.setVisibility(View.VISIBLE);
            historyFlow.setVisibility(View.GONE);
        } else {
            emptyHistoryText.setVisibility(View.GONE);
            historyFlow.setVisibility(View.VISIBLE);
            // Old chips are removed first, so each reload replaces the chips instead of appending
            // to them.
            historyFlow.removeAllViews();
            // One layout-params object is shared by every chip; these margins and the padding
            // below are raw pixel values, while the text size is in sp.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(30, 15, 30, 15);
            for (int i = 0; i < historyList.size(); i++) {
                TextView history = new TextView(mContext);
                history.setGravity(Gravity.CENTER);
                history.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                history.setText(historyList.get(i).getHistory());
                history.setPadding(30, 5, 30, 5);
                history.setIncludeFontPadding(false);
                history.setTextColor(Color.parseColor("#333333"));
                history.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_search_gray));
                history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FamilySearchActivity.this.keyword = history.getText().toString();
                        // setText fires the text watcher, but the text is non-empty, so it does
                        // not switch back to history; the panel switch and initData that follow
                        // show results for this entry.
                        FamilySearchActivity.this.searchInput.setText(FamilySearchActivity.this.keyword);
                        FamilySearchActivity.this.setPanelVisibility(View.GONE, View.VISIBLE);
                        FamilySearchActivity.this.refreshView.initData();
                    }
                });
                historyFlow.addView(history, lp);
            }
        }
    }

    private void findViews() {
        historyFlow = (FlowLayout) findViewById(R.id.fl_search_history);
        searchButton = (TextView) findViewById(R.id.tv_family_search);
        searchInput = (EditText) findViewById(R.id.edit_family_search);
        refreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        historyPanel = (ConstraintLayout) findViewById(R.id.cl_family_search_history);
        resultPanel = (ConstraintLayout) findViewById(R.id.cl_refreshView);
        clearButton = (ImageView) findViewById(R.id.iv_family_search_delete);
        emptyHistoryText = (TextView) findViewById(R.id.tv_search_history_no_history);
        noDataView = findViewById(R.id.cl_family_search_no_data);
    }
}
