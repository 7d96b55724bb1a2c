/*
 * Lists the bonus records for one month along with their total. The month is held in nowMonth as
 * "yyyy-MM". initView seeds nowMonth with the current month, and loadData sends it to
 * getFamilyBonusDetails. A picker limited to year and month replaces it and reloads, and
 * pull-to-refresh reloads the same month. The reused callback reads the first info element:
 * "born_all" becomes the total and "list" becomes bonusList, shown through a new adapter; other
 * outcomes show the no-data view.
 */
package com.pelbelia.main.activity.family;

import android.graphics.drawable.Drawable;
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
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.BonusDetailsAdapter;
import com.pelbelia.main.bean.BonusDetailsBean;
import com.pelbelia.main.http.MainApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FamilyBonusDetailsActivity extends AbsActivity {

    private RecyclerView details;
    private TextView chooseTime;
    private TextView total;
    private View noData;
    private BonusDetailsAdapter adapter;
    /**
     * Always formatted with the "yyyy-MM" pattern, both in initView and after a picker selection,
     * so the request format stays the same.
     */
    private String nowMonth;
    private SmartRefreshLayout srl;
    private TimePickerView timePicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_bonus_details;
    }
    @Override
    protected void initView() {
        setTitleText("流水分红明细");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        nowMonth = format.format(Calendar.getInstance().getTime());
        // Runs after nowMonth is set, because findViews writes nowMonth into the month label.
        findViews();
        initListeners();
        loadData();
    }

    private List<BonusDetailsBean> bonusList;
    private HttpCallback requestCallback;

    private void loadData() {
        if (requestCallback == null) {
            requestCallback = new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    // This endpoint's success code is checked as 1, whereas the other screens here
                    // check 0.
                    if (code == 1) {
                        if (info.length > 0) {
                            // The first element is a JSON object; its "list" field is read back as
                            // text so Gson can parse it separately.
                            JSONObject params = JSON.parseObject(info[0]);
                            total.setText("总收入：" + params.getString("born_all"));
                            Gson g = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // each entry becomes a BonusDetailsBean rather than a map.
                            bonusList = g.fromJson(params.getString("list"),
                                    new TypeToken<List<BonusDetailsBean>>() {
                                    }.getType());
                            if (bonusList.size() > 0) {
                                setViewVisibility(View.GONE, View.VISIBLE);
                                setupRecyclerView();
                            } else {
                                setViewVisibility(View.VISIBLE, View.GONE);
                            }
                        } else {
                            setViewVisibility(View.VISIBLE, View.GONE);
                        }
                    } else {
                        setViewVisibility(View.VISIBLE, View.GONE);
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    setViewVisibility(View.VISIBLE, View.GONE);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (srl != null) {
                        srl.finishRefresh();
                    }
                }
            };
        }


        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH,calendar.get(Calendar.WEEK_OF_YEAR));
        // Only nowMonth selects the data; the third argument is passed as null.
        MainApi.getFamilyBonusDetails(requestCallback, nowMonth, null);
    }

    /**
     * The first value applies to the no-data view and the second to the list, so (GONE, VISIBLE)
     * shows the records.
     */
    private void setViewVisibility(int visibility, int visibility2) {
        noData.setVisibility(visibility);
        details.setVisibility(visibility2);
    }

    private void initListeners() {
        srl.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

        chooseTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags line up with the year, month, day, hour, minute and second labels
                // passed below, so only year and month wheels are shown.
                final boolean[] timePrefer = {true, true, false, false, false, false};
                Calendar startDate = Calendar.getInstance();
                // Selectable range runs from ten years before now up to the current moment.
                startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 10);
                Calendar endDate = Calendar.getInstance();
                timePicker = DialogUitl.createTimePicker(mContext, new OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                        // The chosen date is reformatted with the same "yyyy-MM" pattern, updating
                        // both the label and the next request.
                        nowMonth = format.format(date);
                        chooseTime.setText(nowMonth);
                        loadData();
                    }
                }, timePrefer, "年", "月", "日", "时", "分", "秒", startDate, endDate, "选择时间", 4);
                // The picker opens at today rather than at the previously chosen month.
                timePicker.setDate(Calendar.getInstance());
                timePicker.show();
            }
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        details.setLayoutManager(manager);
        adapter = new BonusDetailsAdapter(mContext, bonusList);
        details.setAdapter(adapter);
    }

    private void findViews() {
        chooseTime = findViewById(R.id.tv_family_bonus_time_choose);
        chooseTime.setText(nowMonth);
        details = findViewById(R.id.rv_family_bonus_details);
        total = findViewById(R.id.tv_family_bonus_total);
        srl = findViewById(R.id.srl_bonus_details);
        noData = findViewById(R.id.family_no_data);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_down_arrow);
        // setCompoundDrawables draws only with explicit bounds, so the arrow is fixed at 20 by 15
        // pixels to the right of the text.
        drawable.setBounds(0, 0, 20, 15);
        chooseTime.setCompoundDrawables(null, null, drawable, null);
    }

}
