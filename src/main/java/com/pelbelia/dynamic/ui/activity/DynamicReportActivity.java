/*
 * Lets the user report one post. The post id arrives as an intent extra, the reason list is
 * fetched from the server into a single-choice adapter, and the confirm button sends the chosen
 * reason together with any typed description. If no reason is selected, a toast asks for one; a
 * successful report closes the page.
 */
package com.pelbelia.dynamic.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.radio.CheckEntity;
import com.pelbelia.common.adapter.radio.RadioAdapter;
import com.pelbelia.common.custom.refresh.RxRefreshView;
import com.pelbelia.common.server.observer.DialogObserver;
import com.pelbelia.common.server.observer.HttpObserver;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.dynamic.R;
import com.pelbelia.dynamic.http.DynamicApi;

import java.util.List;

/**
 * 动态举报页面
 */
public class DynamicReportActivity extends AbsActivity implements View.OnClickListener {
    private RecyclerView reportList;
    private TextView descView;
    private String dynamicId;
    private RadioAdapter<CheckEntity> reasonAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_report;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getString(R.string.report));
        // start stores the id under the Build.ID constant, used here only as the extra's key. An
        // empty id stops setup before the list, description field and adapter are created.
        dynamicId = getIntent().getStringExtra(Build.ID);
        if (TextUtils.isEmpty(dynamicId)) {
            return;
        }
        reportList = findViewById(R.id.reclyView);
        descView = findViewById(R.id.tv_des);
        setOnClickListener(R.id.btn_confirm, this);
        RxRefreshView.RecyclerSetting.create(this, 1).apply(reportList);
        // The adapter starts with no data; loadReasons fills it when the server replies.
        reasonAdapter = new RadioAdapter<CheckEntity>(null) {
            @Override
            public int getLayoutId() {
                return R.layout.item_dynamic_report;
            }
        };
        reportList.setAdapter(reasonAdapter);
        loadReasons();
    }

    private void loadReasons() {
        // The request is tied to the activity's lifetime through bindUntilDestroy.
        DynamicApi.getReportReasons().compose(bindUntilDestroy()).subscribe(new HttpObserver<List<CheckEntity>>() {
            @Override
            public void onNext(List<CheckEntity> list) {
                reasonAdapter.setData(list);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            submitReport();
        }
    }


    public static void start(Context context, String dyId) {
        Intent intent = new Intent(context, DynamicReportActivity.class);
        intent.putExtra(Build.ID, dyId);
        context.startActivity(intent);
    }

    private void submitReport() {
        // A null adapter means initView returned early because the id was missing.
        if (reasonAdapter == null || TextUtils.isEmpty(reasonAdapter.getSelectedId())) {
            ToastUtil.showToast(R.string.please_sel_report_reason);
            return;
        }
        String desc = descView.getText().toString();
        String reason = reasonAdapter.getSelectedItem().getContent();
        // The description is joined after a tab character, so reason "Spam" with description "fake
        // link" is sent as "Spam", a tab, then "fake link". An empty description sends the reason
        // alone.
        if (!TextUtils.isEmpty(desc)) {
            reason = reason + "\t" + desc;
        }
        DynamicApi.reportDynamic(dynamicId, reason)
                .compose(bindUntilDestroy())
                .subscribe(new DialogObserver<Boolean>(this) {
                    @Override
                    public void onNext(Boolean bean) {
                        // The page stays open when the server answers false.
                        if (bean) {
                            finish();
                        }
                    }
                });
    }
}
