/*
 * Shows a family's flow statistics for one date and one currency type: a total, a bonus figure and
 * a per-member list. The list refreshes on pull-down, on picking a date, on tapping the title to
 * switch between gold-coin and diamond flow, and on a "FlowStatisticsRefresh" EventBus string.
 * Every path ends in loadData, which sends date and type to MainApi.getFlowStatistics through one
 * shared callback. That callback refills userList and notifies the adapter built in initAdapter.
 * The date field must be set before initViews runs, and member rows lead to the award,
 * profit-details and user-home screens.
 */
package com.pelbelia.main.activity.family;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.pelbelia.main.R;
import com.pelbelia.main.activity.UserHome2Activity;
import com.pelbelia.main.adapter.FlowStatisticsAdapter;
import com.pelbelia.main.bean.FamilyFlowStatisticsBean;
import com.pelbelia.main.bean.FlowStatisticsUserBean;
import com.pelbelia.main.http.MainApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FamilyFlowStatisticsActivity extends AbsActivity implements View.OnClickListener {

    private LinearLayout titleLayout;
    private TextView titleText;
    private String tag = "FamilyFlowStatisticsActivity";
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView recordText;
    /**
     * Last parsed response, replaced on each successful load and read for the total and bonus
     * texts.
     */
    private FamilyFlowStatisticsBean<FlowStatisticsUserBean> statistics;
    private View noDataView;
    /**
     * Backing list handed to the adapter once; loads clear and refill it in place so the adapter
     * keeps seeing it, and the row click listeners index into it by position.
     */
    private List<FlowStatisticsUserBean> userList = new ArrayList<>();
    /**
     * Built on the first loadData call and reused by every later request.
     */
    private HttpCallback listCallback;
    private TextView familyTotalText;
    private TextView familyBonusText;
    private TextView bottomTimeText;
    /**
     * Selected day as yyyy-MM-dd; it starts as today and is sent with every request and to the
     * profit-details screen.
     */
    private String date;
    private TextView timeChooseView;
    private TimePickerView datePicker;
    private FlowStatisticsAdapter adapter;
    /**
     * Toggled between 1 and 2 by tapping the title bar and sent with each request.
     */
    private int type = 1;//1：金币流水，2：钻石流水


    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyFlowStatisticsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_flow_statistics;
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered before the first load so a refresh posted by FamilyGiveAwardActivity reaches
        // refreshEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Must come before initViews, which compares date with today's date for the label and
        // passes it to the adapter; a null date would throw there.
        date = sdf.format(calendar.getTime());
        initViews();
        setListeners();
        loadData();
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

        recordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AwardSendRecordActivity.start(mContext);
            }
        });

        timeChooseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the year, month and day columns are enabled, and the selectable range runs
                // from ten years before the current year up to now.
                boolean[] dateFlags = new boolean[]{true, true, true, false, false, false};
                Calendar startDate = Calendar.getInstance();
                startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 10);
                Calendar endDate = Calendar.getInstance();
                // A new picker is built on each tap and preset to the current moment, so it always
                // opens on today rather than on the last choice.
                datePicker = DialogUitl.createTimePicker(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        FamilyFlowStatisticsActivity.this.date = simpleDateFormat.format(date);
                        // Same rule as in initViews(): today's date is shown as "今日", any other
                        // date as the date itself.
                        if (FamilyFlowStatisticsActivity.this.date.equals(simpleDateFormat.format(Calendar.getInstance().getTime()))) {
                            timeChooseView.setText("今日");
                        } else {
                            timeChooseView.setText(FamilyFlowStatisticsActivity.this.date);
                        }
                        // Reloads with the new date and the unchanged type.
                        loadData();
                    }
                }, dateFlags, "年", "月", "日", "时", "分", "秒", startDate, endDate, "选择时间", 4);
                datePicker.setDate(Calendar.getInstance());
                datePicker.show();
            }
        });
    }

    private void loadData() {
        if (listCallback == null) {
            // Success needs code 1 and a non-empty info; any other code, an empty info, or onError
            // hides the list and shows the no-data view.
            listCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 1) {
                        if (info.length > 0) {
                            noDataView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Arrays.toString wraps the elements in brackets and joins them with
                            // ", "; dropping the first and last characters turns a single-element
                            // info such as [{...}] back into that element's JSON object text.
                            String json = Arrays.toString(info);
                            statistics = new Gson().fromJson(json.substring(1, json.length() - 1), new TypeToken<FamilyFlowStatisticsBean<FlowStatisticsUserBean>>() {
                            }.getType());
                            familyTotalText.setText(statistics.getTotal());
                            familyBonusText.setText("折算成分红：" + statistics.getBonus());
                            // With an empty member list the total and bonus texts still show the
                            // received values while the list is swapped for the no-data view.
                            if (statistics.getList().size() > 0) {
                                userList.clear();
                                userList.addAll(statistics.getList());
                                adapter.notifyDataSetChanged();
                            } else {
                                noDataView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    noDataView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Ends the pull-to-refresh animation when the request finishes, whichever path
                    // started the load.
                    refreshLayout.finishRefresh();
                }
            };
        }
        MainApi.getFlowStatistics(listCallback, date, null, type);
    }

    /**
     * Runs on the main thread and receives every posted String; only "FlowStatisticsRefresh",
     * posted by FamilyGiveAwardActivity after a successful award, triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(String refreshEvent) {
        if ("FlowStatisticsRefresh".equals(refreshEvent)) {
            loadData();
        }
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets userList itself, which is why loadData refills that same list instead
        // of replacing it.
        adapter = new FlowStatisticsAdapter(mContext, userList, date);
        recyclerView.setAdapter(adapter);

        adapter.setSendListener(new FlowStatisticsAdapter.OnSendClickListener() {
            @Override
            public void onSendClick(int position) {
                // The member travels as a Gson JSON string extra that FamilyGiveAwardActivity
                // parses back into a FlowStatisticsUserBean.
                String userJson = new Gson().toJson(FamilyFlowStatisticsActivity.this.userList.get(position));
                FamilyGiveAwardActivity.start(mContext, userJson);
            }
        });

        adapter.setLeaderProfitListener(new FlowStatisticsAdapter.OnLeaderProfitClickListener() {
            @Override
            public void onLeaderProfitClick(int position) {
                // Opens profit details for this member with the currently selected date and type.
                FamilyProfitDetailsActivity.start(mContext, date, FamilyFlowStatisticsActivity.this.userList.get(position).getId(), type);
            }
        });

        adapter.setIconListener(new FlowStatisticsAdapter.OnIconClickListener() {
            @Override
            public void onIconClick(int position, FlowStatisticsUserBean entity) {
                // The id is passed as a String extra under "touid".
                startActivity(new Intent(FamilyFlowStatisticsActivity.this, UserHome2Activity.class)
                        .putExtra("touid", entity.getId() + ""));
            }
        });
    }

    /**
     * 绑定布局里的控件事件
     */

    private void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        titleText = (TextView) findViewById(R.id.titleView);
        titleText.setText("金币流水");
        recyclerView = (RecyclerView) findViewById(R.id.rv_flow_statistics);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_flow_statistics);
        recordText = (TextView) findViewById(R.id.tv_flow_statistics_record);
        noDataView = findViewById(R.id.family_flow_no_data);
        familyTotalText = (TextView) findViewById(R.id.tv_flow_statistics_family_total);
        familyBonusText = (TextView) findViewById(R.id.tv_flow_statistics_family_bonus);
        bottomTimeText = (TextView) findViewById(R.id.tv_flow_statistics_bottom_top_time);
        bottomTimeText.setText(Html.fromHtml("每日<font color='#FF0000'>24:00</font>自动刷新流水分红"));
        timeChooseView = (TextView) findViewById(R.id.tv_flow_statistics_time_choose);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The label reads 今日 only when date equals today's date; at screen start it always does,
        // because initView has just set date to today.
        if (date.equals(simpleDateFormat.format(Calendar.getInstance().getTime()))) {
            timeChooseView.setText("今日");
        } else {
            timeChooseView.setText(date);
        }
        Drawable arrowDrawable = getResources().getDrawable(R.mipmap.icon_down_arrow);
        // Bounds are required because setCompoundDrawables draws the drawable with its own bounds,
        // which start empty.
        arrowDrawable.setBounds(0, 0, 20, 15);
        timeChooseView.setCompoundDrawables(null, null, arrowDrawable, null);
        // Runs after recyclerView is looked up, since initAdapter attaches the layout manager and
        // adapter to it.
        initAdapter();
        // Title taps go to this activity's onClick, which switches the type.
        titleLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        if (v.getId() == R.id.ll_title) {
            // Flips 1 to 2 and 2 to 1, updates the title to match, and reloads for the same date.
            if (type == 1) {
                type = 2;
                titleText.setText("钻石流水");
            } else {
                type = 1;
                titleText.setText("金币流水");
            }
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus register call made in initView().
        EventBus.getDefault().unregister(this);
    }
}
