/*
 * Completes a new account's profile before the app is entered. start packs the server's user JSON
 * and two flags into the intent. initView fills the nickname from that JSON; submit checks the
 * name and sex and sends both as one JSON string. On success it stores the login again with a true
 * flag and stores the returned user. The flags matter only then: fromLogin decides whether main is
 * opened at all, and isAccount decides whether main is restarted or started.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.PreferenceUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainApi;

/**
 * A new account's profile: nickname and sex (a sex can't be left unset); then main.
 */
public class SetProfileActivity extends AbsActivity {

    /**
     * @param userJson  the signed-in user as the server sent it
     * @param fromLogin opened by the sign-in, which goes on to main when the profile is saved
     * @param isAccount signing in one more account
     */
    public static void start(Context context, String userJson, boolean fromLogin, boolean isAccount) {
        Intent intent = new Intent(context, SetProfileActivity.class);
        intent.putExtra("user", userJson);
        intent.putExtra("fromLogin", fromLogin);
        intent.putExtra("account", isAccount);
        context.startActivity(intent);
    }

    private EditText nameView;
    private RadioGroup sexGroup;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_profile;
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.set_profile));
        nameView = findViewById(R.id.name);
        sexGroup = findViewById(R.id.sex);
        // The user extra must be present and parse to a UserBean; its nickname is only a starting
        // value that the user can edit.
        UserBean user = JSON.parseObject(getIntent().getStringExtra("user"), UserBean.class);
        nameView.setText(user.getUserNiceName());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = nameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            nameView.setError(getString(R.string.set_profile_name_empty));
            return;
        }
        // -1 is RadioGroup's value when no button is checked.
        int checked = sexGroup.getCheckedRadioButtonId();
        if (checked == -1) {
            ToastUtil.showToast(R.string.set_profile_sex_empty);
            return;
        }
        JSONObject fields = new JSONObject();
        fields.put("user_nicename", name);
        // The male button maps to 1 and any other checked button to 2, so a female pick sends
        // {"user_nicename":name,"sex":2}.
        fields.put("sex", checked == R.id.sex_male ? 1 : 2);
        MainApi.updateUserInfo(fields.toJSONString(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A failure code and an empty info array both count as failure; the page stays
                // open so the user can submit again.
                if (code != 0 || info.length == 0) {
                    ToastUtil.showToast(msg);
                    return;
                }
                AppConfig config = AppConfig.getInstance();
                config.saveLoginInfo(config.getUid(), config.getToken(), true);
                // The returned user replaces the stored one, so the new nickname and sex are what
                // the app reads next.
                config.saveUserBean(JSON.parseObject(info[0], UserBean.class));
                if (getIntent().getBooleanExtra("fromLogin", false)) {
                    // Signing in one more account restarts main, and a first sign-in starts it;
                    // either way this page then finishes.
                    if (getIntent().getBooleanExtra("account", false)) {
                        MainActivity.restart(mContext);
                    } else {
                        MainActivity.start(mContext);
                    }
                }
                // Reached on every success, so when the page was not opened by the sign-in it just
                // closes back to its caller.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops a pending updateUserInfo request by its tag when the page closes.
        MainApi.cancel("updateUserInfo");
        super.onDestroy();
    }
}
