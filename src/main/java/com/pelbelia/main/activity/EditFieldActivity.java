/*
 * Base screen for editing one text field of the profile. initView fills the title and the box from
 * the extra getKey() and wires the save button. save() sends {getField(): value} to the server. On
 * success it posts OrderMarkerN, returns the server's stored value under getKey() and finishes.
 * Subclasses supply only the key, the field name and the title.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.event.OrderMarkerN;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits one text field of the signed-in user's profile, as EditSchoolActivity does: the extra
 * getKey() brings the current value in, and the value the server saved goes back under the same
 * key with RESULT_OK.
 */
public abstract class EditFieldActivity extends AbsActivity {
    private EditText edit;

    /** The Intent extra of the value. */
    protected abstract String getKey();

    /** The field name of the profile on the server. */
    protected abstract String getField();

    protected abstract int getTitleRes();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_field;
    }

    @Override
    protected void initView() {
        setTitleText(getString(getTitleRes()));
        edit = findViewById(R.id.edit);
        String value = getIntent().getStringExtra(getKey());
        if (!TextUtils.isEmpty(value)) {
            edit.setText(value);
            // Puts the cursor after the text that was passed in, so the user can keep typing at
            // its end.
            edit.setSelection(value.length());
        }
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        // The text is trimmed, so input made only of spaces counts as empty and is never sent.
        String value = edit.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            ToastUtil.showToast(R.string.edit_profile_empty);
            return;
        }
        JSONObject params = new JSONObject();
        // Only this one field goes in the body, for example {"city":"Paris"} from
        // EditAddrActivity.
        params.put(getField(), value);
        MainApi.updateUserInfo(params.toJSONString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The result is returned and the screen closed only with code 0 and at least one
                // info element; the server's message is shown as a toast in every case.
                if (code == 0 && info.length > 0) {
                    EventBus.getDefault().post(new OrderMarkerN());
                    // The value returned is the one the server reports as stored, which can differ
                    // from the text that was typed.
                    String saved = JSON.parseObject(info[0]).getString(getField());
                    setResult(RESULT_OK, new Intent().putExtra(getKey(), saved));
                    finish();
                }
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels a save that is still pending, so its callback does not reach a finished
        // activity.
        MainApi.cancel("updateUserInfo");
        super.onDestroy();
    }
}
