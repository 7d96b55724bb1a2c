/*
 * Lets the user edit their school. The field is pre-filled from the "school" intent extra. Saving
 * trims the text, rejects it with a toast if empty, and sends it as a one-key JSON object through
 * MainApi.updateUserInfo. On code 0 with a non-empty info array, it posts an OrderMarkerN event,
 * stores the school echoed by the server in the cached user bean, returns it to the caller as an
 * OK result and finishes. The pending update request is cancelled when the screen is destroyed.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.event.OrderMarkerN;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;

import org.greenrobot.eventbus.EventBus;

public class EditSchoolActivity extends AbsActivity implements View.OnClickListener {

    private EditText schoolEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.actiivity_edit_school;
    }

    @Override
    protected void initView() {
        schoolEdit = findViewById(R.id.edit);
        String school = getIntent().getStringExtra("school");
        if (!TextUtils.isEmpty(school)) {
            schoolEdit.setText(school);
            // Puts the cursor after the pre-filled text so typing continues at the end.
            schoolEdit.setSelection(school.length());
        }
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            saveSchool();
        }
    }

    private void saveSchool() {
        String school = schoolEdit.getText().toString().trim();
        if (TextUtils.isEmpty(school)) {
            ToastUtil.showToast(R.string.edit_profile_school_2);
            return;
        }
        // serialize so that quotes in the input cannot alter the JSON
        JSONObject params = new JSONObject();
        params.put("school", school);
        MainApi.updateUserInfo(params.toJSONString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The toast of msg runs for every response. On code 0 with an empty info array,
                // the event is still posted, but no result is set and the screen stays open.
                if (code == 0) {
                    EventBus.getDefault().post(new OrderMarkerN());
                    if (info.length > 0) {
                        JSONObject obj = JSON.parseObject(info[0]);
                        String school = obj.getString("school");
                        AppConfig.getInstance().getUserBean().setSchool(school);
                        Intent intent = new Intent();
                        intent.putExtra("school", school);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        MainApi.cancel("updateUserInfo");
        super.onDestroy();
    }
}
