/*
 * Loads the user's privacy settings from MainApi when the page opens and lists them in a
 * RecyclerView through PrivacySettingAdapter. The reply elements are joined into one JSON array
 * and parsed into PrivacySettingBean objects before the list is built.
 */
package com.pelbelia.main.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.PrivacySettingAdapter;
import com.pelbelia.main.bean.PrivacySettingBean;
import com.pelbelia.main.http.MainApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 隐私设置页面
 */
public class PrivacySettingActivity extends AbsActivity {


    private RecyclerView recyclerView;
    private List<PrivacySettingBean> settings;
    private PrivacySettingAdapter adapter;
    /**
     * Created on the first load and reused on later calls.
     */
    private HttpCallback settingsCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("隐私设置");
        bindViews();
        loadSettings();
    }

    private void loadSettings() {
        if (settingsCallback == null) {
            settingsCallback = new HttpCallback() {
                @Override
                public void onSuccess(int i, String s, String[] strings) {
                    // Only codes 0 or 1 with at least one element build the list; any other reply
                    // shows the server message as a toast.
                    if (i == 0 || i == 1) {
                        if (strings.length > 0) {
                            Gson gson = new Gson();
                            // Arrays.toString wraps the elements as "[a, b]", so two JSON object
                            // strings become one JSON array that Gson can parse into a list.
                            settings = gson.fromJson(Arrays.toString(strings), new TypeToken<ArrayList<PrivacySettingBean>>() {
                            }.getType());
                            showSettings();
                            return;
                        }
                    }
                    ToastUtil.showToast(s);
                }
            };
        }
        MainApi.getPrivacySettings(settingsCallback);
    }

    private void showSettings() {
        // A new layout manager and adapter are made on every successful load.
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(lm);
        adapter = new PrivacySettingAdapter(mContext, settings);
        recyclerView.setAdapter(adapter);
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.rv_privacy_setting);
    }
}
