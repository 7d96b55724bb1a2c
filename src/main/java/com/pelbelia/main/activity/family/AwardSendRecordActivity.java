/*
 * Shows the reward distribution records for one month, with a total, and an empty view when there
 * is nothing to list. requestData sends the selected month to MainApi.getAwardSendRecord. It is
 * reused by the first load, by pull-to-refresh and by each month picked from the year-month
 * picker. A single cached HttpCallback parses the first info element as a JSON object, reads
 * "reward" for the total and "list" for the records, and switches between the list and the empty
 * view. Its onFinish ends the refresh animation.
 */
package com.pelbelia.main.activity.family;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.SendRecordAdapter;
import com.pelbelia.main.bean.SendRecordBean;
import com.pelbelia.main.http.MainApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AwardSendRecordActivity extends AbsActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView totalText;
    private TextView monthChooser;
    /**
     * The selected month as year-month text. It serves both as the label and as the request
     * parameter.
     */
    private String date;
    private TimePickerView timePicker;
    private List<SendRecordBean> records;
    private HttpCallback requestCallback;
    private SendRecordAdapter adapter;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_award_send_record;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AwardSendRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("发放奖励记录");
        // date must be set before initViews, which writes it into the month label.
        date = new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime());
        initViews();
        initListeners();
        requestData();
    }

    private void requestData() {
        // Built on first use and shared by every later request, so the first-load, refresh and
        // month paths all update the same views.
        if (requestCallback == null) {
            requestCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // An empty info array is handled like a non-zero code: the message, if
                        // any, is shown along with the empty view.
                        if (info.length > 0) {
                            JSONObject object = JSON.parseObject(info[0]);
                            totalText.setText(
                                    "总发放：" + object.getString("reward")
                            );
                            // Gson builds the record list from the nested "list" string of the
                            // same object.
                            records = new Gson().fromJson(object.getString("list"), new TypeToken<List<SendRecordBean>>() {
                            }.getType());
                            // When records exist, the list is shown and rebuilt with a new adapter
                            // over the freshly parsed records. Otherwise the empty view replaces
                            // it.
                            if (records.size() > 0) {
                                setContentVisibility(View.GONE, View.VISIBLE);
                                initRecycler();
                            } else {
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtil.showToast(msg);
                                }
                                setContentVisibility(View.VISIBLE, View.GONE);
                            }
                        } else {
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showToast(msg);
                            }
                            setContentVisibility(View.VISIBLE, View.GONE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(msg);
                        }
                        setContentVisibility(View.VISIBLE, View.GONE);
                    }
                }

                @Override
                public void onError() {
                    // A request error also shows the empty view, hiding any list left from an
                    // earlier month.
                    super.onError();
                    setContentVisibility(View.VISIBLE, View.GONE);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Stops the pull-to-refresh indicator when the request finishes, including
                    // requests started by the first load or the month picker.
                    refreshLayout.finishRefresh();
                }
            };
        }
        MainApi.getAwardSendRecord(requestCallback, date, null);
    }

    /**
     * The first argument is the empty view's visibility and the second is the list's. Every caller
     * passes one VISIBLE and one GONE.
     */
    private void setContentVisibility(int emptyViewVisible, int recyclerViewVisible) {
        emptyView.setVisibility(emptyViewVisible);
        recyclerView.setVisibility(recyclerViewVisible);
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
        monthChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first two of the six unit flags (year and month) are true. The range
                // spans from ten years back up to now.
                boolean[] type = new boolean[]{true, true, false, false, false, false};
                Calendar startDate = Calendar.getInstance();
                startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 10);
                Calendar endDate = Calendar.getInstance();
                timePicker = DialogUitl.createTimePicker(mContext, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                // The field is qualified because the listener's date parameter
                                // shadows it. The new month is stored before requestData reads it.
                                AwardSendRecordActivity.this.date = new SimpleDateFormat("yyyy-MM").format(date);
                                monthChooser.setText(AwardSendRecordActivity.this.date);
                                requestData();
                            }
                        }, type, "年",
                        "月",
                        "日",
                        "时",
                        "分",
                        "秒", startDate, endDate, "选择时间", 4
                );
                timePicker.setDate(Calendar.getInstance());
                timePicker.show();
            }
        });
    }

    /**
     * Creates a fresh layout manager and adapter on every load that returns records, instead of
     * updating an existing adapter.
     */
    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SendRecordAdapter(mContext, records);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv_award_send_record);
        refreshLayout = findViewById(R.id.srl_award_send_record);
        totalText = findViewById(R.id.tv_award_send_record_total);
        monthChooser = findViewById(R.id.tv_family_award_send_record_choose);
        emptyView = findViewById(R.id.family_apply_list_no_data);
        monthChooser.setText(date);
        // setCompoundDrawables does not size the drawable itself, so bounds of 20 by 15 pixels are
        // set first.
        Drawable drawable_news = getResources().getDrawable(R.mipmap.icon_down_arrow);
        drawable_news.setBounds(0, 0, 20, 15);
        monthChooser.setCompoundDrawables(null, null, drawable_news, null);
    }
}
